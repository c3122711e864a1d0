/*
 * Reads remote settings from the "front" group of ConfigureCenterImpl and copies chosen values
 * into PreferenceStore, where other parts of the app read them locally. initConfigCenter switches
 * the environment, initialises the config center with a signature creator, registers a fetch
 * callback and then requests an update of "front". On the first successful update the callback
 * hands the XABTest bucket ids to the service manager, unregisters itself and posts applyConfig to
 * the main looper, which runs each sync method in turn; each one calls its matching refresh
 * method. The typed getters wrap the config-center reads and return the caller's default on any
 * exception, and h5UrlMap is a static cache filled on first use by getH5Url.
 */
package com.ximalaya.ting.kid.service.configcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.xmplayeradapter.cdn.CdnRaceConfigManager;
import com.ximalaya.ting.kid.youshu.YouShuWebTrackHelper;

import punch.PunchStateManager;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import app.util2.PreferenceStore;

import org.json.JSONObject;

import app.util4.JsonUtil;

import app.config2.RequestException;

public class ConfigManager {

    public static final Gson gson = new Gson();

    public static Map<String, String> h5UrlMap;

    /**
     * The callback is registered before update is called, so it is already in place when that
     * request completes.
     */
    public static void initConfigCenter(Context context, int environmentId, ICreateSignature createSignature) {
        ConfigureCenterImpl.getInstance().switchEnvironment(context, environmentId);
        ConfigureCenterImpl.getInstance().init(context, createSignature);

        ConfigureCenterImpl.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
            // Nothing happens on error and the callback stays registered, so a later successful
            // fetch can still run applyConfig.
            @Override
            public void onRequestError() {
            }

            @Override
            public void onUpdateSuccess() {
                // The bucket ids are handed over on the callback's own thread, before the
                // main-thread post.
                TingApplication.getInstance().getServiceManager().setXABTestBucketIds(
                        ConfigureCenterImpl.getInstance().getXABTestBucketIds(context));

                // Unregistering makes the callback run once: later successful updates no longer
                // re-apply config through it.
                ConfigureCenterImpl.getInstance().unRegisterConfigFetchCallback(this);
                // Apply the fetched values on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        applyConfig();
                    }

                    private void applyConfig() {
                        // The default of 10 is used when the key is absent or the read throws.
                        PunchStateManager.Companion.getInstance().setPlayTimeThreshold(ConfigManager.getIntOrDefault("punch_300_threshold_in_minutes", 10));
                        // Each sync call below only delegates to its refresh method; play-record
                        // strategy is the one refresh called directly. The string-based refreshes
                        // keep the old stored value when the config value is empty, while the
                        // boolean and int ones always overwrite it, with their defaults if need
                        // be.
                        syncMarketingPatch();
                        syncKnowledgePatch();
                        syncWifiSelection();
                        refreshPlayRecordStrategy();
                        syncKeySizeVersion();
                        syncFindErrorVersion();
                        syncNetDiagnose();
                        syncLogConfig();
                        syncSwitchToWifi();
                        syncRetryPlay();
                        syncPlayerConfig();
                        syncPadModelList();
                        syncApiRequestTrack();
                        syncCdnRace();
                        // These two run last, after every PreferenceStore write above has been
                        // done.
                        YouShuWebTrackHelper.INSTANCE.updateHybridMonitorConfig();
                        FootballConfigHelper.INSTANCE.notifyListeners();
                    }
                });
            }
        });

        try {
            // A RequestException is dropped; until a fetch succeeds, reads fall back to the
            // defaults passed to the getters.
            ConfigureCenterImpl.getInstance().update(context, "front");
        } catch (RequestException e) {
        }
    }

    /**
     * The value is stored under a different preference key than the config key; an empty or null
     * value leaves the previously stored string in place.
     */
    public static void refreshMarketingPatch() {
        try {
            String result = getStringOrDefault("MarketingPatchConf", null);

            if (!TextUtils.isEmpty(result)) {
                PreferenceStore.getInstance().putString("MarketingPatchFootball", result);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as refreshMarketingPatch: only a non-empty value replaces the stored one.
     */
    public static void refreshKnowledgePatch() {
        try {
            String result = getStringOrDefault("knowledgePatchConfig", null);

            if (!TextUtils.isEmpty(result)) {
                PreferenceStore.getInstance().putString("knowledge_patch_football_key", result);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Config key and preference key are the same here; an empty value keeps the previous list.
     */
    public static void refreshPadModelList() {
        try {
            String result = getStringOrDefault("android_pad_model_list", null);

            if (!TextUtils.isEmpty(result)) {
                PreferenceStore.getInstance().putString("android_pad_model_list", result);
            }
        } catch (Exception e) {
        }
    }

    /**
     * CdnRaceConfigManager is invalidated only after both values have been written; an exception
     * in either write skips the invalidate.
     */
    public static void refreshCdnRace() {
        try {
            PreferenceStore.getInstance().putBoolean("android_cdn_race_enable", getBoolOrDefault("android_cdn_race_enable", false));
            PreferenceStore.getInstance().putInt("android_race_experiment_key", getIntOrDefault("android_race_experiment_key", 0));

            CdnRaceConfigManager.INSTANCE.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Only a non-empty value replaces the stored string.
     */
    public static void refreshWifiSelection() {
        try {
            String result = getStringOrDefault("EnableWiFiSelectionVersion", null);

            if (!TextUtils.isEmpty(result)) {
                PreferenceStore.getInstance().putString("mmvk_key_wifi_list_by_football", result);
            }
        } catch (Exception e) {
        }
    }

    /**
     * No try is needed, since getBoolOrDefault already catches and returns false.
     */
    public static void refreshPlayRecordStrategy() {
        boolean open = getBoolOrDefault("EnableNewPlayRecordStrategy", false);

        PreferenceStore.getInstance().putBoolean("EnableNewPlayRecordStrategy", open);
    }

    /**
     * A missing key writes "", which replaces any earlier stored version.
     */
    public static void refreshKeySizeVersion() {
        PreferenceStore.getInstance().putString("key_need_to_use_key_size_version",
                getStringOrDefault("key_need_to_use_key_size_version", ""));

        PreferenceStore.getInstance().putString("key_need_to_use_key_size1_version",
                getStringOrDefault("key_need_to_use_key_size1_version", ""));
    }

    public static void refreshFindErrorVersion() {
        PreferenceStore.getInstance().putBoolean("key_need_to_find_error_version",
                getBoolOrDefault("key_need_to_find_error_version", false));
    }


    public static void refreshNetDiagnose() {
        // The default period is 5 * 60 = 300 when the key is absent.
        PreferenceStore.getInstance().putInt("item_net_diagnose_period",
                getIntOrDefault("item_net_diagnose_period", 5 * 60));
        PreferenceStore.getInstance().putBoolean("item_open_net_diagnose_switch",
                getBoolOrDefault("item_open_net_diagnose_switch", false));
        PreferenceStore.getInstance().putBoolean("item_weak_net_opt_open_0123",
                getBoolOrDefault("item_weak_net_opt_open_0123", false));
    }

    public static void refreshLogConfig() {
        PreferenceStore.getInstance().putBoolean("item_open_log_switch",
                getBoolOrDefault("item_open_log_switch", false));
        // Strategy defaults to 1, while the log switches default to false.
        PreferenceStore.getInstance().putInt("key_log_to_file_strategy",
                getIntOrDefault("key_log_to_file_strategy", 1));
        PreferenceStore.getInstance().putBoolean("item_open_log_to_file",
                getBoolOrDefault("item_open_log_to_file", false));
        PreferenceStore.getInstance().putBoolean("key_hook_http_url_connection",
                getBoolOrDefault("key_hook_http_url_connection", false));
    }

    public static void refreshSwitchToWifi() {
        PreferenceStore.getInstance().putBoolean("item_switch_to_wifi_enable",
                getBoolOrDefault("item_switch_to_wifi_enable", false));
    }

    public static void refreshRetryPlay() {
        PreferenceStore.getInstance().putBoolean("item_can_retry_play_for_403_error",
                getBoolOrDefault("item_can_retry_play_for_403_error", false));
        PreferenceStore.getInstance().putBoolean("item_fix_unknown_host_exception_0102",
                getBoolOrDefault("item_fix_unknown_host_exception_0102", false));
    }

    public static void refreshPlayerConfig() {
        PreferenceStore.getInstance().putBoolean("item_use_new_exo_player_1223",
                getBoolOrDefault("item_use_new_exo_player_1223", false));
        PreferenceStore.getInstance().putBoolean("item_player_cache_enable",
                getBoolOrDefault("item_player_cache_enable", false));
        // Lag handling and play-info preload default to true; the other player switches here
        // default to false.
        PreferenceStore.getInstance().putBoolean("item_player_lag_enable",
                getBoolOrDefault("item_player_lag_enable", true));
        PreferenceStore.getInstance().putBoolean("play_info_preload_enabled_v2",
                getBoolOrDefault("play_info_preload_enabled_v2", true));
        PreferenceStore.getInstance().putInt("play_info_preload_delay",
                getIntValue("play_info_preload_delay"));
        PreferenceStore.getInstance().putInt("play_lag_stop_preload_threshold",
                getIntOrDefault("play_lag_stop_preload_threshold", 5));
        PreferenceStore.getInstance().putInt("kid_key_exo_player_min_lag_time",
                getIntOrDefault("kid_key_exo_player_min_lag_time", 400));
        PreferenceStore.getInstance().putString("pcdn_config",
                getStringOrDefault("pcdn_config", ""));
    }

    public static void refreshApiRequestTrack() {
        PreferenceStore.getInstance().putBoolean("EnableApiRequestTrack",
                getBoolOrDefault("EnableApiRequestTrack", true));
    }

    /**
     * The sync methods are thin wrappers that applyConfig calls; each one only delegates to its
     * refresh method.
     */
    public static void syncMarketingPatch() {
        refreshMarketingPatch();
    }

    public static void syncKnowledgePatch() {
        refreshKnowledgePatch();
    }

    public static void syncPadModelList() {
        refreshPadModelList();
    }

    public static void syncCdnRace() {
        refreshCdnRace();
    }

    public static void syncWifiSelection() {
        refreshWifiSelection();
    }

    public static void syncKeySizeVersion() {
        refreshKeySizeVersion();
    }

    public static void syncFindErrorVersion() {
        refreshFindErrorVersion();
    }

    public static void syncNetDiagnose() {
        refreshNetDiagnose();
    }

    public static void syncLogConfig() {
        refreshLogConfig();
    }

    public static void syncSwitchToWifi() {
        refreshSwitchToWifi();
    }

    public static void syncApiRequestTrack() {
        refreshApiRequestTrack();
    }

    public static void syncRetryPlay() {
        refreshRetryPlay();
    }

    public static void syncPlayerConfig() {
        refreshPlayerConfig();
    }

    /**
     * Same result as getBoolOrDefault(key, false).
     */
    public static boolean getBool2(String key) {
        try {
            return ConfigureCenterImpl.getInstance().getBool("front", key, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The knowledge cards of the play page, on unless the config center turns them off.
     */
    public static boolean isKnowledgeEnabled() {
        return getBoolOrDefault("knowledgeCardEnable", true);
    }

    /**
     * Every typed getter reads the "front" group and returns defaultValue if the config center
     * throws.
     */
    public static boolean getBoolOrDefault(String key, boolean defaultValue) {
        try {
            return ConfigureCenterImpl.getInstance().getBool("front", key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * -1 marks a missing or unreadable value.
     */
    public static int getIntValue(String key) {
        return getIntOrDefault(key, -1);
    }

    /**
     * Returns "" rather than null when the key is absent or the read fails.
     */
    public static String getStringOrEmpty(String key) {
        return getStringOrDefault(key, "");
    }

    public static int getIntOrDefault(String key, int defaultValue) {
        try {
            return ConfigureCenterImpl.getInstance().getInt("front", key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The "front" group's string, as getStringOrDefault reads it. */
    public static String getGroupFrontString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        try {
            return ConfigureCenterImpl.getInstance().getString("front", key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The map is parsed only when the cache is null or empty, so one successful parse serves later
     * calls. Example: with h5UrlMap set to {"a":"b"}, getH5Url("a") gives "b" and getH5Url("x")
     * gives "". A null config string, a parse error or a null parse result all end in "".
     */
    public static String getH5Url(String path) {
        try {
            if (h5UrlMap == null || h5UrlMap.isEmpty()) {
                String h5Urls = ConfigureCenterImpl.getInstance().getString("front", "h5UrlMap");
                if (h5Urls == null) {
                    return "";
                }
                h5UrlMap = gson.fromJson(h5Urls, new TypeToken<Map<String, String>>() {
                }.getType());
            }
            String url = h5UrlMap.get(path);
            return url == null ? "" : url;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns null if the read throws.
     */
    public static JSONObject getJsonObject(String key) {
        try {
            return ConfigureCenterImpl.getInstance().getJson("front", key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The string is read with "" as its default and parsed through JsonUtil; any exception returns
     * null.
     */
    public static <T> List<T> getList(String key) {
        try {
            String jsonString = ConfigureCenterImpl.getInstance().getString("front",
                    key, "");
            Type type = new TypeToken<List<T>>() {
            }.getType();

            return (List<T>) JsonUtil.instance.fromJsonType(jsonString, type);
        } catch (Exception e) {
            return null;
        }
    }
}
