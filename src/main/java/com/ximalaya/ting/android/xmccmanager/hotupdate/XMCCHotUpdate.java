/*
 * Asks a remote service for a newer resource bundle, downloads its zip, unpacks it and replaces
 * the local resource directory, then reports progress and a final error code to the loading view
 * and the listener. doUpdate starts the chain checkUpdate, doWithResponse, downloadFile,
 * doWithZipFile, and each step either calls the next one or ends with updateFinish and an error
 * code. Progress and finish are posted to the Handler built in the constructor. The installed
 * version is kept in shared preferences per bundle name and compared with the remote version to
 * decide whether to download.
 */
package com.ximalaya.ting.android.xmccmanager.hotupdate;

import com.ximalaya.ting.android.xmccmanager.bean.XMCheckUpdateResponse;

import com.ximalaya.ting.android.xmccmanager.XMCCLoadingInterface.HotUpdateListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.ximalaya.ting.android.xmccmanager.XMCCLoadingInterface;
import com.ximalaya.ting.android.xmccmanager.XMCCManagerInternal;
import com.ximalaya.ting.android.xmccmanager.XMCCNetworkInterface;
import com.ximalaya.ting.android.xmccmanager.utils.XMFileUtils;
import com.ximalaya.ting.android.xmccmanager.utils.XMHelperUtils;
import com.ximalaya.ting.android.xmccmanager.utils.XMZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class XMCCHotUpdate {

    private static final String TAG = XMCCHotUpdate.class.getSimpleName();

    private static final String CC_CHECKUPDATE_TEST_URL = "https://mobile.test.hotupdate.example/dog-portal/check/14/";
    private static final String CC_CHECKUPDATE_UAT_URL = "https://mobile.uat.hotupdate.example/dog-portal/check/14/";
    private static final String CC_CHECKUPDATE_URL = "https://mobile.hotupdate.example/dog-portal/check/14/";

    /**
     * These codes reach the listener's finish. doShowTips gives each nonzero code its own tip, and
     * ERROR_CODE_UNKNOWN or any other value gets the generic text.
     */
    public static final int ERROR_CODE_NO_ERROR = 0;
    public static final int ERROR_CODE_CHECKUPDATE = 1;
    public static final int ERROR_CODE_DOWNLOAD = 2;
    public static final int ERROR_CODE_UNZIP = 3;
    public static final int ERROR_CODE_UNKNOWN = 99;

    // 进度条逻辑: start + 等待response 20% + 等待下载zip 75% + wait finish
    private static final float MAGIC_REQUEST_PROGRESS = 0.2f;
    private static final float MAGIC_PROGRESS_FACTOR = 0.75f;
    /**
     * Every finish sets the bar to 0.95, even after an early error. A complete download also
     * reaches 0.2 + 1.0 * 0.75 = 0.95, so the bar does not jump at the end.
     */
    private static final float MAGIC_PROGRESS_TOTAL = 0.95f;

    private static final String CC_TEMP_DIR = "cctemp";
    public static final String CC_RES_VERSION_KEY = "ccresversion";

    private String bundleName;
    private int env = 0; // 0-正式, 1-测试, 2-uat
    private boolean hotUpdateEnable = true;
    /**
     * Set to null by cancel, and every use checks for null, so a cancelled update stops reporting.
     */
    private HotUpdateListener mListener;

    /**
     * When set, resources are installed and validated here; when null, the default search path
     * under the app files directory is used.
     */
    private String mDestDirectory = null;
    private String mPackageName = null;
    private String mDeviceId;
    /**
     * Remote version of the bundle being downloaded. doWithResponse sets it, and it is written to
     * preferences only after a successful install.
     */
    private String mNewestVersion;

    private XMCCNetworkInterface mNetworkInterface;
    private XMCCLoadingInterface mLoadingInterface;
    private Context mContext;
    private Handler mHandler;

    public interface HotUpdateListener {
        void finish(int errorCode);
    }

    public XMCCHotUpdate(Context context, String bundleName, XMCCNetworkInterface networkInterface, XMCCLoadingInterface loadingInterface, HotUpdateListener listener) {
        mContext = context;
        this.bundleName = bundleName;
        mNetworkInterface = networkInterface;
        mLoadingInterface = loadingInterface;
        mListener = listener;

        this.hotUpdateEnable = true;
        this.env = 0;
        mNewestVersion = null;

        // This Handler is bound to the Looper of the thread that builds this object, so
        // construction needs a thread with a Looper, and every posted progress and finish call
        // runs there.
        mHandler = new Handler();
    }

    public void setListener(HotUpdateListener listener) {
        mListener = listener;
    }

    public void setHotUpdateEnable(boolean enable) {
        hotUpdateEnable = enable;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setDestDirectory(String destDirectory) {
        mDestDirectory = destDirectory;
    }

    /**
     * Drops the network, loading and listener references. Runnables already posted still run, but
     * they find null references and do nothing. Later steps that need the network end with an
     * error code that nobody receives.
     */
    public void cancel() {
        Log.d(TAG, "HotUpdate Cancel");
        mNetworkInterface = null;
        mLoadingInterface = null;
        mListener = null;
    }

    public void writeLog(String message) {
        XMHelperUtils.writeLog(TAG, message);
    }

    private String currentVersion() {
        // Returns null when no install has been recorded for this bundle, and shouldUpdate treats
        // that as needing an update.
        SharedPreferences prefs = mContext.getSharedPreferences("ccspdata", Context.MODE_PRIVATE);
        String version = prefs.getString(getVersionKey(), null);
        return version;
    }

    private void updateVersion(String version) {
        // A null version leaves the stored value untouched.
        if (version == null) {
            return;
        }

        SharedPreferences prefs = mContext.getSharedPreferences("ccspdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getVersionKey(), version);
        // commit writes synchronously, so the version is stored before doWithZipFile returns true.
        editor.commit();
    }

    private String getVersionKey() {
        // The key is per bundle: a bundle named game gives ccresversion_game.
        return CC_RES_VERSION_KEY + "_" + bundleName;
    }

    private String getCheckUpdateUrl() {
        long now = System.currentTimeMillis();
        String url = CC_CHECKUPDATE_URL;

        if (env == 1) {
            url = CC_CHECKUPDATE_TEST_URL;
        } else if (env == 2) {
            url = CC_CHECKUPDATE_UAT_URL;
        }

        // The current time in milliseconds is appended as the last path segment, so each request
        // URL is different.
        url =  url + now;
        return url;
    }

    private Map<String, Object> getCheckUpdateParams() {
        XMCheckUpdateParam.AppInfo app = new XMCheckUpdateParam.AppInfo();
        app.setChannel("cocos");

        XMCheckUpdateParam.DeviceInfo device = new XMCheckUpdateParam.DeviceInfo();
        device.setOs("android");

        try {
            PackageInfo info =  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

            String packageName = info.packageName;
            String version = info.versionName;
            String osVersion = Build.VERSION.RELEASE;
            String deviceModel = Build.MODEL;

            // A package name given through setPackageName overrides the installed app's own.
            if (mPackageName != null) {
                packageName = mPackageName;
            }

            app.setPackageName(packageName);
            app.setVersion(version);
            device.setOsVersion(osVersion);
            device.setDeviceType(deviceModel);

            if (mDeviceId != null) {
                device.setDeviceId(mDeviceId);
            } else {
                // Without a set device id, a new random UUID is sent on every check.
                device.setDeviceId(UUID.randomUUID().toString());
            }
        } catch (Exception e) {
            // On failure the request is still built, using whichever fields were set before the
            // exception.
            e.printStackTrace();
            writeLog("getCheckUpdateParams fail with exception: " + e.getMessage());
        }

        XMCheckUpdateParam param = new XMCheckUpdateParam();
        param.setAppKey("");
        param.setAppInfo(app);
        param.setDeviceInfo(device);
        param.setBundleList(new ArrayList<>());

        return param.toMap();
    }

    private XMCheckUpdateResponse.BundleDetailInfo getCocosBundle(List<XMCheckUpdateResponse.BundleDetailInfo> list) {
        if (bundleName == null) {
            return null;
        }

        // Returns the first entry whose name matches exactly. A null bundle name or no match
        // returns null, which doWithResponse reports as ERROR_CODE_CHECKUPDATE.
        for (XMCheckUpdateResponse.BundleDetailInfo one : list) {
            if (bundleName.equals(one.getBundleName())) {
                return one;
            }
        }

        return null;
    }

    /**
     * Runs on the handler thread, and after cancel there is no loading view, so the call is
     * skipped.
     */
    public void updateProgressInner(float progress) {
        if (mLoadingInterface != null) {
            mLoadingInterface.setProgress(progress);
        }
    }

    public void updateProgress(final float progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateProgressInner(progress);
            }
        });
    }

    /**
     * Sets the bar to 0.95, shows any tip, then notifies the listener. Exceptions from the view or
     * the listener are caught and printed, so the posted runnable does not throw.
     */
    public void updateFinishInner(int errNo) {
        try {
            if (mLoadingInterface != null) {
                mLoadingInterface.setProgress(MAGIC_PROGRESS_TOTAL);
            }

            doShowTips(errNo);

            if (mListener != null) {
                mListener.finish(errNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resources count as valid when main.js exists in the target directory: the custom one when
     * set, otherwise the default search path.
     */
    private boolean isResourceValid() {
        if (mDestDirectory != null) {
            return XMFileUtils.isFileExist(mDestDirectory + File.separator + "main.js");
        }
        return XMCCHotUpdate.isResourceValid(mContext);
    }

    private void doShowTips(int errNo) {
        if (mLoadingInterface == null) {
            return;
        }

        // Success never shows a tip.
        if (errNo == ERROR_CODE_NO_ERROR) {
            return;
        }

        try {
            if (isResourceValid()) {
                // 若资源包有效，即使更新失败，也无需提示
                return;
            }

            String tips = "资源包加载失败，请点击左上角，退出后再试一次吧～";

            switch (errNo) {
                case ERROR_CODE_CHECKUPDATE:
                    tips = "检查更新失败，请点击左上角，退出后再试一次吧～";
                    break;
                case ERROR_CODE_DOWNLOAD:
                    tips = "资源包下载失败，请点击左上角，退出后再试一次吧～";
                    break;
                case ERROR_CODE_UNZIP:
                    tips = "资源包解压失败，请点击左上角，退出后再试一次吧～～";
                    break;
                default:
                    break;
            }

            mLoadingInterface.setTips(tips);
        } catch (Exception e) {
            writeLog("showTips fail: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void updateFinish(final int errNo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateFinishInner(errNo);
            }
        });
    }

    private void checkUpdate() {
        try {
            // With no network interface, which includes after cancel, the update ends at once with
            // ERROR_CODE_CHECKUPDATE.
            if (mNetworkInterface == null) {
                writeLog("checkUpdate fail: network interface not implement");
                updateFinish(ERROR_CODE_CHECKUPDATE);
                return;
            }

            String url = getCheckUpdateUrl();
            Map<String, Object> params = getCheckUpdateParams();

            mNetworkInterface.requestWithUrl(url, "POST", params, null, new XMCCNetworkInterface.RequestListener() {
                @Override
                public void onRequestFinish(boolean success, String responseString, String errMsg) {
                    // This is reported on both success and failure, so the bar moves to 20% before
                    // either the download starts or the update finishes.
                    updateProgress(MAGIC_REQUEST_PROGRESS);

                    if (success) {
                        // The response is handled on whatever thread the network layer calls back
                        // on; only progress and finish are posted to the handler.
                        doWithResponse(responseString);
                    } else {
                        writeLog("check update fail, " + errMsg);
                        updateFinish(ERROR_CODE_CHECKUPDATE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("doUpdate fail with exception: " + e.getMessage());
            updateFinish(ERROR_CODE_CHECKUPDATE);
        }
    }

    private void downloadFile(String fileUrl) {
        try {
            if (mNetworkInterface == null) {
                writeLog("downloadFile fail: network interface not implement");
                updateFinish(ERROR_CODE_DOWNLOAD);
                return;
            }

            mNetworkInterface.downloadWithUrl(fileUrl, new XMCCNetworkInterface.DownloadListener() {
                @Override
                public void onDownloadFinish(boolean success, String localFile, String errMsg) {
                    if (success) {
                        // Unpacking and copying run inside the download callback. A false result
                        // from either unzip or the merge is reported as ERROR_CODE_UNZIP.
                        boolean ret = doWithZipFile(localFile);
                        updateFinish(ret ? ERROR_CODE_NO_ERROR : ERROR_CODE_UNZIP);
                    } else {
                        writeLog("download file fail, " + errMsg);
                        updateFinish(ERROR_CODE_DOWNLOAD);
                    }
                }

                @Override
                public void onProgressChange(float ratio) {
                    Log.d("Download","downloading = "+ratio);
                    // Maps a download ratio from 0 to 1 onto 0.2 to 0.95; a ratio of 0.5 gives 0.2
                    // + 0.5 * 0.75 = 0.575.
                    updateProgress(MAGIC_REQUEST_PROGRESS + ratio * MAGIC_PROGRESS_FACTOR);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("downloadFile fail with exception: " + e.getMessage());
            updateFinish(ERROR_CODE_DOWNLOAD);
        }
    }

    private boolean unzip(String zipFile, String destFilePath) {
        try {
            // Exceptions are logged and turned into false, so doWithZipFile can report
            // ERROR_CODE_UNZIP.
            XMZipUtils.unZip(zipFile, destFilePath);
            return true;
        } catch (Exception e) {
            writeLog("unzip fail, " + zipFile + " to " + destFilePath + ", " + e.getMessage());
            return false;
        }
    }

    private boolean mergeContents(String sourcePath, String destPath) {
        try {
            XMFileUtils.copyDir(sourcePath, destPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean shouldUpdate(String version) {
        // Checks run in order: missing main.js forces an update, then a missing local version
        // forces one, then a null remote version skips it. Otherwise any string difference counts,
        // so local 1.2 with remote 1.3 updates, and so would remote 1.1.
        if (!isResourceValid()) {
            // 本地资源未成功时，重新更新一次
            return true;
        }

        String localVersion = currentVersion();

        if (localVersion == null) {
            // 无版本信息时，必须更新
            return true;
        }

        if (version == null) {
            // 本地有版本信息，且远端无版本信息，不需要更新
            return false;
        }

        // 版本不空，直接比较是否相同，不相同就需要更新
        return !localVersion.equals(version);
    }

    public void doUpdate() {
        // A disabled update finishes with ERROR_CODE_UNKNOWN and makes no network call; the
        // generic tip appears only if local resources are missing.
        if (!hotUpdateEnable) {
            updateFinish(ERROR_CODE_UNKNOWN);
            return;
        }

        checkUpdate();
    }

    public void doWithResponse(String response) {
        if (response == null) {
            writeLog("doWithResponseString: response string empty");
            updateFinish(ERROR_CODE_CHECKUPDATE);
            return;
        }

        String fileUrl = null;

        try {
            XMCheckUpdateResponse res = XMCheckUpdateResponse.fromResponseString(response);

            // A null or empty data list leaves fileUrl null, which ends with
            // ERROR_CODE_CHECKUPDATE.
            if (res.getData() != null && res.getData().size() > 0) {
                XMCheckUpdateResponse.BundleDetailInfo pkg = getCocosBundle(res.getData());

                if (pkg != null) {
                    // A bundle that is already current finishes with success and no download.
                    if (!shouldUpdate(pkg.getVersion())) {
                        updateFinish(ERROR_CODE_NO_ERROR);
                        return;
                    }
                    fileUrl = pkg.getUrl();
                    // Stored here so doWithZipFile can record it once installation succeeds.
                    mNewestVersion = pkg.getVersion();
                }
            }

            if (fileUrl == null) {
                writeLog("fileUrl empty, cocos bundle not found");
                updateFinish(ERROR_CODE_CHECKUPDATE);
                return;
            }

            downloadFile(fileUrl);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("doWithResponse fail with exception: " + e.getMessage());
            updateFinish(ERROR_CODE_CHECKUPDATE);
        }
    }

    public boolean doWithZipFile(String zipFile) {
        String basePath = mContext.getFilesDir().getAbsolutePath() + File.separator;
        String destPath = basePath + CC_TEMP_DIR;

        // The temporary directory is cleared first so files from an earlier unpack do not mix with
        // this one.
        XMFileUtils.deleteDir(destPath);

        if (!unzip(zipFile, destPath)) {
            return false;
        }

        String newPath = null;

        if (mDestDirectory == null) {
            newPath = basePath + XMCCManagerInternal.getDefaultSearchPath();
        } else {
            newPath = mDestDirectory;
        }

        // The old resources are deleted before copying. If the copy fails, main.js is gone,
        // isResourceValid turns false, and the next run downloads again.
        XMFileUtils.deleteDir(newPath);

        if (!mergeContents(destPath, newPath)) {
            writeLog("merge contents fail");
            return false;
        }

        // The version is stored only after a full copy, so a failed install keeps the previous
        // stored version.
        updateVersion(mNewestVersion);
        return true;
    }

    /**
     * Static check against the default search path only, ignoring any custom directory; any
     * exception counts as invalid.
     */
    public static boolean isResourceValid(Context context) {
        try {
            String mainjs = XMCCManagerInternal.getDefaultSearchPath() + File.separator + "main.js";
            return XMFileUtils.isFileExist(context.getFilesDir().getAbsolutePath() + File.separator + mainjs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
