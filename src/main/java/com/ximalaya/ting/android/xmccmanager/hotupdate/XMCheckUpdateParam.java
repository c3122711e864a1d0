package com.ximalaya.ting.android.xmccmanager.hotupdate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body of the hot-update check request: the app, the device and the bundles already held. toMap
 * gives it as nested maps, keyed by the field names.
 */
public class XMCheckUpdateParam {
    private String appKey;
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private List<Object> bundleList;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setBundleList(List<Object> bundleList) {
        this.bundleList = bundleList;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", appKey);
        map.put("appInfo", appInfo == null ? null : appInfo.toMap());
        map.put("deviceInfo", deviceInfo == null ? null : deviceInfo.toMap());
        map.put("bundleList", bundleList);
        return map;
    }

    public static class AppInfo {
        private String channel;
        private String packageName;
        private String version;

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("channel", channel);
            map.put("packageName", packageName);
            map.put("version", version);
            return map;
        }
    }

    public static class DeviceInfo {
        private String os;
        private String osVersion;
        private String deviceType;
        private String deviceId;

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("os", os);
            map.put("osVersion", osVersion);
            map.put("deviceType", deviceType);
            map.put("deviceId", deviceId);
            return map;
        }
    }
}
