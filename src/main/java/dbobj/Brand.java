/*
 * Models a brand row in the brand table, with its id, name, description and thumbnail. Getters and
 * setters are plain, and the JDBObject overrides return the table name, the four column names, the
 * brandid key and true for auto-id.
 */
package dbobj;

import base.JDBObject;

public class Brand extends JDBObject {
	/**
	 * The same id is carried by Good.brandid and by the Goodbrand link rows.
	 */
	private long brandid;
    private String brname;
    private String brdesc;
    private String brthumb;
    
    public  long getBrandid ()
    {
    	return brandid;
    }
    public  void setBrandid(long lValue)
    {
    	brandid = lValue;
    }
    
    public  String getBrname ()
    {
    	return brname;
    }
    public  void setBrname(String sValue)
    {
    	brname = sValue;
    }
    
    public  String getBrdesc ()
    {
    	return brdesc;
    }
    public  void setBrdesc(String sValue)
    {
    	brdesc = sValue;
    }
    
    public  String getBrthumb ()
    {
    	return brthumb;
    }
    public  void setBrthumb(String sValue)
    {
    	brthumb = sValue;
    }
    
	@Override
	public String getAllColumnName() {
		return "brandid,brname,brdesc,brthumb";
	}

	@Override
	public String getPrimeKeys() {
		return "brandid";
	}

	@Override
	public String getTableName() {
		return "brand";
	}

	@Override
	public boolean isAutoID() {
		return true;
	}
}
