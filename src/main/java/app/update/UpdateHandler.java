package app.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ximalaya.ting.android.update.UpdateService;

import app.file2.ApkIntents;

/**
 * Brings the end of a download back to the main thread: message 3 (file path in obj) is a
 * finished download, message 4 a failed one.
 */
public class UpdateHandler extends Handler {

    private final UpdateService service;

    public UpdateHandler(UpdateService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            String path = (String) msg.obj;
            service.onInstall(path, ApkIntents.buildInstallIntent(service, path));
        } else if (msg.what == 4) {
            service.onStop();
        }
    }
}
