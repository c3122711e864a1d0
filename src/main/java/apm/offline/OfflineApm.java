/*
 * Decides whether this device is sampled and reports offline-resource cache misses for whitelisted
 * hosts. A single lazily created instance owns a background handler thread. Its constructor queues
 * config loading and the first sampling decision on that thread, and onCacheMiss queues its work
 * on the same thread, so those misses are judged only after the config has been read. The config
 * supplies a sample rate and a host whitelist, and the sampling result is cached in sampled after
 * the first computation.
 */
package apm.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.download2.DownloadBundle;
import app.env.ResourceEnv;
import app.offline3.BundleList;
import app.offline3.OfflineBundleManager;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;

import app.report.ReportModule;

import app.common.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线包资源监控
 */
public class OfflineApm {

    public static volatile OfflineApm instance;

    /**
     * Handler on workerThread's looper; runnables posted here run one at a time in the order they
     * were posted.
     */
    public Handler workerHandler;
    public HandlerThread workerThread;

    public Boolean sampled;
    public int configVersion = -1;
    /**
     * With the default of -1 no hash bucket can pass, since buckets are never negative, until a
     * config sets a rate.
     */
    public double sampleRate = -1;
    public List<String> domainWhiteList = new ArrayList<>();

    public OfflineApm() {
        workerThread = new HandlerThread("apm_service");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                loadConfig(OfflineApm.this);
                isSampled(OfflineApm.this);
            }
        });
    }

    public static OfflineApm getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance.
        if (instance == null) {
            synchronized (OfflineApm.class) {
                if (instance == null) {
                    instance = new OfflineApm();
                }
            }
        }
        return instance;
    }

    public final void onCacheMiss(final int reason, final String resource) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isSampled(OfflineApm.this)) return;
                if (!isWhitelisted(OfflineApm.this, resource)) return;

                try {
                    JSONObject resourceInfo = new JSONObject();
                    resourceInfo.put("resource", resource);

                    JSONObject miss = new JSONObject();
                    miss.put("reason", reason);
                    miss.put("configUpdateTime", getRefreshTime());
                    // Each miss also records the stored refresh time and the names of bundles
                    // still pending.
                    miss.put("pendingLines", getPendingLines());
                    resourceInfo.put("miss", miss);

                    logOfflineEvent(resourceInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isWhitelisted(OfflineApm offlineApm, String resource) {
        return offlineApm.isHostWhitelisted(resource);
    }

    public final boolean isHostWhitelisted(String url) {
        if (domainWhiteList == null || domainWhiteList.isEmpty()) return false;
        if (TextUtils.isEmpty(url)) return false;
        // The URL's host must equal a whitelist entry exactly. A URL with no host makes
        // host.equals throw, which is caught and treated as no match.
        for (String domain : domainWhiteList) {
            try {
                String host = Uri.parse(url).getHost();
                if (host.equals(domain)) return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static long getRefreshTime() {
        return Prefs.getLong(buildKey("refreshTime"));
    }

    public static JSONArray getPendingLines() {
        BundleList bundleList = OfflineBundleManager.SingletonHolder.getInstance().pendingBundles;
        JSONArray jsLines = new JSONArray();
        // Bundles with empty names are skipped, so the array can be shorter than the pending list.
        for (DownloadBundle line : bundleList.items) {
            if (!TextUtils.isEmpty(line.getBundleName())) {
                jsLines.put(line.getBundleName());
            }
        }
        return jsLines;
    }

    public static boolean isSampled(OfflineApm offlineApm) {
        return offlineApm.computeSampled();
    }

    public final boolean computeSampled() {
        if (sampled != null) {
            return sampled.booleanValue();
        }
        try {
            // Set to false before reading the device id, so an exception still leaves a cached
            // false for later calls.
            sampled = false;
            // Masking the hash with 0x7fffffff gives a non-negative value, % 10000 picks a bucket
            // from 0 to 9999, and dividing by 10000.0 maps it to 0.0 to 0.9999. For example, with
            // sampleRate 0.05 buckets 0 to 500 pass, which is 501 of 10000 devices. An empty
            // device id is never sampled.
            String deviceId = ResourceEnv.getDeviceId();
            // Sample by the device id's non-negative hash bucket
            if (!(TextUtils.isEmpty(deviceId)) && (((deviceId.hashCode() & 0x7fffffff) % 10000) / 10000.0D) <= sampleRate) {
                sampled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sampled.booleanValue();
    }

    public static String buildKey(String key) {
        // Example: with a path prefix of "abc", buildKey("refreshTime") gives
        // "prefix_abcrefreshTime".
        return "prefix_" + ResourceEnv.getPathProvider().getPrefix() + key;
    }

    public static void loadConfig(OfflineApm offlineApm) {
        IConfigCenterData listener = ResourceEnv.getConfigData();
        // The config is a JSON object with a numeric samplerate and a domainWhiteList array. A
        // domain is added only if it is not already present, so reloading does not duplicate
        // entries.
        String config = listener != null ? listener.apmSampleRate() : null;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                offlineApm.sampleRate = json.optDouble("samplerate", -1);
                final JSONArray domainWhiteListArray = json.optJSONArray("domainWhiteList");
                for (int i = 0; i < domainWhiteListArray.length(); i++) {
                    String domain = domainWhiteListArray.optString(i);
                    if (!offlineApm.domainWhiteList.contains(domain)) {
                        offlineApm.domainWhiteList.add(domain);
                    }
                }
                // Only a parsed config returns here. An empty config, bad JSON, or a missing
                // domainWhiteList array (whose null length() call throws) falls through and turns
                // sampling off.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        offlineApm.sampled = false;
    }

    public static void logOfflineEvent(String message) {
        ReportModule.ReportHolder.getInstance().report("apm_web", "offline_resource", message);
    }

}
