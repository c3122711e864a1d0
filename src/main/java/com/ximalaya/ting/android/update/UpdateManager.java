/*
 * Drives the app update from a version check to installation. checkUpdate refuses overlapping
 * checks and calls checkVersion, which builds signed request parameters and passes them to the
 * UpdateView callback. The result goes to handleVersionResult, which picks a message code;
 * handleMessage turns that code into an update prompt, a forced-update dialog, a silent download,
 * a download-complete dialog or an already-latest tip. Confirming a download stores the result and
 * file key, binds UpdateService and, once it connects, hands it the download details. The manager
 * is itself a Handler, so dialogs run on the looper of the thread that created it, and every entry
 * point stops once the activity has been released.
 */
package com.ximalaya.ting.android.update;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ximalaya.ting.android.update.model.CheckVersionResult;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import app.update.UpdateFiles;
import app.update.UpdatePrefs;
import app.update.UpdateRequests;
import app.update.UpdateView;
import io.reactivex.schedulers.Schedulers;
import api.callback.Callback2;
import app.util2.DailyCounter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import platform.Platform;
import io.reactivex.SingleObserver;
import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import app.tracking.TrackingReporter;
import app.file2.ApkIntents;
import app.util.Md5Utils;

public class UpdateManager extends Handler {
    /**
     * A soft reference, so the manager does not keep the activity alive; each entry point re-reads
     * it and returns when it has been cleared.
     */
    public final SoftReference<Activity> activityRef;
    public final UpdateView updateCallback;
    /**
     * The last result passed to prepareDownload, the only place that sets it, so isForceUpdate and
     * redownload see it only after a download was requested.
     */
    public CheckVersionResult versionResult;
    /**
     * Set when the bound service connects and cleared on disconnect; while it is non-null,
     * startDownload can call the service directly.
     */
    public UpdateService updateService;
    /**
     * The download key for the version being fetched, set together with versionResult in
     * prepareDownload.
     */
    public String fileName;
    public boolean showNotification;
    /**
     * On connect it installs the UpdateView as the service's executor before starting the
     * download, because the service schedules its work through that executor.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            updateService = ((UpdateService.LocalBinder) service).getService();
            updateService.setExecutor(updateCallback);
            startDownload();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            updateService = null;
        }
    };
    /**
     * True while a version request is in flight; checkUpdate sets it and both request callbacks
     * clear it, so a call in between is ignored.
     */
    public boolean checking;

    public UpdateManager(Activity activity, UpdateView callback) {
        activityRef = new SoftReference<>(activity);
        updateCallback = callback;
    }

    /**
     * Cancel on the download-complete dialog: a forced update closes the app; otherwise today's
     * dismissal is counted under KEY_APP_UPDATE_DIALOG and the view is told the dialog is gone.
     */
    private void onDownloadCompleteCancel(CheckVersionResult versionResult) {
        if (versionResult.isForceUpdate()) {
            updateCallback.finishApp();
        } else {
            DailyCounter.INSTANCE.putDailyInt("KEY_APP_UPDATE_DIALOG", 1);
            updateCallback.onUpdateDialogDismissed();
        }
        TrackingReporter.reportSuccess("下载完成弹窗", "点击取消安装");
    }

    /**
     * Starts a download with a visible notification, which also skips the network check in
     * startDownload(boolean).
     */
    private void onForceUpdateConfirm(String tag, CheckVersionResult versionResult) {
        TrackingReporter.reportSuccess("强制更新弹窗", "点击立即更新");
        updateCallback.setLatestVersion(true);
        prepareDownload(tag, versionResult, true);
    }

    private void onForceUpdateExit() {
        TrackingReporter.reportSuccess("强制更新弹窗", "点击退出");
        updateCallback.finishApp();
    }

    /**
     * Does the same as the forced confirm, then reports the prompt dismissed.
     */
    private void onUpdateConfirm(String tag, CheckVersionResult versionResult) {
        TrackingReporter.reportSuccess("更新提示弹窗", "点击立即更新");
        updateCallback.setLatestVersion(true);
        prepareDownload(tag, versionResult, true);
        updateCallback.onUpdateDialogDismissed();
    }

    /**
     * Counts the daily dismissal only for non-forced results; the dialog is reported dismissed
     * either way.
     */
    private void onUpdateCancel(CheckVersionResult versionResult) {
        if (!versionResult.isForceUpdate()) {
            DailyCounter.INSTANCE.putDailyInt("KEY_APP_UPDATE_DIALOG", 1);
        }
        TrackingReporter.reportSuccess("更新提示弹窗", "点击取消更新");
        updateCallback.onUpdateDialogDismissed();
    }

    /**
     * Compares the MD5 stored in UpdatePrefs with the MD5 of the saved file for tag and emits the
     * match. A missing stored MD5 yields false, and a thrown exception reaches the subscriber's
     * onError through Single.create.
     */
    public static void verifyApk(String tag, SingleEmitter onVerify) throws Exception {
        String downloadedPath = UpdatePrefs.getSavedPath(tag);
        String knownMd5 = UpdatePrefs.getSavedMd5();
        String realMd5 = Md5Utils.fileMd5(new File(downloadedPath));
        onVerify.onSuccess(knownMd5 != null && knownMd5.equals(realMd5));
    }

    /**
     * Hashes the file on the io scheduler and delivers the result on the main thread. A match
     * launches the system installer for the saved path; a mismatch or an error shows the
     * damaged-package message.
     */
    private void installApk(String tag, Activity activity) {
        TrackingReporter.reportSuccess("下载完成弹窗", "点击立即安装");
        Single.<Boolean>create(em -> verifyApk(tag, em))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing thread before hashing starts, so the
                        // dialog closes and the installing message appears at once.
                        updateCallback.onUpdateDialogDismissed();
                        updateCallback.showUpdateMessage(activity.getString(R.string.update_install_apk));
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The activity may have been released while the hash was computed in the
                        // background.
                        if (activityRef == null || activityRef.get() == null) {
                            return;
                        }
                        Activity activity = activityRef.get();
                        if (aBoolean) {
                            ApkIntents.startInstall(activity, ApkIntents.buildInstallIntent(activity, UpdatePrefs.getSavedPath(tag)));
                            TrackingReporter.reportSuccess("下载完成弹窗", "开始安装");
                        } else {
                            updateCallback.showUpdateMessage(activity.getString(R.string.update_apk_damage));
                            TrackingReporter.reportFailure("下载完成弹窗", "安装包损坏");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activityRef != null && activityRef.get() != null) {
                            Activity activity = activityRef.get();
                            updateCallback.showUpdateMessage(activity.getString(R.string.update_apk_damage));
                            TrackingReporter.reportFailure("下载完成弹窗", "安装包损坏");
                        }
                    }
                });
    }

    /**
     * Sends a fixed OS type, the package name, the current version, isAuto as filter, and osBits
     * only on 64-bit devices. The callback adds its common parameters before signing, so the
     * signature covers them; the signature itself is added last and is not part of its own input.
     * The URL depends on whether the callback reports a test environment.
     */
    public final void checkVersion(
            final boolean isAuto, String versionName, boolean showNotLatestVersionTip) {
        final Activity activity = activityRef.get();
        if (activity == null) return;

        Map<String, String> params = new HashMap<>();
        params.put("osType", "2");
        params.put("bundleId", activity.getPackageName());
        params.put("version", versionName);
        params.put("filter", String.valueOf(isAuto));
        if (Platform.bits() == 64) {
            params.put("osBits", "2");
        }

        updateCallback.addCommonParams(params);

        params.put("signature", UpdateRequests.signParams(params));

        boolean inSameHouse = updateCallback.isTestEnvironment();
        TrackingReporter.reportSuccess("获取配置", "获取配置信息参数：" + new Gson().toJson(params));

        // Both outcomes clear checking; only success goes on to handleVersionResult, while errors
        // are logged and tracked.
        updateCallback.checkVersion(UpdateRequests.versionCheckUrl(inSameHouse), params, new Callback2<CheckVersionResult>() {
            @Override
            public void onSuccess(final CheckVersionResult versionResult) {
                checking = false;
                TrackingReporter.reportSuccess("获取配置", "获取配置信息结果：" + new Gson().toJson(versionResult));
                handleVersionResult(versionResult, isAuto, showNotLatestVersionTip);
            }

            @Override
            public void onError(int i, String s) {
                Log.e("UpdateManager", "check update error: code=" + i + ", message=" + s);
                checking = false;
                TrackingReporter.reportFailure("获取配置", "获取配置信息失败：code = " + i + "，message = " + s);
            }
        });
    }

    /**
     * Unbinds only after the connection callback has supplied the service.
     */
    public void unbindUpdateService() {
        final Activity activity = activityRef.get();
        if (activity == null || updateService == null) return;
        activity.unbindService(serviceConnection);
    }

    /**
     * Records whether the download is visible. A silent download is abandoned with
     * setLatestVersion(false) when neither Wi-Fi nor cellular is connected. Without a connected
     * service it binds with BIND_AUTO_CREATE and the download begins in onServiceConnected;
     * otherwise it begins right away.
     */
    public final void startDownload(boolean showNotification) {
        final Activity activity = activityRef.get();
        if (activity == null) return;

        this.showNotification = showNotification;
        if (!showNotification) {
            if (!updateCallback.isWifi() && !updateCallback.isCellularConnected()) {
                Log.w(UpdateManager.class.getSimpleName(),
                        "Update abort: mShowNotification=" + this.showNotification +
                                ", isWifi=" + updateCallback.isWifi() +
                                ", cellular=" + updateCallback.isCellularConnected());
                updateCallback.setLatestVersion(false);
                return;
            }
        }
        if (updateService == null) {
            final Intent intent = new Intent(activity, UpdateService.class);
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            startDownload();
        }
    }

    /**
     * Runs when the APK for this result is already stored. A forced update or a manual check shows
     * the download-complete dialog (message 7) directly. An automatic check shows each version
     * once: with 2.1.0 ignored, an automatic result of 2.1.0 reports onLatestVersion(false) and
     * stops, while 2.2.0 is recorded as ignored and then shown.
     */
    public final void handleUpdateResult(final Context context, boolean isAuto, CheckVersionResult top) {
        if (top.isForceUpdate()) {
            obtainMessage(7, top).sendToTarget();
            return;
        }
        String tag = top.getVersion();
        if (isAuto) {
            if (TextUtils.equals(tag, UpdatePrefs.getIgnoredVersion())) {
                updateCallback.onLatestVersion(false);
                return;
            }
            UpdatePrefs.setIgnoredVersion(tag);
        }
        obtainMessage(7, top).sendToTarget();
    }

    /**
     * Codes come from handleVersionResult and handleUpdateResult: 0 update prompt, 1 forced
     * update, 6 silent download, 7 download complete, 163 already-latest tip. Nothing happens once
     * the activity is released, and a case with a null result returns without showing anything.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        if (activityRef.get() == null) return;

        final Activity activity = activityRef.get();

        switch (msg.what) {
            case 0: {
                TrackingReporter.reportSuccess("更新提示弹窗", "显示更新提示弹窗");
                CheckVersionResult versionResult = (CheckVersionResult) msg.obj;
                if (versionResult == null) return;
                // The download key derived from the version; prepareDownload receives it as the
                // file name.
                final String tag = UpdateFiles.getKidKey(versionResult.getVersion());
                UpdateDialog2 updater = updateCallback.getUpdater();
                // Falls back to the default prompt when the server description is null, empty or
                // the literal "null".
                String desc = isInvalidText(versionResult.getUpgradeDesc()) ?
                        activity.getString(R.string.update_ask_msg_default) : versionResult.getUpgradeDesc();
                // setNegativeButton returns void, so it has to end the chain and show() is called
                // separately.
                updater.setMessage(desc)
                        .setPositiveButton(activity.getString(R.string.update_now), () -> {
                            onUpdateConfirm(tag, versionResult);
                        })
                        .setNegativeButton(activity.getString(R.string.update_cancel), () -> {
                            onUpdateCancel(versionResult);
                        });
                updater.show();
                break;
            }
            case 1: {
                CheckVersionResult versionResult = (CheckVersionResult) msg.obj;
                if (versionResult == null) return;
                final String tag = UpdateFiles.getKidKey(versionResult.getVersion());
                TrackingReporter.reportSuccess("强制更新弹窗", "显示强制更新弹窗");
                // 强制更新
                UpdateDialog2 updater = updateCallback.getUpdater();
                String desc = isInvalidText(versionResult.getUpgradeDesc()) ?
                        activity.getString(R.string.update_force_msg_default) : versionResult.getUpgradeDesc();
                // Not cancelable, so the user can only update or quit the app.
                updater.setCancelable(false)
                        .setMessage(desc)
                        .setPositiveButton(activity.getString(R.string.update_now), () -> {
                            onForceUpdateConfirm(tag, versionResult);
                        })
                        .setNegativeButton(activity.getString(R.string.update_quit), () -> {
                            onForceUpdateExit();
                        });
                updater.show();
                break;
            }
            case 6: {
                CheckVersionResult versionResult = (CheckVersionResult) msg.obj;
                if (versionResult == null) return;
                TrackingReporter.reportSuccess("下载阶段", "静默下载apk：" + new Gson().toJson(versionResult));
                final String tag = UpdateFiles.getKidKey(versionResult.getVersion());
                // A silent download has no notification, so startDownload(boolean) first requires
                // Wi-Fi or cellular.
                updateCallback.setLatestVersion(false);
                prepareDownload(tag, versionResult, false);
                break;
            }
            case 7: {
                TrackingReporter.reportSuccess("下载完成弹窗", "显示下载完成弹窗");
                final CheckVersionResult versionResult = (CheckVersionResult) msg.obj;
                if (versionResult == null) return;
                String tag = versionResult.getVersion();
                UpdateDialog2 updater = updateCallback.getUpdater();
                // The description UpdateService saved when the download succeeded, not the one in
                // this result; an empty value falls back to the default text.
                String desc = UpdatePrefs.getUpgradeDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = activity.getString(R.string.update_downloaded_msg_default);
                }

                updater.setTitle(activity.getString(R.string.update_downloaded_title))
                        .setMessage(desc)
                        .setPositiveButton(activity.getString(R.string.update_downloaded_now), () -> {
                            installApk(tag, activity);
                        })
                        .setNegativeButton(activity.getString(R.string.update_cancel), () -> {
                            onDownloadCompleteCancel(versionResult);
                        });
                updater.show();
                break;
            }
            case 163: {
                updateCallback.showUpdateMessage(activity.getString(R.string.update_last_version_already));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ignored while a check is in flight or the activity is gone. A failure reading the version
     * name is printed, and the check goes on with a null version.
     */
    public void checkUpdate(boolean isAuto, boolean showNotLatestVersionTip) {
        TrackingReporter.reportSuccess("检查更新", "isAuto = " + isAuto);
        Activity activity = activityRef.get();
        if (activity == null) return;

        if (checking) {
            return;
        }

        checking = true;

        String versionName = null;
        try {
            versionName = UpdateRequests.getVersionName(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        checkVersion(isAuto, versionName, showNotLatestVersionTip);
    }

    /*
     * 通知服务开始下载
     * */
    public final void startDownload() {
        // Hands the stored download details to the service, which starts the transfer. Does
        // nothing until the service has connected, and needs prepareDownload to have set
        // versionResult and fileName first.
        Activity activity = activityRef.get();

        if (updateService == null || activity == null) return;

        updateService.setDownloadInfo(fileName,
                versionResult.getVersion(),
                versionResult.getDownload(),
                versionResult.getSize(),
                versionResult.getMd5(),
                versionResult.getUpgradeDesc(),
                activity.getClass(),
                showNotification);

        TrackingReporter.reportSuccess("下载阶段", "开始下载apk");
    }

    /**
     * Stores the result and file name that the service-connection path reads later, then starts
     * the download.
     */
    public final void prepareDownload(String fileName, CheckVersionResult versionResult, boolean showNotification) {
        this.versionResult = versionResult;
        this.fileName = fileName;
        startDownload(showNotification);
    }

    /**
     * Retries the last prepared download with a visible notification. When nothing was prepared,
     * it runs a fresh automatic check without the latest-version tip.
     */
    public void redownload() {
        Activity activity = activityRef.get();
        if (activity == null) return;

        TrackingReporter.reportSuccess("下载阶段", "重新下载apk");
        if (versionResult != null && fileName != null) {
            startDownload(true);
        } else {
            checkUpdate(true, false);
        }
    }

    /**
     * An APK that is already stored goes to handleUpdateResult. Otherwise a missing result, an
     * invalid download URL or an empty version counts as up to date: automatic checks report
     * onLatestVersion(false), and manual checks show the tip only when showNotLatestVersionTip is
     * true. A valid result is sent as 1 when forced, 6 for an automatic check and 0 otherwise.
     */
    public final void handleVersionResult(
            CheckVersionResult versionResult, boolean isAuto, boolean showNotLatestVersionTip) {
        Activity activity = activityRef.get();
        if (activity == null) return;
        if (isApkDownloaded(activity, versionResult)) {
            TrackingReporter.reportSuccess("下载阶段", "apk已经下载成功");
            handleUpdateResult(activity, isAuto, versionResult);
            return;
        }

        Message top = obtainMessage();
        if (versionResult == null || isInvalidText(versionResult.getDownload()) || TextUtils.isEmpty(versionResult.getVersion())) {
            TrackingReporter.reportSuccess("检查更新", "当前已经是最新版本");
            if (isAuto) {
                updateCallback.onLatestVersion(false);
                return;
            }
            if (!showNotLatestVersionTip) {
                return;
            }
            top.what = 163;
        } else if (versionResult.isForceUpdate()) {
            top.what = 1;
        } else if (isAuto) { // 静默下载
            top.what = 6;
        } else {
            top.what = 0;
        }
        top.obj = versionResult;
        sendMessage(top);
    }

    /**
     * Examples: "null" gives true, "" gives true, "abc" gives false.
     */
    public static boolean isInvalidText(String text) {
        return text == null || text.length() == 0 || text.equals("null");
    }

    /**
     * Returns false for a null result or an empty version; otherwise UpdatePrefs decides from the
     * version and MD5.
     */
    public final boolean isApkDownloaded(Context context, CheckVersionResult version) {
        return version != null && !TextUtils.isEmpty(version.getVersion()) && UpdatePrefs.isDownloadValid(context, version.getVersion(), version.getMd5());
    }

    /**
     * Returns false until prepareDownload has stored a result.
     */
    public boolean isForceUpdate() {
        if (versionResult == null) {
            return false;
        }
        return versionResult.isForceUpdate();
    }
}
