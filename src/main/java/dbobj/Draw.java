/*
 * Represents one draw banner in the draw table, with a name, a description, a start time and a
 * duration. The JDBObject overrides return the table name, five columns, the drawid key and true
 * for auto-id.
 */
package dbobj;

import base.JDBObject;

/**
 * 表明条幅，比如1元抽乐
 */


public class Draw extends JDBObject {

	/**
	 * Basicdraw, Joindraw and Prize each store this same drawid to refer to a banner.
	 */
	private long drawid; //抽奖id，自增长；

	private String drname; //条幅名称

	private String drdesc; //条幅描述

	private long starttime;  //抽奖开始时间

	/**
	 * No end time is stored; only the start time and this duration are kept.
	 */
	private long duration;  //抽奖持续时间

	public  long getDrawid ()
	{
		return drawid;
	}
	public  void setDrawid(long lValue)
	{
		drawid = lValue;
	}

	public  String getDrname ()
	{
		return drname;
	}
	public  void setDrname (String sValue)
	{
		drname = sValue;
	}

	public  String getDrdesc ()
	{
		return drdesc;
	}
	public  void setDrdesc(String sValue)
	{
		drdesc = sValue;
	}

	public  long getStarttime ()
	{
		return starttime;
	}
	public  void setStarttime(long lValue)
	{
		starttime = lValue;
	}

	public  long getDuration ()
	{
		return duration;
	}
	public  void setDuration(long lValue)
	{
		duration = lValue;
	}

	@Override
	public String getAllColumnName() {
		return "drawid,drname,drdesc,starttime,duration";
	}

	@Override
	public String getPrimeKeys() {
		return "drawid";
	}

	@Override
	public String getTableName() {
		return "draw";
	}

	@Override
	public boolean isAutoID() {
		return true;
	}
}
