/*
 * Chooses between SyncLogUploader and SyncLogManager, both held as XlogConfig, using settings
 * stored under "dispatcher_settings", and forwards sync-log builds to whichever one is active. The
 * settings are static and shared. When pendingSwitch is set, the next dispatch switches uploader,
 * creates the other one lazily and keeps both instances.
 */
package app.logupload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;

import org.json.JSONObject;

/**
 * 该类完成上传任务分发
 */
public class UploadManager {
    public Context context;
    public LogConfig logConfig;
    public Handler handler;

    public XlogConfig uploader;
    public SyncLogManager legacyUploader;
    public SyncLogUploader newUploader;

    /**
     * Replaced by every constructor call and shared by all instances.
     */
    public static DispatcherSettings settings;

    public static class DispatcherSettings {
        public boolean enableNew = true;
        public int internalNewInterval = 2000;
        public boolean pendingSwitch = false;
    }

    public UploadManager(Context context, LogConfig logConfig, Handler handler) {
        this.context = context;
        final DispatcherSettings s = settings = readDispatcherConfig(context);
        this.logConfig = logConfig;
        this.handler = handler;

        // The constructor applies the interval even when it is zero or negative, while
        // dispatchSyncLog applies it only when it is positive.
        SyncLogUploader.timeoutMillis = s.internalNewInterval;

        if (settings.enableNew) {
            uploader = newUploader = new SyncLogUploader(context, logConfig, handler);
        } else {
            uploader = legacyUploader = new SyncLogManager(context, logConfig, handler);
        }
    }

    /**
     * For example {"enableNew":false,"internalNew":500} selects the legacy uploader with 500.
     * Missing keys default to true and 2000, and an empty or malformed stored value yields all
     * defaults, with pendingSwitch always false.
     */
    public static DispatcherSettings readDispatcherConfig(Context context) {
        DispatcherSettings s;
        String ds = GalnoDex.getInstance(context).getString("dispatcher_settings");

        if (TextUtils.isEmpty(ds)) s = null;
        else {
            s = null;
            try {
                final JSONObject obj = new JSONObject(ds);
                boolean enableNew = obj.optBoolean("enableNew", true);
                int iNew = obj.optInt("internalNew", 2000);
                s = new DispatcherSettings();
                s.enableNew = enableNew;
                s.internalNewInterval = iNew;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return s == null ? new DispatcherSettings() : s;
    }


    public void stop() {
        // Only the active uploader's sync state is cleared, and an inactive one kept from an
        // earlier switch is left as it is.
        if (uploader != null) uploader.clearSyncState();
    }

    public void dispatchSyncLog(XmLogger.Builder builder) {
        final DispatcherSettings s = settings;
        if (s.pendingSwitch) {
            //按设定切换上传器
            if (s.enableNew) {
                if (newUploader == null)
                    newUploader = new SyncLogUploader(context, logConfig, handler);
                uploader = newUploader;
                if (settings.internalNewInterval > 0) {
                    SyncLogUploader.timeoutMillis = settings.internalNewInterval;
                }
            } else {
                if (legacyUploader == null)
                    legacyUploader = new SyncLogManager(context, logConfig, handler);
                uploader = legacyUploader;
            }

            // The flag is cleared after switching, so the switch happens once per request.
            s.pendingSwitch = false;
        }
        if (uploader != null) uploader.uploadSyncLog(builder);
    }

    public boolean canUpload(){
        return uploader == null ? false : uploader.canUploadSyncLog();
    }

}
