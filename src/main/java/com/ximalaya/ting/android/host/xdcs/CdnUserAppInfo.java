package com.ximalaya.ting.android.host.xdcs;

import androidx.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed when shrinking, so field names
 * such as outter_app_name stay as written.
 */
@Keep
public class CdnUserAppInfo {
    public String outter_app_name;
    public String outter_package_name;
    public String outter_app_version;
    /**
     * Both timestamps default to 0 when never set.
     */
    public long firstInstallTime;
    public long lastUpdateTime;
    /**
     * Defaults to 0 and false when never set, so unset cannot be told apart from a real zero
     * reading.
     */
    public int batteryVol;
    public boolean batteryCharge;

    public String getOutter_app_name() {
        return outter_app_name;
    }

    public String getOutter_package_name() {
        return outter_package_name;
    }

    public String getOutter_app_version() {
        return outter_app_version;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getBatteryVol() {
        return batteryVol;
    }

    public boolean isBatteryCharge() {
        return batteryCharge;
    }

    @Override
    public String toString() {
        return "CdnUserAppInfo{" +
                "outter_app_name='" + outter_app_name + '\'' +
                ", outter_package_name='" + outter_package_name + '\'' +
                ", outter_app_version='" + outter_app_version + '\'' +
                ", firstInstallTime=" + firstInstallTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", batteryVol=" + batteryVol +
                ", batteryCharge=" + batteryCharge +
                '}';
    }

    public void setOutter_app_name(String outter_app_name) {
        this.outter_app_name = outter_app_name;
    }

    public void setOutter_package_name(String outter_package_name) {
        this.outter_package_name = outter_package_name;
    }

    public void setOutter_app_version(String outter_app_version) {
        this.outter_app_version = outter_app_version;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setBatteryVol(int batteryVol) {
        this.batteryVol = batteryVol;
    }

    public void setBatteryCharge(boolean batteryCharge) {
        this.batteryCharge = batteryCharge;
    }
}
