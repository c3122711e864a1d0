/*
 * Groups small parameter classes whose fields are set only by constructors or, in
 * SlotsCommonParams, by field initializers. No class here has getters or reads its fields back.
 */
package com.sylador.xiaoyasmartdevice.data;

import com.sylador.xiaoyasmartdevice.base.XYConstant;

public class Slots {

    /**
     * Carries a single wifi_key, fixed when the object is built.
     */
    public static class ConnectedStatus {
        private String wifi_key;

        public ConnectedStatus(String wifi_key) {
            this.wifi_key = wifi_key;
        }
    }

    /**
     * The values are copied when each instance is built, so the speaker serial and version come
     * from XYConstant at that moment. An instance made before they change keeps the old values.
     */
    public static class SlotsCommonParams {
        public String ovs_sdk_version = XYConstant.ovs_sdk_version;
        public String os_type = XYConstant.os_type;
        public String mobile_os_type = XYConstant.mobile_os_type;
        public String ovs_sdk_os = XYConstant.ovs_sdk_os;
        public String speaker_sn = XYConstant.getSpeakerSn();
        public String speaker_sn_version = XYConstant.getSpeakerVersion();
    }

    /**
     * Extends the common class, so every constructor here also runs the SlotsCommonParams
     * initializers.
     */
    public static class MobileDeviceId extends SlotsCommonParams {
        private String mobile_id;
        private String mobile_device_id;

        /**
         * Leaves both ids null; only the inherited common fields are filled.
         */
        public MobileDeviceId() {

        }

        public MobileDeviceId(String mobile_id, String mobile_device_id) {
            this.mobile_id = mobile_id;
            this.mobile_device_id = mobile_device_id;
        }

        /**
         * Sets only the device id, so mobile_id stays null.
         */
        public MobileDeviceId(String mobile_device_id) {
            this.mobile_device_id = mobile_device_id;
        }
    }

    public static class BeginnerInit {

        private float lat;
        private float lng;

        private String snLeft;
        private String snRight;

        /**
         * With this form, snLeft and snRight stay null.
         */
        public BeginnerInit(float lat, float lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public BeginnerInit(float lat, float lng, String snLeft, String snRight) {
            this.lat = lat;
            this.lng = lng;
            this.snLeft = snLeft;
            this.snRight = snRight;
        }
    }

    public static class BeginnerClickFeedback {
        private int click_btn;
        private String snLeft;

        /**
         * Sets snLeft to an empty string rather than leaving it null.
         */
        public BeginnerClickFeedback(int click_btn) {
            snLeft = "";
            this.click_btn = click_btn;
        }

        public BeginnerClickFeedback(int click_btn, String snLeft) {
            this.click_btn = click_btn;
            this.snLeft = snLeft;
        }
    }

    public static class LoginAuthorization {

        // serialized under the key "k"
        private String k;
        /**
         * With the one-argument constructor, authorized stays 0 and the text fields stay null.
         */
        private int authorized;
        private String nickname;    //昵称
        private String auth_code;   //授权码
        private String appIp;

        public LoginAuthorization(String loginKey) {
            this.k = loginKey;
        }

        public LoginAuthorization(String loginKey, int authorized) {
            this.k = loginKey;
            this.authorized = authorized;
        }

        public LoginAuthorization(String loginKey, int authorized, String nickname, String auth_code) {
            this.k = loginKey;
            this.authorized = authorized;
            this.nickname = nickname;
            this.auth_code = auth_code;
        }

        /**
         * Each longer constructor repeats the assignments of the shorter ones and adds its new
         * field, rather than calling them.
         */
        public LoginAuthorization(String loginKey, int authorized, String nickname, String auth_code, String appIp) {
            this.k = loginKey;
            this.authorized = authorized;
            this.nickname = nickname;
            this.auth_code = auth_code;
            this.appIp = appIp;
        }

    }

    public static class CreateChildAccount {
        private int sex;//性别
        private String nickName;//昵称
        private int ageGroupId;//年龄段 ID
        private String birthday;//生日
        private String logoPic;//头像

        /**
         * birthday and logoPic stay null with this form.
         */
        public CreateChildAccount(int sex, String nickName, int ageGroupId) {
            this.sex = sex;
            this.nickName = nickName;
            this.ageGroupId = ageGroupId;
        }

        public CreateChildAccount(int sex, String nickName, int ageGroupId, String birthday) {
            this.sex = sex;
            this.nickName = nickName;
            this.ageGroupId = ageGroupId;
            this.birthday = birthday;
        }

        /**
         * Argument order differs here: logoPic comes before birthday, while the four-argument form
         * takes birthday as its last argument.
         */
        public CreateChildAccount(int sex, String nickName, int ageGroupId, String logoPic, String birthday) {
            this.sex = sex;
            this.nickName = nickName;
            this.ageGroupId = ageGroupId;
            this.logoPic = logoPic;
            this.birthday = birthday;
        }
    }

    public static class ChildrenList {
        private boolean forceCreate;

        public ChildrenList(int i, boolean forceCreate) {
            this.forceCreate = forceCreate;
        }

        /**
         * forceCreate defaults to false with this form.
         */
        public ChildrenList() {
        }
    }

}
