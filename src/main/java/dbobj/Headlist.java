package dbobj;

import base.JDBObject;

//热门条幅
public class Headlist extends JDBObject {

	private long hlid;    //条幅标识ID
	/**
	 * Named gdid here, while Good and the link classes call the same kind of id goodid.
	 */
	private long gdid;    //关联的商品ID
	private int  settype; //条幅类型
	
	
	public long getHlid() {
		return hlid;
	}
	public void setHlid(long hlid) {
		this.hlid = hlid;
	}
	public long getGdid() {
		return gdid;
	}
	public void setGdid(long gdid) {
		this.gdid = gdid;
	}
	public int getSettype() {
		return settype;
	}
	public void setSettype(int settype) {
		this.settype = settype;
	}
	
	@Override
	public String getAllColumnName() {
		return "hlid,gdid,settype";
	}
	@Override
	public String getPrimeKeys() {
		return "hlid";
	}
	@Override
	public String getTableName() {
		return "headlist";
	}
	@Override
	public boolean isAutoID() {
		return true;
	}

}
