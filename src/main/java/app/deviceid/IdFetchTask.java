/*
 * Runnable that obtains an ID from DUHelper.h and reports it through
 * DeviceInfoCallback.onResponse, substituting DUHelper.E's value when h returns null. All
 * exceptions are printed, not thrown.
 */
package app.deviceid;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class IdFetchTask implements Runnable {
    public final DUHelper helper;
    // Context
    public final Context context;
    public final String appId;
    public final String token;
    public final DeviceInfoCallback callback;

    public IdFetchTask(DUHelper helper, Context context, String appId, String token, DeviceInfoCallback callback) {
        this.helper = helper;
        this.context = context;
        this.appId = appId;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The type argument is taken from DUHelper.z(DUHelper.c()) at run time instead of
            // being stored, so it reflects DUHelper's state when the task runs.
            String result = DUHelper.h(DUHelper.c(), this.context, this.appId, this.token, DUHelper.z(DUHelper.c()));
            if (this.callback != null) {
                if (result == null) {
                    result = DUHelper.E(this.helper, this.context);

                }

                this.callback.onResponse(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
