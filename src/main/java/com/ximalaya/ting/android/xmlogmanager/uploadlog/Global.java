/*
 * Collects the device and app fields sent with a log upload and keeps a process-wide instance
 * through getGlobal and setGlobal. Every instance setter stores its value in the field and also
 * copies it into originGlobalMap, under the short code that the static keyMap gives for the field
 * name. The setters for appId, channel, deviceId and version first run a check that throws only
 * when XlogUtils.isDebuggable is set. The deviceId and version checks may rewrite the value before
 * it is copied. createJsonStr serializes the instance fields with Gson.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.logupload.ErrorCodeException;
import app.logupload.XlogUtils;
import app.logupload.XlogRuntime;

public class Global {
    /**
     * getGlobal creates it lazily when it is null; setGlobal replaces it outright.
     */
    public static Global sGlobal;
    public Map<String, String> ext;
    /**
     * Sized from keyMap, which the static initializer has already filled before any instance
     * exists: 22 entries plus 5 gives 27, unless addCommonEncode has added more. Field
     * initializers run before the constructor body, so the setters called there can already write
     * into this map.
     */
    private final Map<String, Object> originGlobalMap = new HashMap<String, Object>(keyMap.size() + 5);
    private String androidId;
    private int appId;
    private String appPackage;
    private String carrierOperator;
    private String channel;
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String imei;
    private String latitude;
    private String longitude;
    private String macAddress;
    private String manufacturer;
    private String networkMode;
    private String os;
    private long sendTime;
    private String uid;
    private String version;
    private String xlogV;

    public Global() {
        // Each setter here also writes its coded entry into originGlobalMap, filling sendTime,
        // device name, model, manufacturer, OS release and xlogV before any caller data arrives.
        setSendTime(System.currentTimeMillis());
        setDeviceName("android");
        setDeviceType(Build.MODEL);
        setManufacturer(Build.MANUFACTURER);
        setOs(Build.VERSION.RELEASE);
        setXlogV("2.1.33");
        XlogRuntime.getInstance().getLogSink();

        setSendTime(System.currentTimeMillis());
        // Stored under code 19, because keyMap maps the name packageName rather than appPackage.
        setAppPackage(XlogUtils.getAppPackageName());
    }

    public void checkAppId() {
        // Zero is the only rejected value; outside debuggable builds the check does nothing, and
        // setAppId still stores the zero.
        if (appId == 0) {
            if (XlogUtils.isDebuggable) {
                throw new ErrorCodeException("appId 无效，请申请有效的appId", 5);
            }
        }
    }

    public void checkChannel() {
        if (TextUtils.isEmpty(channel)) {
            if (XlogUtils.isDebuggable) {
                throw new NullPointerException("渠道不能为空，请检查");
            }
        }
    }

    public void checkDeviceId() {
        if (TextUtils.isEmpty(this.deviceId)) {
            if (XlogUtils.isDebuggable) {
                throw new NullPointerException("deviceId 不能为空，请设置有效的deviceId");
            }
            return;
        }
        // A value that fails the check is replaced by the name-based UUID of its UTF-8 bytes,
        // which prints as five hyphen-separated groups, so the same raw id maps to the same UUID
        // each time. The check then runs again and throws only if it still fails in a debuggable
        // build.
        boolean is5parts = XlogUtils.hasFiveParts(this.deviceId);
        if (!is5parts) {
            try {
                byte[] bytes = this.deviceId.getBytes("UTF-8");
                UUID uuid = UUID.nameUUIDFromBytes(bytes);
                this.deviceId = uuid.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            is5parts = XlogUtils.hasFiveParts(this.deviceId);
            if (!is5parts) {
                if (XlogUtils.isDebuggable) {
                    throw new ErrorCodeException("deviceId 格式不对，请传正确的格式，如：72cf5e38-9076-3835-9570-62255ced47fe 五段式", 5);
                }
            }
        }
    }

    public void checkVersion() {
        if (TextUtils.isEmpty(version)) {
            if (XlogUtils.isDebuggable) {
                throw new NullPointerException("版本号不能为空");
            }
            return;
        }
        // Same prefix rule as XmLogConfig.Builder.setAppVersion, but each part is tested with
        // XlogUtils.isAllDigits: with 1.2.3.test, if 1, 2 and 3 pass, version becomes 1.2.3. If
        // the first part already fails, version keeps its raw value outside debug.
        String[] split = version.split("\\.");
        StringBuilder builder = null;
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if (!XlogUtils.isAllDigits(s)) {
                break;
            }
            if (builder == null) {
                builder = new StringBuilder();
                builder.append(s);
            } else {
                builder.append(".");
                builder.append(s);
            }
        }
        if (builder == null) {
            if (XlogUtils.isDebuggable) {
                throw new NullPointerException("版本号不能全部为字符串，需要有数字字段，比如：1.2.3.test");
            }
            return;
        }
        version = builder.toString();
    }

    /**
     * Gson skips the static sGlobal and keyMap, and by default skips null fields, so the output
     * holds the non-null plain fields plus ext and originGlobalMap. On any exception the trace is
     * printed and the initial empty result is returned.
     */
    public String createJsonStr() {
        String json = "";

        try {
            Gson gson = new Gson();
            json = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; a Global passed to
     * setGlobal is returned as is.
     */
    public static synchronized Global getGlobal() {
        if (sGlobal == null) {
            sGlobal = new Global();
        }

        return sGlobal;
    }

    public void setAndroidId(String androidID) {
        this.androidId = androidID;
        // keyMap is looked up by field name; if the name is missing, the value is kept only in the
        // field and not in originGlobalMap.
        String key = keyMap.get("androidId");
        if (key != null) {
            originGlobalMap.put(key, this.androidId);
        }

    }

    public void setAppId(int appId) {
        this.appId = appId;
        // The field is assigned before the check, but in debuggable builds a zero appId throws
        // before the map entry is written.
        checkAppId();
        String key = keyMap.get("appId");
        if (key != null) {
            originGlobalMap.put(key, this.appId);
        }
    }


    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        String key = keyMap.get("packageName");
        if (key != null) {
            originGlobalMap.put(key, this.appPackage);
        }
    }

    public void setCarrierOperator(String carrierOperator) {
        this.carrierOperator = carrierOperator;
        String key = keyMap.get("carrierOperator");
        if (key != null) {
            originGlobalMap.put(key, this.carrierOperator);
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
        checkChannel();
        String key = keyMap.get("channel");
        if (key != null) {
            originGlobalMap.put(key, this.channel);
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // checkDeviceId may replace this.deviceId, and the put below reads the field, so the map
        // receives the normalized UUID rather than the raw argument.
        checkDeviceId();
        String key = keyMap.get("deviceId");
        if (key != null) {
            originGlobalMap.put(key, this.deviceId);
        }
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        String key = keyMap.get("deviceName");
        if (key != null) {
            originGlobalMap.put(key, this.deviceName);
        }
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        String key = keyMap.get("deviceType");
        if (key != null) {
            originGlobalMap.put(key, this.deviceType);
        }
    }

    public void setExt(Map<String, String> ext) {
        if (ext == null) {
            // Null becomes a new empty map, so neither the field nor its map entry is null; the
            // caller's map is stored by reference, so later edits to it show up in both.
            ext = new HashMap<>();
        }
        this.ext = ext;
        String key = keyMap.get("ext");
        if (key != null) {
            originGlobalMap.put(key, this.ext);
        }
    }

    public void setImei(String imei) {
        this.imei = imei;
        String key = keyMap.get("imei");
        if (key != null) {
            originGlobalMap.put(key, this.imei);
        }
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
        String key = keyMap.get("latitude");
        if (key != null) {
            originGlobalMap.put(key, this.latitude);
        }
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
        String key = keyMap.get("longitude");
        if (key != null) {
            originGlobalMap.put(key, this.longitude);
        }
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        String key = keyMap.get("macAddress");
        if (key != null) {
            originGlobalMap.put(key, this.macAddress);
        }
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        String key = keyMap.get("manufacturer");
        if (key != null) {
            originGlobalMap.put(key, this.manufacturer);
        }
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
        String key = keyMap.get("networkMode");
        if (key != null) {
            originGlobalMap.put(key, this.networkMode);
        }
    }

    public void setOs(String os) {
        this.os = os;
        String key = keyMap.get("os");
        if (key != null) {
            originGlobalMap.put(key, this.os);
        }
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
        String key = keyMap.get("sendTime");
        if (key != null) {
            originGlobalMap.put(key, this.sendTime);
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
        String key = keyMap.get("uid");
        if (key != null) {
            originGlobalMap.put(key, this.uid);
        }
    }

    public void setVersion(String version) {
        this.version = version;
        // As with deviceId, the trimmed version from checkVersion is what gets copied; e.g.
        // setVersion("1.2.3.test") stores 1.2.3 under code 3 if isAllDigits rejects test.
        checkVersion();
        String key = keyMap.get("version");
        if (key != null) {
            originGlobalMap.put(key, this.version);
        }
    }

    public void setXlogV(String xlogV) {
        this.xlogV = xlogV;
        String key = keyMap.get("xlogV");
        if (key != null) {
            originGlobalMap.put(key, this.xlogV);
        }
    }

    /**
     * Maps each field name to the short code used as its key in originGlobalMap, e.g. channel to 1
     * and sendTime to 22. It is static and mutable, so a change affects every instance, but only
     * for setter calls made afterwards.
     */
    public static HashMap<String, String> keyMap = new HashMap<>(30);

    static {
        keyMap.put("channel", "1");
        keyMap.put("os", "2");
        keyMap.put("version", "3");
        keyMap.put("deviceId", "4");
        keyMap.put("deviceName", "5");
        keyMap.put("deviceType", "6");
        keyMap.put("uid", "7");
        keyMap.put("appId", "8");
        keyMap.put("latitude", "9");
        keyMap.put("longitude", "10");
        keyMap.put("manufacturer", "11");
        keyMap.put("networkMode", "12");
        keyMap.put("macAddress", "13");
        keyMap.put("carrierOperator", "14");
        keyMap.put("imei", "15");
        keyMap.put("userAgent", "16");
        keyMap.put("ext", "17");
        keyMap.put("clientAb", "18");
        keyMap.put("packageName", "19");
        keyMap.put("androidId", "20");
        keyMap.put("xlogV", "21");
        keyMap.put("sendTime", "22");
    }


    /**
     * The roles are reversed: value becomes the field name that setters look up, and key becomes
     * the code. If either is null the call does nothing, and an existing name is overwritten.
     */
    public static void addCommonEncode(String key, String value) {
        if (key != null && value != null) {
            keyMap.put(value, key);
        }
    }

    public static void setGlobal(Global global) {
        sGlobal = global;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getCarrierOperato() {
        return carrierOperator;
    }

    public String getCarrierOperator() {
        return carrierOperator;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getImei() {
        return imei;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    /**
     * Returns the live map, so callers see later setter writes and can modify it directly.
     */
    public Map<String, Object> getOriginGlobalMap() {
        return originGlobalMap;
    }

    public String getOs() {
        return os;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }
}
