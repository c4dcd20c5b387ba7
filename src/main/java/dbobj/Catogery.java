/*
 * Models a goods category row in the catogery table, with getters, setters and JDBObject overrides
 * that return the table name, four columns, the gtid key and true for auto-id.
 */
package dbobj;

import base.JDBObject;

/**
 * 商品分类表catogery：
 * 记录，包括唯一id，分类名称，描述，
 */

public class Catogery extends JDBObject {

	private long gtid;//唯一id；

	private String gtname; //分类名称；

	private String gtdesc; //分类描述；

	private String gtthumb; //分类图标
	
	public  long getGtid ()
	{
		return gtid;
	}
	public  void setGtid(long lValue)
	{
		gtid = lValue;
	}
	

	
	public  String getGtname ()
	{
		return gtname;
	}
	public  void setGtname(String sValue)
	{
		gtname = sValue;
	}
	

	
	public  String getGtdesc ()
	{
		return gtdesc;
	}
	public  void setGtdesc(String sValue)
	{
		gtdesc = sValue;
	}
	

	public  String getGtthumb ()
	{
		return gtthumb;
	}
	public  void setGtthumb(String sValue)
	{
		gtthumb = sValue;
	}
	
	@Override
	public String getAllColumnName() {
		return "gtid,gtname,gtdesc,gtthumb";
	}

	@Override
	public String getPrimeKeys() {
		// gtid is the id that Goodtype pairs with goods and Newtype pairs with new goods.
		return "gtid";
	}

	@Override
	public String getTableName() {
		return "catogery";
	}

	@Override
	public boolean isAutoID() {
		return true;
	}
}
