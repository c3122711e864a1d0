package com.ximalaya.ting.android.xmtrace;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.model.ConfigInfo;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.core.TraceDataProvider;

/**
 * Settings of the trace SDK: where its config comes from and is kept, which config version is
 * in use, which server environment it talks to (1 production, 4 test, 6 UAT) and the agent that
 * saves and sends its events. What has to survive a restart is kept in shared preferences.
 */
public class TraceConfig {

    private static final String PREFS_NAME = "xmtrace_config";
    private static final String KEY_SERVICE_TYPE = "trace_service_type";
    private static final String KEY_VERSION_INFO = "trace_version_info";
    private static final String KEY_XLOG_CONFIG_ID = "xlog_config_id";
    private static final String KEY_LAUNCH_INFO = "trace_launch_info";

    /**
     * Where downloaded config files are kept.
     */
    public static String cacheDir;
    /**
     * The key config files are xor-ed with, from the manifest meta-data "xmtrace_config_key".
     */
    public static String secretKey;

    private final Context context;
    private TraceAgent callback;
    private String appId;
    private boolean enabled = true;
    private int uploadCount;
    private String launchInfo;
    private ConfigInfo.VersionInfo versionInfo;
    private ConfigInfo.VersionInfo overrideVersion;
    private final Set<String> oriViewIdMetaIds = new HashSet<>();
    private final HashSet<Integer> ubtSourceMetaIds = new HashSet<>();

    public TraceConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = new File(this.context.getFilesDir(), "xmtrace");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cacheDir = dir.getAbsolutePath();
        secretKey = readMetaData(this.context, "xmtrace_config_key");
        String saved = getPrefs(this.context).getString(KEY_VERSION_INFO, null);
        if (!TextUtils.isEmpty(saved)) {
            try {
                versionInfo = new Gson().fromJson(saved, ConfigInfo.VersionInfo.class);
            } catch (Exception e) {
                versionInfo = null;
            }
        }
    }

    private static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data != null ? data.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * The app's agent, which writes the events to the log and sends them.
     */
    public synchronized TraceAgent getCallback() {
        if (callback == null) {
            callback = new TraceDataProvider(context, null, ServiceHttpClient.getInstance());
        }
        return callback;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void updateLaunchInfo(String launchInfo, boolean save) {
        this.launchInfo = launchInfo;
        if (save) {
            getPrefs(context).edit().putString(KEY_LAUNCH_INFO, launchInfo).apply();
        }
    }

    /**
     * The version of the config in use; null before one was downloaded.
     */
    public ConfigInfo.VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public int getConfigCid() {
        ConfigInfo.VersionInfo info = versionInfo;
        return info != null ? info.cid : 0;
    }

    /**
     * A newer version the server named, to be downloaded.
     */
    public void setOverrideVersion(ConfigInfo.VersionInfo versionInfo) {
        this.overrideVersion = versionInfo;
    }

    /**
     * The downloaded config of this version is now the one in use.
     */
    public void setConfig(ConfigInfo.VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        if (versionInfo != null && versionInfo.equals(overrideVersion)) {
            overrideVersion = null;
        }
    }

    public void saveVersionInfo(Context context, ConfigInfo.VersionInfo versionInfo) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(KEY_VERSION_INFO, versionInfo == null ? null : new Gson().toJson(versionInfo)).apply();
    }

    /**
     * Deletes the downloaded configs and forgets their version, so the next check downloads
     * again.
     */
    public void clearConfigs(Context context) {
        if (cacheDir != null) {
            File[] files = new File(cacheDir).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
        versionInfo = null;
        overrideVersion = null;
        if (context != null) {
            getPrefs(context).edit().remove(KEY_VERSION_INFO).apply();
        }
    }

    public String getConfigFileName() {
        return "trace_config_" + getEnvironment() + ".cfg";
    }

    public int getEnvironment() {
        return getPrefs(context).getInt(KEY_SERVICE_TYPE, 1);
    }

    public boolean isValidType(int type) {
        return type == 1 || type == 4 || type == 6;
    }

    public void saveServiceType(Context context, int type) {
        if (context == null || !isValidType(type)) {
            return;
        }
        getPrefs(context).edit().putInt(KEY_SERVICE_TYPE, type).apply();
        clearConfigs(context);
    }

    public int getXlogConfigId(Context context) {
        return context == null ? 0 : getPrefs(context).getInt(KEY_XLOG_CONFIG_ID, 0);
    }

    public void setXlogConfigId(Context context, int configId) {
        if (context != null) {
            getPrefs(context).edit().putInt(KEY_XLOG_CONFIG_ID, configId).apply();
        }
    }

    private String getBaseUrl() {
        switch (getEnvironment()) {
            case 4:
                return "https://xdcs-collector.test.example/";
            case 6:
                return "https://xdcs-collector.uat.example/";
            default:
                return "https://xdcs-collector.example/";
        }
    }

    /**
     * Where the latest config versions are asked for.
     */
    public String getCdnUrl() {
        return getBaseUrl() + "api/v1/trace/config/versions";
    }

    public String getDebugUrl() {
        return getBaseUrl() + "api/v1/trace/config/debug";
    }

    public String getTrackNameUrl() {
        return getBaseUrl() + "api/v1/trace/track";
    }

    public boolean getInitialized() {
        return true;
    }

    public boolean getAutoUpload() {
        return true;
    }

    public boolean getClickEnabled() {
        return true;
    }

    public boolean getPageEnabled() {
        return true;
    }

    public boolean getScrollEnabled() {
        return true;
    }

    public boolean getExposureEnabled() {
        return true;
    }

    public boolean isEventDedupEnabled() {
        return true;
    }

    public boolean isResetClearDbCache() {
        return false;
    }

    /**
     * The shortest time between two exposure batches, in milliseconds.
     */
    public long getMaxBatchSize() {
        return 500L;
    }

    /**
     * Whether the events of this metaId report the original id of their view.
     */
    public boolean needOriViewId(String metaId) {
        return oriViewIdMetaIds.contains(metaId);
    }

    /**
     * The metaIds of the events that become trace sources.
     */
    public HashSet<Integer> getUbtConfig() {
        return ubtSourceMetaIds;
    }
}
