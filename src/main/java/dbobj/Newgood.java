/*
 * Holds one new-product row of the newgood table, which Favourite, Vote and Book refer to. Besides
 * the name, type, description and thumbnail, it keeps the original price and a booking deposit. It
 * also stores three counters for followers, votes and bookings, plus a release time and a state
 * flag. The overrides return the table name, the 12 columns in field order, the ngid key and true
 * for auto-id.
 */
package dbobj;

import base.JDBObject;

//新品
public class Newgood extends JDBObject {

    /**
     * Book.ngid, Vote.ngid and Newtype.ngid hold this id, and so does Favourite.fvgid when fvtype
     * is 2.
     */
    private long ngid;       //新品id
    private int  ngtype;     //新品类型
    private String ngname;   //新品名称
    private String ngdesc;   //描述
    private String ngthumb;  //缩略图
    private float  ngprice;  //原价
    private float  ngdeposit;//预约付款
    /**
     * These three counts are stored on the row itself, while the individual follow, vote and
     * booking records live in their own tables.
     */
    private long   favourited;//关注人数
    private long   voted;    //多少人投票
    private long   booked;   //多少人预约
    private long   ngreleasetime;   //发布时间
    private int    ngstate;            //新品状态值 =0 表示正常显示, =1 表示软删除
    public long getNgid() {
        return ngid;
    }
    public void setNgid(long ngid) {
        this.ngid = ngid;
    }

    public int getNgtype() {
        return ngtype;
    }
    public void setNgtype(int ngtype) {
        this.ngtype = ngtype;
    }

    public String getNgname() {
        return ngname;
    }
    public void setNgname(String ngname) {
        this.ngname = ngname;
    }

    public String getNgdesc() {
        return ngdesc;
    }
    public void setNgdesc(String ngdesc) {
        this.ngdesc = ngdesc;
    }

    public String getNgthumb() {
        return ngthumb;
    }
    public void setNgthumb(String ngthumb) {
        this.ngthumb = ngthumb;
    }

    public float getNgprice() {
        return ngprice;
    }
    public void setNgprice(float ngprice) {
        this.ngprice = ngprice;
    }

    public float getNgdeposit() {
        return ngdeposit;
    }
    public void setNgdeposit(float ngdeposit) {
        this.ngdeposit = ngdeposit;
    }

    public long getFavourited() {
        return favourited;
    }
    public void setFavourited(long favourited) {
        this.favourited = favourited;
    }

    public long getVoted() {
        return voted;
    }
    public void setVoted(long voted) {
        this.voted = voted;
    }

    public long getBooked() {
        return booked;
    }
    public void setBooked(long booked) {
        this.booked = booked;
    }

    public long getNgreleasetime() {
        return ngreleasetime;
    }
    public void setNgreleasetime(long ngreleasetime) {
        this.ngreleasetime = ngreleasetime;
    }

    public int getNgstate() {
        return ngstate;
    }
    public void setNgstate(int ngstate) {
        this.ngstate = ngstate;
    }
    @Override
    public String getAllColumnName() {
        // Twelve names, matching the fields one for one and in declaration order.
        return "ngid,ngtype,ngname,ngdesc,ngthumb,ngprice,ngdeposit,"
                + "favourited,voted,booked,ngreleasetime,ngstate";
    }
    @Override
    public String getPrimeKeys() {
        return "ngid";
    }
    @Override
    public String getTableName() {
        return "newgood";
    }
    @Override
    public boolean isAutoID() {
        return true;
    }
}
