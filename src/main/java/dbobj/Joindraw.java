/*
 * Records that a user joined a draw and when, in the joindraw table. The key is the userid and
 * drawid pair, and isAutoID is false, so the key holds one row for each user in each draw.
 */
package dbobj;

import base.JDBObject;

// 参与条幅表
public class Joindraw extends JDBObject {

    private long userid;
    /**
     * The same drawid as in Draw, Basicdraw and Prize.
     */
    private long drawid;
    private long jointime; // 参与时间

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getDrawid() {
        return drawid;
    }

    public void setDrawid(long drawid) {
        this.drawid = drawid;
    }

    public long getJointime() {
        return jointime;
    }

    public void setJointime(long jointime) {
        this.jointime = jointime;
    }

    @Override
    public String getAllColumnName() {
        return "userid,drawid,jointime";
    }

    @Override
    public String getPrimeKeys() {
        return "userid,drawid";
    }

    @Override
    public String getTableName() {
        return "joindraw";
    }

    @Override
    public boolean isAutoID() {
        return false;
    }
}
