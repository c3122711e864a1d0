package app.config;

import app.lifecycle.AppUtils;

/**
 * Configuration handed to the voice connection, and the app-wide switches that debug logging
 * reads: debug follows AppUtils' debug mode; test mode, once set, silences debug output.
 */
public class AppConfig {

    public static boolean testMode = false;

    public final String appKey;
    public final String appSecret;
    public final String deviceId;
    public final String platform;
    public final String channel;
    public final String version;
    public final String workDirPath;
    /** Server environment: 1 online, 4 test, 6 uat. */
    public final int env;
    /** Device serial number and app version code for the connection token; unset unless given. */
    public String sn;
    public int versionCode;
    /** Key of the encrypted connection messages, built in as the SDK builds it (its cloud holds the same). */
    public String aesKey = "tingkid-voice-01";

    public AppConfig(String appKey, String appSecret, String deviceId, String platform, String channel,
                     String version, String workDirPath, int env) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.deviceId = deviceId;
        this.platform = platform;
        this.channel = channel;
        this.version = version;
        this.workDirPath = workDirPath;
        this.env = env;
    }

    /** The voice connection names appKey and appSecret its product id and secret. */
    public String productId() {
        return appKey;
    }

    public String productSecret() {
        return appSecret;
    }

    public String sn() {
        return sn;
    }

    public String deviceId() {
        return deviceId;
    }

    public String appVersion() {
        return version;
    }

    public int versionCode() {
        return versionCode;
    }

    public String channel() {
        return channel;
    }

    public int envType() {
        return env;
    }

    public static boolean isDebug() {
        return AppUtils.isDebug();
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
