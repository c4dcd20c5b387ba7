/*
 * Links a category (gtid, as in Catogery) to a good (goodid, as in Good) in the goodtype table.
 * The pair forms the key, and isAutoID returns false.
 */
package dbobj;

import base.JDBObject;

/**
 * 商品分类表，多对多关系数据：
 * gtid与goodid，唯一组合
 */

public class Goodtype extends JDBObject {

	private long gtid;    //分类id
	private long goodid;  //商品id

	public  long getGtid ()
	{
		return gtid;
	}
	public  void setGtid(long id)
	{
		gtid = id;
	}

	public  long getGoodid ()
	{
		return goodid;
	}
	public  void setGoodid(long id)
	{
		goodid = id;
	}


	@Override
	public String getAllColumnName() {
		return "gtid,goodid";
	}

	@Override
	public String getPrimeKeys() {
		return "gtid,goodid";
	}

	@Override
	public String getTableName() {
		return "goodtype";
	}

	@Override
	public boolean isAutoID() {
		return false;
	}
}
