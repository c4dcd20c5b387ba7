/*
 * Records one vote by a user for a new good (ngid, from Newgood), with its time, in the vote
 * table. The overrides return the table name, four columns, the voteid key and true for auto-id.
 */
package dbobj;

import base.JDBObject;

public class Vote extends JDBObject {

	/**
	 * The key is this generated id alone, unlike Book, whose key is the ngid and userid pair.
	 */
	private long voteid;	
	private long userid;     //投票用户id
	private long ngid;       //被投票的商品
	private long votetime;	//投票时间
	public long getVoteid() {
		return voteid;
	}
	public void setVoteid(long voteid) {
		this.voteid = voteid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public long getNgid() {
		return ngid;
	}
	public void setNgid(long ngid) {
		this.ngid = ngid;
	}
	public long getVotetime() {
		return votetime;
	}
	public void setVotetime(long votetime) {
		this.votetime = votetime;
	}
	
	@Override
	public String getAllColumnName() {
		return "voteid,userid,ngid,votetime";
	}
	@Override
	public String getPrimeKeys() {
		return "voteid";
	}
	@Override
	public String getTableName() {
		return "vote";
	}
	@Override
	public boolean isAutoID() {
		return true;
	}

}
