/*
 * Holds one speaker device's identifiers, versions, network details and display images as a
 * serializable bean, filled either by Gson or by one of two constructors. Fields carrying
 * SerializedName accept both a camelCase and a snake_case key on input, while the other fields
 * match their own names only. Each constructor sets a different subset of fields and leaves the
 * rest at their defaults. AttrBean carries four image strings under the attr key.
 */
package com.ximalaya.ting.android.framework.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpeakerInfo implements Serializable {

    /**
     * Gson writes this field as osClientId and, when reading, accepts either osClientId or
     * client_id; the other annotated fields below follow the same pattern.
     */
    @SerializedName(value = "osClientId", alternate = "client_id")
    public String osClientId;
    @SerializedName(value = "productName", alternate = "product_name")
    public String productName;
    @SerializedName(value = "productId", alternate = "product_id")
    public String productId;
    /**
     * With no annotation, uid and the plain fields that follow are read only from keys spelled
     * exactly like the field names.
     */
    public int uid;
    public String appVersion;
    public String sysVersion;
    @SerializedName(value = "speakerId", alternate = "speaker_id")
    public String speakerId;
    @SerializedName(value = "speakerVersion", alternate = "speaker_version")
    public String speakerVersion;
    @SerializedName(value = "romVersion", alternate = "rom_version")
    public String romVersion;
    public String name;
    public String mac;
    public String sn;
    public String ssid;
    public int status;
    public int createdAt;
    public int updatedAt;
    public String speakerDeviceId;
    public String version;
    public String model;
    public String imei;
    public String osVersion;
    /**
     * Both update ids start as empty strings, and the second constructor keeps them that way; the
     * first constructor overwrites them with whatever it is given, null included.
     */
    public String updateClientId = "";
    public String updateChannelId = "";
    public AttrBean attr;

    /**
     * Sets device and update details only; osClientId, productId and the other account fields stay
     * null, and every int field stays 0.
     */
    public SpeakerInfo(String speakerId, String name, String sn, String ssid, String speakerDeviceId, String version, String model, String imei, String osVersion, String updateClientId, String updateChannelId) {
        this.speakerId = speakerId;
        this.name = name;
        this.sn = sn;
        this.ssid = ssid;
        this.speakerDeviceId = speakerDeviceId;
        this.version = version;
        this.model = model;
        this.imei = imei;
        this.osVersion = osVersion;
        this.updateClientId = updateClientId;
        this.updateChannelId = updateChannelId;
    }

    /**
     * Sets account, version and state fields; productName, speakerDeviceId, version, model, imei
     * and osVersion stay null, and the update ids keep their empty-string start.
     */
    public SpeakerInfo(String osClientId, String productId, int uid, String appVersion, String sysVersion, String speakerId, String speakerVersion, String romVersion, String name, String mac, String sn, String ssid, int status, int createdAt, int updatedAt) {
        this.osClientId = osClientId;
        this.productId = productId;
        this.uid = uid;
        this.appVersion = appVersion;
        this.sysVersion = sysVersion;
        this.speakerId = speakerId;
        this.speakerVersion = speakerVersion;
        this.romVersion = romVersion;
        this.name = name;
        this.mac = mac;
        this.sn = sn;
        this.ssid = ssid;
        this.status = status;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * The fields are private with snake_case names, so Gson maps keys such as selected_icon and
     * alarm_bg straight onto them, while other code reads them through the getters.
     */
    public static class AttrBean implements Serializable {

        private String icon;
        private String selected_icon;
        private String avatar;
        private String alarm_bg;

        public String getAlarm_bg() {
            return alarm_bg;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIcon() {
            return icon;
        }

        public String getSelected_icon() {
            return selected_icon;
        }

        public void setAlarm_bg(String alarm_bg) {
            this.alarm_bg = alarm_bg;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSelected_icon(String selected_icon) {
            this.selected_icon = selected_icon;
        }
    }

    public AttrBean getAttr() {
        return attr;
    }

    public void setAttr(AttrBean attr) {
        this.attr = attr;
    }
}
