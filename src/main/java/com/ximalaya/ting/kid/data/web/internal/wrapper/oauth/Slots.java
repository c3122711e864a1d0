/*
 * Groups small parameter holders as nested static classes. Each one fills private fields through
 * its constructors, and some also through setters. No class here defines a getter, so the fields
 * can only be read back through reflection. Fields a constructor does not set stay null, or 0 for
 * numbers.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

import java.util.ArrayList;
import java.util.List;

public class Slots {

    /**
     * Empty base type; in this class only MobileDeviceId extends it.
     */
    public static class SlotsCommonParams {
    }


    public static class MobileDeviceId extends SlotsCommonParams{
        private String mobile_device_id;
        private String mobile_id;

        /**
         * Leaves both ids null.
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


    /**
     * Each constructor sets k and then a growing run of authorized, nickname, auth_code and appIp.
     * Any field it skips stays null, and authorized stays 0.
     */
    public static class LoginAuthorization {
        private String auth_code;
        private int authorized;
        private String k;
        private String nickname;
        private String appIp;

        public LoginAuthorization(String k) {
            this.k = k;
        }

        public LoginAuthorization(String k, int authorized) {
            this.k = k;
            this.authorized = authorized;
        }

        public LoginAuthorization(String k, int authorized, String nickname, String auth_code) {
            this.k = k;
            this.authorized = authorized;
            this.nickname = nickname;
            this.auth_code = auth_code;
        }

        public LoginAuthorization(String k, int authorized, String nickname, String auth_code, String appIp) {
            this.k = k;
            this.authorized = authorized;
            this.nickname = nickname;
            this.auth_code = auth_code;
            this.appIp = appIp;
        }
    }


    public static class ConnectedStatus {
        private String wifi_key;

        public ConnectedStatus(String wifi_key) {
            this.wifi_key = wifi_key;
        }
    }


    public static class BeginnerClickFeedback {
        private int click_btn;
        private String snLeft;

        /**
         * snLeft defaults to the empty string here, not null.
         */
        public BeginnerClickFeedback(int click_btn) {
            this.snLeft = "";
            this.click_btn = click_btn;
        }

        public BeginnerClickFeedback(int click_btn, String snLeft) {
            this.click_btn = click_btn;
            this.snLeft = snLeft;
        }
    }


    public static class BeginnerInit {
        private float lat;
        private float lng;
        private String snLeft;
        private String snRight;

        /**
         * This form leaves both serials null, unlike BeginnerClickFeedback, whose single-argument
         * constructor sets an empty string.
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


    public static class TWSGetKey {
        private String productId;

        public TWSGetKey(String productId) {
            this.productId = productId;
        }
    }


    public static class TWSRegisteredState {
        private String snLeft;
        private String snRight;

        public TWSRegisteredState(String snLeft, String snRight) {
            this.snLeft = snLeft;
            this.snRight = snRight;
        }
    }


    /**
     * The constructor takes the two serials. The rest come through setters, which can also replace
     * the serials, and any that are never set stay null.
     */
    public static class TWSRegister {
        private String leftVersion;
        private String mac;
        private String name;
        private String rightVersion;
        private String snLeft;
        private String snRight;
        private String ssid;

        public TWSRegister(String snLeft, String snRight) {
            this.snLeft = snLeft;
            this.snRight = snRight;
        }

        public void setLeftVersion(String leftVersion) {
            this.leftVersion = leftVersion;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRightVersion(String rightVersion) {
            this.rightVersion = rightVersion;
        }

        public void setSnLeft(String snLeft) {
            this.snLeft = snLeft;
        }

        public void setSnRight(String snRight) {
            this.snRight = snRight;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }
    }


    public static class TwsId {
        private String id;

        public TwsId(String id) {
            this.id = id;
        }
    }


    public static class TWSBatteryBatch {
        /**
         * The list starts empty, and the constructor copies the given entries into it, so later
         * changes to the caller's list do not show here. A null argument makes addAll throw
         * NullPointerException.
         */
        private List<SnCapacity> list = new ArrayList<>();

        public static class SnCapacity {
            private String capacity;
            private String sn;
            private int status;

            /**
             * The arguments come in the order sn, capacity, status, which differs from the field
             * order. capacity is text, while status is an int.
             */
            public SnCapacity(String sn, String capacity, int status) {
                this.sn = sn;
                this.capacity = capacity;
                this.status = status;
            }
        }

        public TWSBatteryBatch(List<SnCapacity> list) {
            this.list.addAll(list);
        }
    }


    /**
     * Only id is needed at construction. The version, listen mode and scene fields are optional
     * and stay null unless set.
     */
    public static class TWSUpdateInfo {
        private String id;
        private String leftVersion;
        private String listenMode;
        private String rightVersion;
        private String sceneMode;
        private String sceneStatus;

        public TWSUpdateInfo(String id) {
            this.id = id;
        }

        public void setLeftVersion(String leftVersion) {
            this.leftVersion = leftVersion;
        }

        public void setListenMode(String listenMode) {
            this.listenMode = listenMode;
        }

        public void setRightVersion(String rightVersion) {
            this.rightVersion = rightVersion;
        }

        public void setSceneMode(String sceneMode) {
            this.sceneMode = sceneMode;
        }

        public void setSceneStatus(String sceneStatus) {
            this.sceneStatus = sceneStatus;
        }
    }


    public static class TWSListenMode {
        private String mode;

        public TWSListenMode(String mode) {
            this.mode = mode;
        }
    }


    /**
     * Pairs a device id with a mode string; unlike TWSListenMode, it carries the id.
     */
    public static class TwsSceneMode {
        private String id;
        private String mode;

        public TwsSceneMode(String id, String mode) {
            this.id = id;
            this.mode = mode;
        }
    }
}
