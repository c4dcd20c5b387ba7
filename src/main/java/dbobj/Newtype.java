/*
 * Links a new good to a category in the newtype table. The gtid and ngid pair forms the key, and
 * isAutoID returns false.
 */
package dbobj;

import base.JDBObject;

public class Newtype extends JDBObject {//新品与分类的关系
	
    private long ngid;      //新商品id
    private long gtid;      //分类id
    
    public  long getNgid ()
    {
    	return ngid;
    }
    public  void setNgid(long id)
    {
    	ngid = id;
    }
    
    public  long getGtid ()
    {
    	return gtid;
    }
    public  void setGtid(long id)
    {
    	gtid = id;
    }
    
	@Override
	public String getAllColumnName() {
		// The column order puts gtid first, the reverse of the field order above.
		return "gtid,ngid";
	}

	@Override
	public String getPrimeKeys() {
		return "gtid,ngid";
	}

	@Override
	public String getTableName() {
		return "newtype";
	}

	@Override
	public boolean isAutoID() {
		return false;
	}
}
