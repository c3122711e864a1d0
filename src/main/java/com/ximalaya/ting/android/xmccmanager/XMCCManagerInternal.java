/*
 * Holds the state and helpers for launching Cocos bundles and managing their hot updates. init
 * stores the context, environment, device id, bundle id and config, and opens the "cocos" MMKV
 * store. Later calls use that store for the per-environment update config, the preload flag and
 * per-bundle versions, so init must run before any method that uses mmkv or mContext. Static
 * helpers act on the running AppActivity when there is one; otherwise some of them send a
 * broadcast through the given context. Network requests, downloads and MD5 checks go through the
 * injected CocosHotUpdateConfig, and every path sits under the app's files directory.
 */
package com.ximalaya.ting.android.xmccmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo;
import com.ximalaya.ting.android.xmccmanager.bean.CocosBean;
import com.ximalaya.ting.android.xmccmanager.bean.CocosHotUpdateConfig;
import com.ximalaya.ting.android.xmccmanager.bean.DownloadProgress;
import com.ximalaya.ting.android.xmccmanager.bean.XMCheckUpdateResponse;
import com.ximalaya.ting.android.xmccmanager.hotupdate.DownloadBroadcastReceiver;
import com.ximalaya.ting.android.xmccmanager.hotupdate.XMCheckUpdateParam;
import com.ximalaya.ting.android.xmccmanager.utils.LogUtil;
import app.process.ProcessInfo;
import com.ximalaya.ting.android.xmccmanager.utils.XMFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.vallefen.javascript.AppActivity;

public class XMCCManagerInternal {
    private static final String TAG = XMCCManagerInternal.class.getSimpleName();

    private Context mContext;

    private Intent downloadIntent;
    private DownloadProgress downloadProgress;

    private int mEnv;
    private String mPackageName;
    private String mDeviceId;
    private String mHotUpdateBundleId;
    private CocosHotUpdateConfig cocosHotUpdateConfig;

    /**
     * Stays null until init, so every method that reads or writes the store needs init to have
     * run.
     */
    private MMKV mmkv;

    /**
     * getXMCheckUpdateResponse uses the singleton's instance of this field, not the one on the
     * current object.
     */
    public Gson GSON = new Gson();

    public void init(Context context, int env, String deviceId, String bundleId,
                     CocosHotUpdateConfig config) {
        this.mContext = context;
        this.mEnv = env;
        this.mDeviceId = deviceId;
        this.mHotUpdateBundleId = bundleId;
        this.cocosHotUpdateConfig = config;

        // Multi-process mode lets other processes of the app share the same stored keys.
        mmkv = MMKV.mmkvWithID("cocos", MMKV.MULTI_PROCESS_MODE);

        String packageName = mContext.getPackageName();
        String processName = ProcessInfo.getProcessName(android.os.Process.myPid());
        // Runs only in the main process, where the process name equals the package name. It moves
        // old "ccspdata" preferences into MMKV and empties them, so the move happens once, and it
        // registers the download receiver in that process alone.
        if (packageName.equals(processName)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("ccspdata",
                    Context.MODE_PRIVATE);
            mmkv.importFromSharedPreferences(sharedPreferences);
            sharedPreferences.edit().clear().commit();

            registerDownloadReceiver();
        }

        // config must be non-null here, because getLogEnable is called on it with no null check.
        LogUtil.INSTANCE.setEnable(config.getLogEnable());
    }

    /**
     * Builds per-bundle keys such as "ccresversion_game" for bundle "game"; clearCocosCache
     * removes them by the shared "ccresversion" text.
     */
    private String getCocosVersionKey(String bundleName) {
        return "ccresversion_" + bundleName;
    }

    public static String version() {
        return "";
    }

    public static String getDefaultSearchPath() {
        AppActivity appActivity = AppActivity.getContext();
        if (appActivity == null) {
            return "";
        }
        return appActivity.getDefaultSearchPath();
    }

    public static void runJSCallback(Context context, String methodName, String methodParam) {

        Js.call(methodName, methodParam);
    }

    /**
     * When no Cocos activity exists, the orientation goes out as an ACTION_SET_ORIENTATION
     * broadcast with an "orientation" extra. Without a context too, the call only logs.
     */
    public static void setOrientation(Context context, int screenOrientation) {
        AppActivity appActivity = AppActivity.getContext();
        if (appActivity == null) {
            if (context == null) {
                LogUtil.e(TAG, "setOrientation context empty!");
                return;
            }
            Intent intent = new Intent();
            intent.setAction("ACTION_SET_ORIENTATION");
            intent.putExtra("orientation", screenOrientation);
            context.sendBroadcast(intent);
            return;
        }
        appActivity.setOrientation(screenOrientation);
    }

    /**
     * Returns null when no activity exists, so callers must handle a missing config.
     */
    public static String getSceneConfig() {
        AppActivity appActivity = AppActivity.getContext();
        if (appActivity == null) {
            LogUtil.e(TAG, "getSceneConfig context empty!");
            return null;
        }
        return appActivity.getCocosBean().getConfig();
    }

    /**
     * Unlike the overload that takes a context, this one does nothing at all when no activity
     * exists.
     */
    public static void hideNativeLoading() {
        AppActivity appActivity = AppActivity.getContext();
        if (appActivity == null) {
            return;
        }
        appActivity.hideNativeLoading();
    }

    public static void hideNativeLoading(Context context) {
        AppActivity appActivity = AppActivity.getContext();
        if (appActivity == null) {
            if (context == null) {
                LogUtil.e(TAG, "hideNativeLoading context empty!");
                return;
            }
            Intent intent = new Intent();
            intent.setAction("ACTION_HIDE_LOADING");
            context.sendBroadcast(intent);
            return;
        }
        appActivity.hideNativeLoading();
    }

    /**
     * Same fallback as setOrientation: a direct call on the activity, else an ACTION_EXIT
     * broadcast.
     */
    public void exit(Context context) {
        AppActivity appActivity = AppActivity.getContext();
        if (appActivity == null) {
            if (context == null) {
                LogUtil.e(TAG, "exit context empty!");
                return;
            }
            Intent intent = new Intent();
            intent.setAction("ACTION_EXIT");
            context.sendBroadcast(intent);
            return;
        }
        appActivity.exit();
    }


    public void requestHotUpdateConfig(String url, Map<String, Object> params,
                                       XMCCNetworkInterface.RequestListener requestListener) {
        // With no config the request is dropped and requestListener is never called.
        if (cocosHotUpdateConfig == null) {
            return;
        }
        cocosHotUpdateConfig.getNetworkInterface().requestWithUrl(url, "POST", params, null,
                requestListener);
    }

    public String getHotUpdateConfig() {
        Map<String, String> hotUpdateConfigMap = getHotUpdateConfigMap();
        if (hotUpdateConfigMap == null) {
            return null;
        }
        // Entries are keyed by the environment as a string; for example, mEnv 2 reads the "2"
        // entry.
        return hotUpdateConfigMap.get(Integer.toString(mEnv));
    }

    private Map<String, String> getHotUpdateConfigMap() {
        String json = mmkv.decodeString("key_hot_update_config_cache", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A parse failure is printed and treated the same as a missing cache, by returning
            // null.
            return GSON.fromJson(json, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setHotUpdateConfig(String json) {
        // Reads, changes and writes back the whole map, so entries for other environments remain.
        // For example, {"1":a} with mEnv 2 and json b becomes {"1":a,"2":b}.
        Map<String, String> hotUpdateConfigMap = getHotUpdateConfigMap();
        if (hotUpdateConfigMap == null) {
            hotUpdateConfigMap = new HashMap<>();
        }
        hotUpdateConfigMap.put(Integer.toString(mEnv), json);
        mmkv.encode("key_hot_update_config_cache", GSON.toJson(hotUpdateConfigMap));
    }

    /**
     * Defaults to false when the flag has never been written; the overload below writes it.
     */
    public boolean preLoadEnable() {
        return mmkv.decodeBool("key_hot_update_preload_enable", false);
    }

    public void preLoadEnable(boolean toLoad) {
        mmkv.encode("key_hot_update_preload_enable", toLoad);
    }

    public void enter(Activity activity, CocosBean bean) {
        // putExtra needs bean to be Serializable or Parcelable; AppActivity receives it under
        // "cc_coscos_json_key".
        Intent intent = new Intent(activity, AppActivity.class);
        intent.putExtra("cc_coscos_json_key", bean);
        activity.startActivity(intent);
    }

    public CocosBean getCocosBean() {
        AppActivity appActivity = AppActivity.getContext();
        if (appActivity == null) {
            return null;
        }
        return appActivity.getCocosBean();
    }

    public void downloadFile(BundleDetailInfo bundleDetailInfo,
                             XMCCNetworkInterface.DownloadListener downloadListener) {
        // With no config the download is skipped and downloadListener never hears back.
        if (cocosHotUpdateConfig == null) {
            return;
        }
        cocosHotUpdateConfig.getNetworkInterface().download(bundleDetailInfo, downloadListener);
    }

    public void setHotUpdateVersion(String bundleName, String version) {
        // A null version is ignored, so any stored version stays.
        if (version == null) {
            return;
        }
        mmkv.encode(getCocosVersionKey(bundleName), version);
    }


    public String getHotUpdateVersion(String bundleName) {
        return mmkv.decodeString(getCocosVersionKey(bundleName));
    }


    public void clearHotUpdateVersion(String bundleName) {
        mmkv.removeValueForKey(getCocosVersionKey(bundleName));
    }

    /**
     * Deletes the whole zip root, including the zips of every bundle.
     */
    public void clearZip() {
        XMFileUtils.INSTANCE.deleteFileOrDir(getCocosZipRootPath());
    }

    /**
     * Matching is by the "bundleName_" prefix used in zip names. listFiles
     * returns null when the zip root does not exist.
     */
    public void clearZip(String bundleName) {
        // For example, getCocosDownloadTargetFile names a zip "game_1.2.0", which the "game_"
        // filter selects.
        try {
            // zip files of this bundle
            File[] files = new File(getCocosZipRootPath()).listFiles((dir, name) -> name.startsWith(bundleName + "_"));
            if (files == null) {
                return;
            }
            for (File file : files) {
                XMFileUtils.INSTANCE.deleteFileOrDir(file.getAbsolutePath());
            }
        } catch (Exception e) {
            // A failure part way through is only printed, so some zips may stay behind.
            e.printStackTrace();
        }
    }


    /**
     * Deletes the cccache and cctemp directories, the cached update config and every stored bundle
     * version. Zips under the zip root are left in place.
     */
    public void clearCocosCache() {
        String filesDir = mContext.getFilesDir().getAbsolutePath();

        String ccCachePath = filesDir + File.separator + "cccache";
        if (XMFileUtils.INSTANCE.isFileExist(ccCachePath)) {
            XMFileUtils.INSTANCE.deleteFileOrDir(ccCachePath);
        }
        String ccTempPath = filesDir + File.separator + "cctemp";
        if (XMFileUtils.INSTANCE.isFileExist(ccTempPath)) {
            XMFileUtils.INSTANCE.deleteFileOrDir(ccTempPath);
        }

        removeConfigCache();

        removeKeyStartsWith("ccresversion");
    }


    public int getUnzipRetryMax() {
        if (cocosHotUpdateConfig == null) {
            // Without a config, unzipping is allowed 3 retries; getCopyRetryMax uses the same
            // fallback.
            return 3;
        }
        return cocosHotUpdateConfig.getUnzipRetryMax();
    }

    public int getCopyRetryMax() {
        if (cocosHotUpdateConfig == null) {
            return 3;
        }
        return cocosHotUpdateConfig.getCopyRetryMax();
    }

    public void preLoadProgress(String bundleName, String version,
                                String env, float progress, int status, String msg) {

        // Each call builds a new intent and progress object and keeps them in fields. The progress
        // is sent as the "key_preload_download_progress" extra.
        downloadIntent = new Intent("ACTION_DOWNLOAD_PROGRESS");
        downloadProgress = new DownloadProgress(bundleName, version, env, progress, status, msg);
        downloadIntent.putExtra("key_preload_download_progress", downloadProgress);
        mContext.sendBroadcast(downloadIntent);
    }

    public String getCocosZipRootPath() {
        return mContext.getFilesDir().getAbsolutePath() + File.separator + "cocos_zip_root";
    }

    public String getHotUpdateCacheDirPath(String folder) {
        // For example, folder "game" gives <filesDir>/cccache/game, which lies inside the
        // directory that clearCocosCache deletes.
        String relativePath = "cccache" + File.separator + folder;
        return mContext.getFilesDir().getAbsolutePath() + File.separator + relativePath;
    }

    public String getPackageName() {
        // Reads the package name once and reuses it afterwards.
        if (mPackageName == null) {
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public Map<String, Object> getCheckUpdateParams() {
        XMCheckUpdateParam.AppInfo appInfo = new XMCheckUpdateParam.AppInfo();
        appInfo.setChannel("cocos");
        XMCheckUpdateParam.DeviceInfo deviceInfo = new XMCheckUpdateParam.DeviceInfo();
        deviceInfo.setOs("android");

        try {
            // If getPackageInfo throws, the package name, app version and every device field
            // except os stay unset, since they are set after it inside the try.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            appInfo.setPackageName(mHotUpdateBundleId);
            appInfo.setVersion(info.versionName);

            deviceInfo.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo.setDeviceType(Build.MODEL);
            // With no device id, a new random UUID is made on each call, so every request sends a
            // different id.
            deviceInfo.setDeviceId(TextUtils.isEmpty(mDeviceId) ? UUID.randomUUID().toString() : mDeviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        XMCheckUpdateParam param = new XMCheckUpdateParam();
        param.setAppKey("");
        param.setAppInfo(appInfo);
        param.setDeviceInfo(deviceInfo);
        // The bundle list is always sent empty.
        param.setBundleList(new ArrayList<>());

        return param.toMap();
    }

    public XMCheckUpdateResponse getXMCheckUpdateResponse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Returns null both for empty input and for JSON that Gson cannot parse.
            return XMCCManager.getInstance().GSON.fromJson(json, XMCheckUpdateResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCheckUpdateUrl() {
        String url;
        long timestamp = System.currentTimeMillis();
        // cocosHotUpdateConfig must be non-null here. A configured URL is returned as is, with no
        // timestamp.
        String urlFromConfig = cocosHotUpdateConfig.getCheckConfigUpdateUrl();
        if (!TextUtils.isEmpty(urlFromConfig)) {
            return urlFromConfig;
        } else if (mEnv == 1) {
            url = "https://mobile.test.example/dog-portal/check/14/";
        } else if (mEnv == 2) {
            url = "https://mobile.uat.example/dog-portal/check/14/";
        } else {
            url = "https://mobile.example/dog-portal/check/14/";
        }

        // Adds the current time in milliseconds to the path, so each built-in URL differs from
        // call to call.
        url = url + timestamp;
        return url;
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter("action_cocos_download");
        // Called only from init in the main process; there is no matching unregister call.
        mContext.registerReceiver(new DownloadBroadcastReceiver(), intentFilter);
    }

    public File getCocosDownloadTargetFile(BundleDetailInfo info) {

        // For example, bundle "game" at version "1.2.0" maps to <zip root>/game_1.2.0, the name
        // clearZip(String) looks for.
        return new File(getCocosZipRootPath(), info.getBundleName() + "_" + info.getVersion());
    }

    public Boolean checkFileMd5(File targetFile, BundleDetailInfo bundleDetailInfo) {
        // String equals is case-sensitive, so both sides must use the same hex letter case to
        // match.
        return getFileMd5(targetFile).equals(bundleDetailInfo.getMd5());
    }

    public BundleDetailInfo getDetailInfoFromJson(String json, String bundleName) {
        // Returns null when the JSON is empty or cannot be parsed.
        XMCheckUpdateResponse response = XMCCManager.getInstance().getXMCheckUpdateResponse(json);
        if (response != null) {
            return response.findBundleDetailInfo(bundleName);
        }
        return null;
    }


    public String getCocosUnzipDir() {
        // This is the same cctemp directory that clearCocosCache deletes.
        return mContext.getFilesDir().getAbsolutePath() + File.separator + "cctemp";
    }

    public String getFileMd5(File file) {
        if (cocosHotUpdateConfig != null) {
            return cocosHotUpdateConfig.getICocosFile().getFileMd5(file);
        }
        return "";
    }

    public void removeConfigCache() {
        mmkv.removeValueForKey("key_hot_update_config_cache");
    }

    public void removeKeyStartsWith(String preFix) {
        String[] allKeys = mmkv.allKeys();
        if (allKeys == null) {
            return;
        }
        for (String key : allKeys) {
            if (key == null) {
                continue;
            }
            // Matches by contains, not startsWith, so a key with the text anywhere in it is
            // removed too.
            if (key.contains(preFix)) {
                mmkv.removeValueForKey(key);
            }
        }
    }
}
