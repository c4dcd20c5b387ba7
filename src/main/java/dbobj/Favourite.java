/*
 * Records that a user follows an item, along with the time of the latest follow and a type code.
 * fvgid is read together with fvtype, which marks whether it refers to a good or a new good. The
 * overrides return the table name, five columns, the fvid key and true for auto-id.
 */
package dbobj;

import base.JDBObject;

//用户关注

public class Favourite extends JDBObject {

	/**
	 * The key is this generated id alone; the user and item ids are not part of it.
	 */
	private long fvid;	
	private long userid;    //关注主体 用户id;
	private long fvgid;     //商品id
	private long fvtime;    //最后一次关注时间
	private int  fvtype;     //商品类型 1-商品 2-新产品
	
	
	public long getFvid() {
		return fvid;
	}
	public void setFvid(long fvid) {
		this.fvid = fvid;
	}
	
	public long getFvtime() {
		return fvtime;
	}
	public void setFvtime(long fvtime) {
		this.fvtime = fvtime;
	}

	public int getFvtype() {
		return fvtype;
	}
	public void setFvtype(int fvtype) {
		this.fvtype = fvtype;
	}
	public long getFvgid() {
		return fvgid;
	}
	public void setFvgid(long fvgid) {
		this.fvgid = fvgid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}

	
	
	@Override
	public String getAllColumnName() {
		// The column order here differs from the field order: fvgid comes last.
		return "fvid,userid,fvtime,fvtype,fvgid";
	}

	@Override
	public String getPrimeKeys() {
		return "fvid";
	}

	
	@Override
	public String getTableName() {
		return "favourite";
	}

	@Override
	public boolean isAutoID() {
		return true;
	}

}
