/*
 * Describes a speaker device. Gson annotations accept both camelCase and snake_case keys for
 * several fields, and AttrBean holds its image references. Two constructors fill different subsets
 * of fields, and everything else keeps its default. The class and AttrBean are Serializable.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpeakerInfo implements Serializable {
    public AttrBean attr;         //音响属性
    public String appVersion;     //应用版本
    public String sysVersion;
    public String imei;
    public String mac;            //音箱mac地址（wifi）
    public String model;
    public String name;           //音响名称
    /**
     * Gson writes this field as osClientId and also accepts client_id when reading; each other
     * annotated field follows the same pattern with its snake_case alternate.
     */
    @SerializedName(value = "osClientId", alternate = {"client_id"})
    public String osClientId;
    public int createdAt;          //注册时间
    public int uid;
    public String osVersion;       //音响系统版本信息
    @SerializedName(value = "productId",alternate = {"product_id"})
    public String productId;
    @SerializedName(value = "productName",alternate = {"product_name"})
    public String productName;    //商品名
    @SerializedName(value = "romVersion", alternate = {"rom_version"})
    public String romVersion;      //音响rom版本
    public String sn;             //音响生产序列号
    public String ssid;           //音响wifi网络的名称
    public int status;
    public String speakerDeviceId;
    public String version;
    public int updatedAt;          //更新时间
    @SerializedName(value = "speakerId", alternate = {"speaker_id"})
    public String speakerId;      //音响编号
    @SerializedName(value = "speakerVersion", alternate = {"speaker_version"})
    public String speakerVersion; //音响版本信息

    /**
     * Only the first constructor defaults these to empty strings. The second copies whatever it is
     * given, including null.
     */
    public String updateClientId;
    public String updateChannelId;

    public AttrBean getAttr() {
        return this.attr;
    }

    /**
     * Fills the registration fields and sets both update ids to empty strings. imei, model,
     * osVersion, productName, speakerDeviceId, version and attr stay null.
     */
    public SpeakerInfo(String osClientId, String productId, int uid, String appVersion, String sysVersion, String speakerId, String speakerVersion, String romVersion, String name, String mac, String sn, String ssid, int status, int createdAt, int updatedAt) {
        updateClientId = "";
        updateChannelId = "";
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
     * Fills the device-report fields. appVersion, sysVersion, mac, osClientId, productId,
     * productName, romVersion, speakerVersion and attr stay null, and uid, status, createdAt and
     * updatedAt stay 0.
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

    public void setAttr(AttrBean attrBean) {
        this.attr = attrBean;
    }

    /**
     * Holds image references for the speaker. Its private snake_case fields are reached through
     * getters and setters of the same names.
     */
    public static class AttrBean implements Serializable {
        private String alarm_bg;
        private String avatar;
        private String icon;
        private String selected_icon;

        public String getAlarm_bg() {
            return this.alarm_bg;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getSelected_icon() {
            return this.selected_icon;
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

}
