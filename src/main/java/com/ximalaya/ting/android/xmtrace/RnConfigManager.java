/*
 * Keeps per-bundle React Native trace config state in memory and in the "rn_trace_config.cfg"
 * shared preferences file, and starts config downloads. updateVersion puts a bundle's VersionInfo
 * on its cached RNInfo and persists it as JSON under the bundle key. updateVersionIfChanged
 * compares the new version with the cached one and, on a change or when forced, calls
 * scheduleSave, which submits a ConfigManager2 download request. clearCache removes each known
 * bundle's preference entry and its cached config file.
 */
package com.ximalaya.ting.android.xmtrace;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.model.ConfigInfo;
import com.ximalaya.ting.android.xmtrace.model.RNInfo;

import app.trace.ViewTraceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class RnConfigManager {
    /**
     * Holder-class singleton: the JVM creates the instance when the holder class is first loaded,
     * which happens on the first getInstance call.
     */
    public static class RnConfigManagerHolder {
        public static RnConfigManager instance = new RnConfigManager();
    }

    public static RnConfigManager getInstance() {
        return RnConfigManagerHolder.instance;
    }

    /**
     * Keyed by bundle name; both update methods look entries up here and leave RNInfo untouched
     * when the bundle is absent.
     */
    public ConcurrentMap<String, RNInfo> rnInfos = new ConcurrentHashMap<>();
    /**
     * Bundle name to version; updateVersionIfChanged treats a missing entry as a reason to
     * download again even when the version is unchanged.
     */
    public Map<String, String> bundleVersions = new HashMap<>();

    /**
     * Two int slots: slot 0 being 1 enables the forced download in updateVersionIfChanged, and
     * setReady writes 1 into slot 1.
     */
    public AtomicIntegerArray flags = new AtomicIntegerArray(2);
    public Object lock = new Object();

    public void clearCache(Context context) {
        if (rnInfos == null) {
            return;
        }

        // Only bundles currently in rnInfos are cleared, and the loop leaves rnInfos itself
        // unchanged.
        for (Map.Entry<String, RNInfo> entry : rnInfos.entrySet()) {
            removeConfigPref(context, entry.getKey());
            // Must match the file name that scheduleSave gives the download request,
            // "<bundle>_rn_config.cfg".
            String fileName = entry.getKey() + "_rn_config.cfg";
            File file = new File(TraceConfig.cacheDir, fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Downloads only when the device is online and the config version carries a non-empty value;
     * otherwise it returns quietly.
     */
    public final void scheduleSave(RNInfo rnInfo) {
        if (!ViewTraceUtils.isNetworkConnected(XmTraceApi.getInstance().getContext())) {
            return;
        }

        // getVersionValue reads the field directly, so rnInfo must already hold a non-null config
        // version.
        if (TextUtils.isEmpty(getVersionValue(rnInfo.getConfigVersion()))) {
            return;
        }

        ConfigManager2.ConfigRequest configRequest = new ConfigManager2.ConfigRequest(
                rnInfo.getConfigVersion(),
                getVersionValue(rnInfo.getConfigVersion()),
                rnInfo.getRnBundleName() + "_rn_config.cfg", true);
        ConfigManager2.submitDownloadTask(configRequest);
    }

    public final String getVersionValue(ConfigInfo.VersionInfo configVersion) {
        return configVersion.versionValue;
    }

    /**
     * apply() writes asynchronously, and any exception is swallowed, so a failed removal goes
     * unnoticed.
     */
    public void removeConfigPref(Context context, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences("rn_trace_config.cfg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public synchronized void putBundleVersion(String bundle, String name, String version) {
        bundleVersions.put(bundle, version);
    }

    public void updateVersion(ConfigInfo.VersionInfo versionInfo) {
        if (versionInfo == null || versionInfo.getBundle() == null) {
            return;
        }

        RNInfo rnInfo = rnInfos.get(versionInfo.getBundle());
        if (rnInfo != null) {
            rnInfo.setConfigVersion(versionInfo);
        }

        persistVersion(versionInfo.getBundle(), versionInfo);
    }

    /**
     * The preference key is whatever name the caller passes; updateVersion passes the bundle name,
     * so the stored JSON overwrites any earlier entry for that bundle.
     */
    public void persistVersion(String versionName, ConfigInfo.VersionInfo versionInfo) {
        try {
            SharedPreferences sp = XmTraceApi.getInstance().getContext().getSharedPreferences("rn_trace_config.cfg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            Gson gson = new Gson();
            editor.putString(versionName, gson.toJson(versionInfo));
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Example: a cached version differing from vi → store vi and download; equal versions but
     * flags[0] == 1 and no bundleVersions entry → also store and download; otherwise nothing.
     */
    public void updateVersionIfChanged(String version, ConfigInfo.VersionInfo vi) {
        if (rnInfos == null || vi == null) {
            return;
        }
        RNInfo rnInfo = rnInfos.get(version);
        if (rnInfo == null) {
            return;
        }
        if (!vi.equals(rnInfo.getConfigVersion())) {
            rnInfo.setConfigVersion(vi);
            scheduleSave(rnInfo);
        } else if (flags.get(0) == 1 && bundleVersions.get(version) == null) {
            rnInfo.setConfigVersion(vi);
            scheduleSave(rnInfo);
        }
    }

    public void setReady() {
        flags.set(1, 1);
    }
}
