/*
 * Data holder for one membership record, with nine fields and one getter and one setter for each.
 * There is no logic, so values are stored exactly as given. @Keep stops code shrinking from
 * removing the class or its members, so field names such as expiry_time stay as written.
 */
package com.sylador.xiaoyasmartdevice.data.bean;

import androidx.annotation.Keep;

@Keep
public class ChildXmVipTimeBean {

    private int id;
    /**
     * Both times are raw strings; nothing here parses or checks their format.
     */
    private String expiry_time;
    private String last_modify_time;
    private int profile;
    private int privilege;
    private int status;
    private int vip_rank;
    /**
     * Its getter is isIs_deleted, formed by adding an is prefix to the field name.
     */
    private boolean is_deleted;
    private int vip_type;

    public String getExpiry_time() {
        return expiry_time;
    }

    public int getId() {
        return id;
    }

    public String getLast_modify_time() {
        return last_modify_time;
    }

    public int getPrivilege() {
        return privilege;
    }

    public int getProfile() {
        return profile;
    }

    public int getStatus() {
        return status;
    }

    public int getVip_rank() {
        return vip_rank;
    }

    public int getVip_type() {
        return vip_type;
    }

    public boolean isIs_deleted() {
        return is_deleted;
    }

    public void setExpiry_time(String expiry_time) {
        this.expiry_time = expiry_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setLast_modify_time(String last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVip_rank(int vip_rank) {
        this.vip_rank = vip_rank;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }
}
