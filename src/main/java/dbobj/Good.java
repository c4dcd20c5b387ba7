/*
 * Holds one product row of the good table. It covers the product's identity and brand, its name,
 * type and model, its text and image fields, and both its original and discounted price. It also
 * keeps follow and purchase counters, a release time and a state flag. Getters and setters are
 * plain, and the JDBObject overrides return the table name, 15 column names, the goodid key and
 * true for auto-id. The column string lists brandid second rather than in field order, so a new
 * field must be added both as a field and to that string.
 */
package dbobj;

import base.JDBObject;

//数据库表示，商品表，记录：唯一id、类型、名称、描述、缩略图logo、单价、折扣
public class Good extends JDBObject {

	private long goodid; // 唯一id，自增长
	
	private String gname; // 商品名称

	private int gtype; //商品类型
	
	private String gserial; // 商品型号

	private String gdesc; // 商品描述

	private String gthumb; // 商品缩略图

	/**
	 * Both prices are float, so a value such as 0.1f is held only as the nearest binary
	 * approximation.
	 */
	private float gprice; // 商品原价

	private float gdiscount; // 商品折扣价

	private long gfavourited; // 有多少用户关注了该商品

	private long gbuyed; // 关注该商品的用户购买了多少

	private long greleasetime; // 商品上架时间

	private int  gstate;               // 商品状态值, =0 表示正常显示可预约, =1 表示软删除
		
	private String gdescurl; // 商品描述URL
	
	/**
	 * Also held in the Goodbrand link table, which pairs goodid with brandid.
	 */
	private long brandid; // 品牌编号
	
	private String gbigicon; // 商品大图标
	
	public long getGoodid() {
		return goodid;
	}

	public void setGoodid(long id) {
		this.goodid = id;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	
	public int getGtype() {
		return gtype;
	}

	public void setGtype(int gtype) {
		this.gtype = gtype;
	}
	
	public String getGserial() {
		return gserial;
	}

	public void setGserial(String gserial) {
		this.gserial = gserial;
	}
	
	public String getGdesc() {
		return gdesc;
	}

	public void setGdesc(String gdesc) {
		this.gdesc = gdesc;
	}

	public String getGthumb() {
		return gthumb;
	}

	public void setGthumb(String gthumb) {
		this.gthumb = gthumb;
	}

	public float getGprice() {
		return gprice;
	}

	public void setGprice(float gprice) {
		this.gprice = gprice;
	}

	public float getGdiscount() {
		return gdiscount;
	}

	public void setGdiscount(float gdiscount) {
		this.gdiscount = gdiscount;
	}

	public long getGreleasetime() {
		return greleasetime;
	}

	public void setGreleasetime(long greleasetime) {
		this.greleasetime = greleasetime;
	}
	
	public int getGstate() {
		return gstate;
	}

	public void setGstate(int gstate) {
		this.gstate = gstate;
	}

	@Override
	public String getAllColumnName() {
		// Fifteen names, one for each field; the order here is the one the string fixes, not the
		// declaration order.
		return "goodid,brandid,gname,gtype,gserial,gdesc,gthumb,"
	            + "gprice,gdiscount,gfavourited,gbuyed,greleasetime,gstate,gdescurl,gbigicon";
	}

	@Override
	public String getPrimeKeys() {
		return "goodid";
	}

	@Override
	public String getTableName() {
		return "good";
	}

	@Override
	public boolean isAutoID() {
		return true;
	}

	/**
	 * The accessors from here on work like the ones above, even though they are placed after the
	 * overrides.
	 */
	public long getGfavourited() {
		return gfavourited;
	}

	public void setGfavourited(long gfavourited) {
		this.gfavourited = gfavourited;
	}

	public long getGbuyed() {
		return gbuyed;
	}

	public void setGbuyed(long gbuyed) {
		this.gbuyed = gbuyed;
	}

	public String getGdescurl() {
		return gdescurl;
	}

	public void setGdescurl(String gdescurl) {
		this.gdescurl = gdescurl;
	}
	
	public long getBrandid() {
		return brandid;
	}

	public void setBrandid(long brandid) {
		this.brandid = brandid;
	}

	public String getGbigicon() {
		return gbigicon;
	}

	public void setGbigicon(String gbigicon) {
		this.gbigicon = gbigicon;
	}
}
