/*
 * Holds the fields Gson reads from a JSON payment object: an app id, a path, a miniprogramType
 * value and a string map under ext, each with a plain getter and setter.
 */
package com.youzan.androidsdk.model.goods;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WxPayModel {

    /**
     * Each SerializedName pins the JSON key, so renaming a field does not change what is read.
     * Keys absent from the JSON leave their field null.
     */
    @SerializedName("appId")
    private String appId;
    @SerializedName("path")
    private String path;
    @SerializedName("miniprogramType")
    private String miniprogramType;
    @SerializedName("ext")
    private Map<String, String> ext;

    public String getAppId() {
        return appId;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getMiniprogramType() {
        return miniprogramType;
    }

    public String getPath() {
        return path;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setMiniprogramType(String miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Null string fields print inside quotes, as appId='null'. ext prints through the map's
        // own toString.
        return "WxPayModel{" +
                "appId='" + appId + '\'' +
                ", path='" + path + '\'' +
                ", miniprogramType='" + miniprogramType + '\'' +
                ", ext=" + ext +
                '}';
    }
}
