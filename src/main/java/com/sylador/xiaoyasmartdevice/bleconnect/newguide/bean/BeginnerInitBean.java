/*
 * Plain data holder for the beginner-init response: two display flags plus a nested VipInfoBean
 * describing the user's VIP details. Every member is a bare getter or setter with no validation,
 * so unset fields keep Java's defaults of false, 0 and null.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.newguide.bean;

public class BeginnerInitBean {

    private boolean interest_showed;
    /**
     * Stays null until set, so callers of getVip_info must check it before reading the nested
     * fields.
     */
    private VipInfoBean vip_info;
    private boolean vip_showed;

    public VipInfoBean getVip_info() {
        return vip_info;
    }

    public boolean isInterest_showed() {
        return interest_showed;
    }

    public boolean isVip_showed() {
        return vip_showed;
    }

    public void setInterest_showed(boolean interest_showed) {
        this.interest_showed = interest_showed;
    }

    public void setVip_info(VipInfoBean vip_info) {
        this.vip_info = vip_info;
    }

    public void setVip_showed(boolean vip_showed) {
        this.vip_showed = vip_showed;
    }

    /**
     * Static nested class, so it can be created without an outer BeginnerInitBean instance.
     */
    public static class VipInfoBean {

        private String avatar_url;
        private String name;
        /**
         * Both status fields are plain ints with no constants or range checks here, so any value a
         * caller sets is returned unchanged.
         */
        private int speaker_vip_status;
        private int user_vip_status;
        /**
         * Held as a long with no unit conversion in this class.
         */
        private long vip_expire_time;
        private String vip_msg;

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getName() {
            return name;
        }

        public int getSpeaker_vip_status() {
            return speaker_vip_status;
        }

        public int getUser_vip_status() {
            return user_vip_status;
        }

        public long getVip_expire_time() {
            return vip_expire_time;
        }

        public String getVip_msg() {
            return vip_msg;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSpeaker_vip_status(int speaker_vip_status) {
            this.speaker_vip_status = speaker_vip_status;
        }

        public void setUser_vip_status(int user_vip_status) {
            this.user_vip_status = user_vip_status;
        }

        public void setVip_expire_time(long vip_expire_time) {
            this.vip_expire_time = vip_expire_time;
        }

        public void setVip_msg(String vip_msg) {
            this.vip_msg = vip_msg;
        }
    }
}
