/*
 * Holds one row of the basicdraw table, tying a draw id to the user who won it and a lucky serial
 * number, with the time the entry was made. The JDBObject overrides return the table name, four
 * columns, the drawid key and true for auto-id.
 */
package dbobj;

import base.JDBObject;

//基本抽奖记录
public class Basicdraw extends JDBObject {

    private long drawid;    //基本条幅id
    private long drawtime;  //条幅创建时间
    private long buid;      //抽中者
    private long drawluckyno;// 抽奖序列号

    public long getDrawid() {
        return drawid;
    }

    public void setDrawid(long drawid) {
        this.drawid = drawid;
    }

    public long getDrawtime() {
        return drawtime;
    }

    public void setDrawtime(long drawtime) {
        this.drawtime = drawtime;
    }

    public long getBuid() {
        return buid;
    }

    public void setBuid(long buid) {
        this.buid = buid;
    }

    public long getDrawluckyno() {
        return drawluckyno;
    }

    public void setDrawluckyno(long drawluckyno) {
        this.drawluckyno = drawluckyno;
    }

    @Override
    public String getAllColumnName() {
        return "drawid,drawtime,buid,drawluckyno";
    }

    @Override
    public String getPrimeKeys() {
        // The key is drawid alone, while Joindraw, which also holds a drawid and a user id, keys
        // on userid and drawid together.
        return "drawid";
    }

    @Override
    public String getTableName() {
        return "basicdraw";
    }

    @Override
    public boolean isAutoID() {
        return true;
    }
}
