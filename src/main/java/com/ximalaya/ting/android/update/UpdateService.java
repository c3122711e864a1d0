/*
 * Bound service that downloads an update APK and reports its progress and outcome. UpdateManager
 * calls setExecutor and then setDownloadInfo. setDownloadInfo stores the details and calls
 * scheduleDownload, which runs UpdateDownloader through the executor and posts message 3 with the
 * file path, or 4 on an exception, to a main-looper UpdateHandler. The listener methods draw a
 * progress notification, store the finished download in UpdatePrefs, broadcast success or failure
 * locally and, for visible downloads, start the installer. All notifications share one channel id
 * and one notification id, so each replaces the previous.
 */
package com.ximalaya.ting.android.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.update.UiHost;
import app.update.UpdateDownloader;
import app.update.UpdateFiles;
import app.update.UpdateHandler;
import app.update.UpdateListener;
import app.update.UpdatePrefs;
import app.retry.RetryPolicy;
import app.file2.ApkIntents;
import app.file2.FileUtils2;
import app.file2.NotificationIconHelper;
import app.file2.SpeedFormatter;

public class UpdateService extends Service implements UpdateListener {
    public static final String TAG = UpdateService.class.getSimpleName();

    // 应用程序名
    public String appName;// 显示在通知栏上

    // app版本
    public String apkVersion;
    /**
     * The expected hash, passed to the downloader and saved with the finished file.
     */
    public String apkMd5;
    public int apkSize;

    public String apkURL;
    public String upgradeDesc;
    /**
     * The cache directory, resolved again on the executor thread for each download.
     */
    public String downloadDir;

    // 通知栏
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Created lazily in scheduleDownload; the notification callbacks rely on a download having
     * been scheduled.
     */
    public NotificationManager notificationManager;

    // 通知栏标志
    public int notificationId = 1;

    /**
     * Controls listener registration, retry enablement, the failure notification and the automatic
     * install.
     */
    public boolean showNotification;
    // 异步通信
    public Handler handler;
    /**
     * The activity opened when the progress notification is tapped.
     */
    public Class activityClass;

    /**
     * Has to be set before setDownloadInfo, since scheduleDownload calls it without a null check.
     */
    public UiHost executor;
    /**
     * Retry state, reset after each success or failure and enabled only for visible downloads.
     */
    public RetryPolicy downloadController = new RetryPolicy();

    public Binder binder = new LocalBinder();

    /**
     * A same-process binder: UpdateManager casts it to reach this service instance directly.
     */
    public class LocalBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    /**
     * On failure it resets retries and broadcasts broadcast_download_fail with the visibility
     * flag. For visible downloads it replaces the notification with a failure message on a
     * high-importance channel.
     */
    @Override
    public void onStop() {
        Log.d(TAG, "onDownloadFailure: mShowNotification=" + showNotification);

        downloadController.reset();

        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("broadcast_download_fail")
                        .putExtra("extra_download_with_notification", showNotification));

        if (showNotification) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int important = NotificationManager.IMPORTANCE_HIGH;
                createChannel(notificationManager, important);
            }

            NotificationCompat.Builder builder = NotificationIconHelper.INSTANCE.setNotificationIcon(this, new NotificationCompat.Builder(this, "1"));
            Notification notification = builder.setContentTitle(appName).setContentText(getString(R.string.update_notification_download_failure))
                    .setSmallIcon(R.mipmap.ic_update_launcher).build();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Progress despite the name: progress is out of 100 and speed is shown as text. The update is
     * ignored until onDownloadStart has created the builder.
     */
    @Override
    public void onError(int progress, String speed) {
        Log.d(TAG, "onDownloading: progress=" + progress + ", speed=" + speed);
        NotificationCompat.Builder builder = notificationBuilder;
        if (builder == null) return;
        builder.setProgress(100, progress, false);
        builder.setContentTitle(getString(R.string.update_notification_title_with_progress, progress)).setContentText(speed);
        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onDownloadStart() {
        // Creates the progress notification at 0 with a speed of 0.0, and its tap opens
        // activityClass. The builder is kept so onError can update it in place.
        Log.d(TAG, "onCreateNotification >>>> ");
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(536870912);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, getPendingFlags());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int important = NotificationManager.IMPORTANCE_MIN;
            createChannel(notificationManager, important);
        }

        NotificationCompat.Builder builder = NotificationIconHelper.INSTANCE.setNotificationIcon(this, new NotificationCompat.Builder(this, "1"));
        notificationBuilder = builder.setWhen(System.currentTimeMillis()).setContentTitle(getString(R.string.update_notification_title)).setProgress(100, 0, false)
                .setContentText(SpeedFormatter.formatSpeed(0.0)).setTicker(getString(R.string.update_notification_ticker)).setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_update_launcher).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(false);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onInstall(String filePath, Intent data) {
        // On success it resets retries, stores version, path and MD5 in UpdatePrefs and broadcasts
        // success for every download. Only visible downloads get a success notification whose tap
        // runs the install intent, and they start the installer at once.
        Log.d(TAG, "onDownloadSuccess: filePath=" + filePath + ", installIntent=" + data + ", mShowNotification=" + showNotification);

        downloadController.reset();

        UpdatePrefs.saveDownload(apkVersion, filePath, apkMd5);

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast_download_success"));

        if (!showNotification) return;

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, data, getPendingFlags());

        // 下载成功
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int important = NotificationManager.IMPORTANCE_LOW;
            createChannel(notificationManager, important);
        }
        Notification notification = NotificationIconHelper.INSTANCE.setNotificationIcon(this, new NotificationCompat.Builder(this, "1")).setContentTitle(appName).setContentText(getString(R.string.update_notification_download_success))
                .setSmallIcon(R.mipmap.ic_update_launcher).setContentIntent(pendingIntent).build();
        notificationManager.notify(notificationId, notification);
        // On Android N and later the installer needs a read grant for a content URI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        ApkIntents.startInstall(getBaseContext(), data);
    }

    @SuppressLint("NewApi")
    public final void createChannel(NotificationManager notificationManager, int important) {
        int channel_type = important == NotificationManager.IMPORTANCE_MIN
                ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel adChannel = new NotificationChannel("1", "kid", channel_type);

        if (important != NotificationManager.IMPORTANCE_HIGH) {
            adChannel.setVibrationPattern(new long[]{0L});
            adChannel.enableVibration(false);
        }

        notificationManager.createNotificationChannel(adChannel);
    }

    /**
     * Deletes the APK and temp file of the previously recorded version when it differs from the
     * version now being fetched; a matching or missing record leaves the files alone. It must run
     * before recordApkVersion, which would make the versions equal and skip the cleanup.
     */
    public final void deleteOldDownloadFile(String dir) {
        String downloadedVersion = UpdatePrefs.getDownloadedVersion();
        if (TextUtils.isEmpty(downloadedVersion)) {
            return;
        }

        if (TextUtils.equals(downloadedVersion, apkVersion)) return;

        String tag = UpdateFiles.getKidKey(downloadedVersion);
        String oldFilePath = UpdateFiles.apkPath(dir, tag);
        String oldTempPath = UpdateFiles.tempPath(dir, tag);
        Log.d(TAG, "deleteOldDownloadFile: savedApkVersion=" + downloadedVersion + ", mApkVersion=" + apkVersion + "\n delete :" + oldFilePath + ", " + oldTempPath);
        FileUtils2.deletePath(oldFilePath);
        FileUtils2.deletePath(oldTempPath);
    }

    public void setDownloadInfo(
            String appName, String version, String newUrl, int apkLength,
            String md5, String upgradeDesc, Class activityClass, boolean showNotification) {

        // Overwrites every detail the callbacks read, then schedules a new download.
        this.appName = appName;
        this.apkVersion = version;
        this.apkURL = newUrl;
        this.apkSize = apkLength;
        this.apkMd5 = md5;
        this.upgradeDesc = upgradeDesc;
        this.activityClass = activityClass;
        this.showNotification = showNotification;

        downloadController.setEnabled(showNotification);

        scheduleDownload();
    }

    /**
     * Drops pending messages and the handler, so a download still running posts nothing
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final void scheduleDownload() {
        Log.d(TAG, "scheduleDownload >>>> ");
        if (handler == null) {
            handler = new UpdateHandler(this, Looper.getMainLooper());
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        final UpdateDownloader downloader = new UpdateDownloader(this, appName, apkSize, apkMd5, downloadController);

        if (showNotification) {
            downloader.setListener(this);
        }

        executor.runOnExecutor(new Runnable() {
            @Override
            public void run() {
                // Read once into a local because onDestroy may clear the field while the download
                // runs.
                Handler startHandler = handler;
                Message message = startHandler != null ? startHandler.obtainMessage() : null;
                try {
                    downloadDir = UpdateFiles.getCacheDirPath(getApplicationContext());
                    deleteOldDownloadFile(downloadDir);
                    recordApkVersion();
                    Log.d(TAG, "scheduleDownload >>>> mDownloadDir=" + downloadDir);
                    long fileSize = downloader.download(apkURL, downloadDir);
                    Log.d(TAG, "scheduleDownload >>>> downloadSize=" + fileSize);

                    // Only a positive size that fits in an int counts as success; zero or a larger
                    // size sends no message at all.
                    if (fileSize > 0 && fileSize < Integer.MAX_VALUE) {
                        // Saved for UpdateManager's download-complete dialog, which reads it back
                        // from UpdatePrefs.
                        UpdatePrefs.setUpgradeDesc(upgradeDesc);

                        Handler successHandler = handler;
                        if (message != null && successHandler != null) {
                            message.what = 3;
                            message.obj = downloader.getFilePath();
                            successHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    // A failure is posted only while the service has not been destroyed.
                    if (message != null && handler != null) {
                        e.printStackTrace();
                        message.what = 4;
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    public void setExecutor(UiHost executor) {
        this.executor = executor;
        downloadController.setTask(executor);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Android 12 and later require an explicit mutability flag on a PendingIntent.
     */
    public final int getPendingFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    /**
     * Records the version being fetched so the next download can find and delete its files.
     */
    public final void recordApkVersion() {
        UpdatePrefs.setDownloadedVersion(apkVersion);
    }
}
