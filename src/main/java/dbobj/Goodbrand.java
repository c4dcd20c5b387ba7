/*
 * Link row pairing a good with a brand in the goodbrand table. Both ids together form the key, and
 * isAutoID returns false.
 */
package dbobj;

import base.JDBObject;

public class Goodbrand extends JDBObject {
	private long goodid;
	private long brandid;


	public  long getGoodid ()
	{
		return goodid;
	}
	public  void setGoodid(long lValue)
	{
		goodid = lValue;
	}

	public  long getBrandid ()
	{
		return brandid;
	}
	public  void setBrandid(long lValue)
	{
		brandid = lValue;
	}


	@Override
	public String getAllColumnName() {
		return "goodid,brandid";
	}

	@Override
	public String getPrimeKeys() {
		return "goodid,brandid";
	}

	@Override
	public String getTableName() {
		return "goodbrand";
	}

	@Override
	public boolean isAutoID() {
		return false;
	}
}
