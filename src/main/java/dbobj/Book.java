/*
 * Represents a reservation row in the book table, recording which new good (ngid, the id used by
 * Newgood) a user booked and when.
 */
package dbobj;

import base.JDBObject;

//预约
public class Book extends JDBObject {

	private long ngid;       //被预约商品ngid
	private long userid;     //预约用户id
	private long booktime;   //预约时间
	
	public long getNgid() {
		return ngid;
	}
	public void setNgid(long ngid) {
		this.ngid = ngid;
	}
	
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	
	public long getBooktime() {
		return booktime;
	}
	public void setBooktime(long booktime) {
		this.booktime = booktime;
	}
	
	@Override
	public String getAllColumnName() {
		return "ngid,userid,booktime";
	}
	@Override
	public String getPrimeKeys() {
		// The key is the ngid and userid pair, and isAutoID below returns false for this table.
		return "ngid,userid";
	}
	@Override
	public String getTableName() {
		return "book";
	}
	@Override
	public boolean isAutoID() {
		return false;
	}

}
