/*
 * Defines one prize of a draw in the prize table: the draw it belongs to, its name, its
 * description, its win rate and how many of it exist. The JDBObject overrides return the table
 * name, six columns, the prizeid key and true for auto-id.
 */
package dbobj;

import base.JDBObject;

public class Prize extends JDBObject { //条幅的奖项
	
	/**
	 * Result rows refer back to a prize through this id.
	 */
	private long prizeid;      //奖品id，自增长
	
	/**
	 * Links the prize to a Draw row through the same drawid.
	 */
	private long drawid;      //条幅id

	private String prname;   //奖项名称

	private String prdesc;   //奖品描述

	private float winrate;    //中奖几率

	/**
	 * A count of prizes held as a long, separate from winrate, which is a float.
	 */
	private long  number;     //奖品个数

	public  long getDrawid ()
	{
		return drawid;
	}
	public  void setDrawid(long lValue)
	{
		drawid = lValue;
	}
	public  long getPrizeid ()
	{
		return prizeid;
	}
	public  void setPrizeid(long lValue)
	{
		prizeid = lValue;
	}
	public  String getPrname ()
	{
		return prname;
	}
	public  void setPrname (String sValue)
	{
		prname = sValue;
	}

	public  String getPrdesc ()
	{
		return prdesc;
	}
	public  void setPrdesc(String sValue)
	{
		prdesc = sValue;
	}

	public  float getWinrate ()
	{
		return winrate;
	}
	public  void setWinrate(float sValue)
	{
		winrate = sValue;
	}

	public  long getNumber ()
	{
		return number;
	}
	public  void setNumber(long sValue)
	{
		number = sValue;
	}


	@Override
	public String getAllColumnName() {
		return "prizeid,drawid,prname,prdesc,winrate,number";
	}

	@Override
	public String getPrimeKeys() {
		return "prizeid";
	}

	@Override
	public String getTableName() {
		return "prize";
	}

	@Override
	public boolean isAutoID() {
		return true;
	}
}
