/*
 * Holds device, channel and app identifiers and turns them into a string map of request
 * parameters. toMap builds that map once and stores it in paramCache, and toSortedMap derives a
 * key-ordered copy from the cached map. Setter calls made after the first toMap call are not
 * reflected until paramCache is set back to null.
 */
package app.growth;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;


public final class DeviceParams {
    /**
     * 设备标识
     */
    public String imei;
    public String oaid;
    public String androidId;
    public String systemUserAgent;
    public String mac;
    public String model;
    public String serialDeviceId;
    public String deviceId;

    /**
     * 渠道标识
     */
    public String channelId;
    public String newChannelId;
    public String subContractChannelId; // 子渠道id

    public String version;
    public String userAgent;

    public String appId;
    /**
     * 应用标识
     */
    public String bundleId;

    /**
     * 用于标识sdk的版本
     */
    public String sdkVersion;

    public String manufacturer;
    public String networkMode;
    public String fourPartVersion;
    /**
     * Defaults to "android" and is written to the map under the key device.
     */
    public String device = "android";

    /**
     * 应用安装状态
     */
    public InstallState installState = InstallState.NORMAL;


    /**
     * Memoized result of toMap, with null meaning it has not been built yet. It is public and
     * returned by reference, so a caller that edits the returned map or assigns this field changes
     * what later toMap and toSortedMap calls see.
     */
    public Map<String, String> paramCache;

    public final Map<String, String> toMap() {
        // A cached map is returned as it is, even if fields have changed since it was built.
        if (paramCache != null) {
            return paramCache;
        }

        // LinkedHashMap keeps insertion order, so the filtered result lists keys in the order they
        // are written here.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("imei", imei);
        map.put("oaid", oaid);
        map.put("androidId", androidId);
        map.put("systemUserAgent", systemUserAgent);
        map.put("mac", mac);
        map.put("model", model);
        map.put("serialDeviceId", serialDeviceId);
        map.put("channelId", channelId);
        map.put("newChannelId", newChannelId);
        map.put("appId", appId);
        map.put("device", device);
        map.put("deviceId", deviceId);
        map.put("version", version);
        map.put("manufacturer", manufacturer);
        map.put("networkMode", networkMode);
        map.put("bundleId", bundleId);
        map.put("userAgent", userAgent);
        // osversion comes from the running platform's API level rather than a field, so it is
        // present even when every field is empty.
        map.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
        map.put("fourPartVersion", fourPartVersion);
        map.put("subContractChannelId", subContractChannelId);

        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            // Null and zero-length values are dropped, so a device with no IMEI yields no imei key
            // at all rather than an empty value.
            if (value != null && value.length() != 0) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        paramCache = result;
        return paramCache;
    }

    /**
     * Holds the non-empty entries of toMap(), sorted by key. A new map is built on every call.
     */
    public final SortedMap<String, String> toSortedMap() {
        Map<String, String> map = this.toMap();
        // TreeMap orders keys by natural String order, so for example appId comes before bundleId
        // and device before deviceId.
        SortedMap<String, String> result = new TreeMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            if (value != null && value.length() != 0) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public final String getBundleId() {
        return this.bundleId;
    }

    public final void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public final String getSdkVersion() {
        return this.sdkVersion;
    }

    public final String getImei() {
        return this.imei;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }

    public final String getOaid() {
        return this.oaid;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public final void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public final void setOaid(String oaid) {
        this.oaid = oaid;
    }
    public final void setAppId(String appId) {
        this.appId = appId;
    }
}
