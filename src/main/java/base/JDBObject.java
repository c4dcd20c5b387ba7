/*
 * Abstract table metadata that persisted subclasses supply: table name, columns, auto-ID flag,
 * keys.
 */
package base;

public abstract class JDBObject {

	public abstract String getTableName();
	public abstract String getAllColumnName();
	public abstract boolean isAutoID();
	public abstract String getPrimeKeys();

}
