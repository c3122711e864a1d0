/*
 * Holds the beginner setup state: two flags for whether the interest and VIP screens were shown,
 * plus an optional nested block of VIP details. Every field is private and reached through getters
 * and setters of the same snake_case name; the one derived value is getFellowState.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

public class BeginnerInitBean {
    private boolean interest_showed;
    private boolean vip_showed;
    private VipInfoBean vip_info;

    /**
     * Holds the VIP details of a user and a speaker. Only getFellowState computes anything; the
     * other methods read or write one field each.
     */
    public static class VipInfoBean {
        private String avatar_url;
        private String name;
        private int speaker_vip_status;
        private int user_vip_status;
        private long vip_expire_time;
        private String vip_msg;
        private int vip_type;

        public String getAvatar_url() {
            return this.avatar_url;
        }

        /**
         * Reduces speaker_vip_status to a string flag. Exactly 1 gives "1", and any other value,
         * including 0 or 2, gives "0".
         */
        public String getFellowState() {
            if (speaker_vip_status == 1) {
                return "1";
            }
            return "0";
        }

        public String getName() {
            return this.name;
        }

        public int getSpeaker_vip_status() {
            return this.speaker_vip_status;
        }

        public int getUser_vip_status() {
            return this.user_vip_status;
        }

        public long getVip_expire_time() {
            return this.vip_expire_time;
        }

        public String getVip_msg() {
            return this.vip_msg;
        }

        public int getVip_type() {
            return this.vip_type;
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

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }
    }

    /**
     * Returns null when no VIP info has been set.
     */
    public VipInfoBean getVip_info() {
        return this.vip_info;
    }

    public boolean isInterest_showed() {
        return this.interest_showed;
    }

    public boolean isVip_showed() {
        return this.vip_showed;
    }

    public void setInterest_showed(boolean interest_showed) {
        this.interest_showed = interest_showed;
    }

    public void setVip_info(VipInfoBean vipInfoBean) {
        this.vip_info = vipInfoBean;
    }

    public void setVip_showed(boolean vip_showed) {
        this.vip_showed = vip_showed;
    }
}
