/*
 * Runnable that fetches data from DUHelper.i using the appId, token and key, then passes the
 * result to DeviceInfoCallback.onResponse. Unlike IdFetchTask it has no fallback, so a null from i
 * reaches the callback as null.
 */
package app.deviceid;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class IdFetchCallbackTask implements Runnable {
    public final DUHelper helper;
    public final Context context;
    public final String appId;
    public final String token;
    public final String key;
    public final DeviceInfoCallback callback;

    public IdFetchCallbackTask(DUHelper helper, Context context, String appId, String token, String key, DeviceInfoCallback callback) {
        this.helper = helper;
        this.context = context;
        this.appId = appId;
        this.token = token;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Exceptions from i or from onResponse are both caught by the block below and only
            // printed.
            String resultData = DUHelper.i(DUHelper.c(), this.context, this.appId, this.token, this.key);
            if (this.callback != null) {
                this.callback.onResponse(resultData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
