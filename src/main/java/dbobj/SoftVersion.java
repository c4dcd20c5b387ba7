/*
 * Describes one released app build in the softversion table: its release time, display name, a
 * numeric sequence code, a download URL and a description. The JDBObject overrides return the
 * table name, six columns, the svid key and true for auto-id.
 */
package dbobj;

import base.JDBObject;

public class SoftVersion extends JDBObject { //软件版本
	
	private long svid;          //版本id，自增长
	private long svtime;        //发布时间
	private String svname;      //版本名称
	/**
	 * Because it is a long, builds compare by number, so 12 is greater than 9, whereas comparing
	 * name strings would put "9" after "12".
	 */
	private long svcode;        //版本序列值
	private String svurl;       //版本URL地址
	private String svdesc;      //版本描述
	
	public  long getSvid ()
	{
		return svid;
	}
	public  void setSvid(long lValue)
	{
		svid = lValue;
	}
	public  long getSvtime ()
	{
		return svtime;
	}
	public  void setSvtime (long lValue)
	{
		svtime = lValue;
	}
	public  String getSvname ()
	{
		return svname;
	}
	public  void setSvname(String lValue)
	{
		svname = lValue;
	}
	public  long getSvcode ()
	{
		return svcode;
	}
	public  void setSvcode(long svValue)
	{
		svcode = svValue;
	}
	public  String getSvurl ()
	{
		return svurl;
	}
	public  void setSvurl(String sValue)
	{
		svurl = sValue;
	}
	public  String getSvdesc ()
	{
		return svdesc;
	}
	public  void setSvdesc(String sValue)
	{
		svdesc = sValue;
	}
	
	@Override
	public String getAllColumnName() {
		// Six names, in the same order as the fields are declared.
		return "svid,svtime,svname,svcode,svurl,svdesc";
	}

	@Override
	public String getPrimeKeys() {
		return "svid";
	}

	@Override
	public String getTableName() {
		return "softversion";
	}
	@Override
	public boolean isAutoID() {
		return true;
	}
}
