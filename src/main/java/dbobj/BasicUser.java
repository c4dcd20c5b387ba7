/*
 * Maps one row of the basicuser table to a Java object: six private fields with plain getters and
 * setters, and overrides of JDBObject that return the table name, the comma-separated column list,
 * the key column and the auto-id flag. The names in the column string match the field names one
 * for one. A new field therefore needs its name added to that string as well as its own getter and
 * setter.
 */
package dbobj;

import base.JDBObject;

// 基础用户
public class BasicUser extends JDBObject {

    private long buid;        // 基本用户唯一id标识
    private long bujointime;  // 用户加入时间
    private long bulogintime; // 最后一次登陆时间
    private long butokenvalid;// 最后一次登陆时返回token的过期时间
    private String bukey;    // 用户可读唯一id,如手机号码，微信号等
    private String butoken;   // 客户端存取用户真实id

    public long getBuid() {
        return buid;
    }
    public void setBuid(long buid) {
        this.buid = buid;
    }

    public long getBujointime() {
        return bujointime;
    }
    public void setBujointime(long bujointime) {
        this.bujointime = bujointime;
    }

    public long getBulogintime() {
        return bulogintime;
    }
    public void setBulogintime(long bulogintime) {
        this.bulogintime = bulogintime;
    }

    public long getButokenvalid() {
        return butokenvalid;
    }
    public void setButokenvalid(long butokenvalid) {
        this.butokenvalid = butokenvalid;
    }

    public String getBukey() {
        return bukey;
    }
    public void setBukey(String bukey) {
        this.bukey = bukey;
    }

    public String getButoken() {
        return butoken;
    }
    public void setButoken(String butoken) {
        this.butoken = butoken;
    }

    @Override
    public String getAllColumnName() {
        // Six names, in the same order as the fields are declared above.
        return "buid,bujointime,bulogintime,butokenvalid,bukey,butoken";
    }

    @Override
    public String getPrimeKeys() {
        return "buid";
    }

    @Override
    public String getTableName() {
        return "basicuser";
    }

    @Override
    public boolean isAutoID() {
        // Returns true, unlike the link classes in this package (Book, Goodbrand, Goodtype,
        // Joindraw, Newtype), which return false.
        return true;
    }
}
