package dbobj;

import base.JDBObject;

public class Result extends JDBObject { //中奖结果
	
	private long reid;      //自增长
	
	private long prizeid;  //中奖奖品id

	private long userid;   //中奖者
	


	public  long getReid ()
	{
		return reid;
	}
	public  void setReid(long lValue)
	{
		reid = lValue;
	}
	public  long getPrizeid ()
	{
		return prizeid;
	}
	public  void setPrizeid(long lValue)
	{
		prizeid = lValue;
	}
	public  long getUserid ()
	{
		return userid;
	}
	public  void setUserid(long lValue)
	{
		userid = lValue;
	}
	
	@Override
	public String getAllColumnName() {
		// Three names, in the same order as the fields are declared.
		return "reid,prizeid,userid";
	}

	@Override
	public String getPrimeKeys() {
		return "reid";
	}

	@Override
	public String getTableName() {
		return "result";
	}

	@Override
	public boolean isAutoID() {
		return true;
	}
}
