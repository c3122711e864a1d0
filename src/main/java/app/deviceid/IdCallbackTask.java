/*
 * Runnable that asks DUHelper.h for an ID using the stored appId, token and type, and passes it to
 * an IdCallback. If h returns null, it substitutes DUHelper.E's result before delivering. With no
 * callback the result is computed and discarded.
 */
package app.deviceid;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class IdCallbackTask implements Runnable {
    public final DUHelper helper;
    // 上下文 Context
    public final Context context;
    public final String appId;
    public final String token;
    public final int type;
    // 回调
    public final IdCallback callback;

    public IdCallbackTask(DUHelper helper, Context context, String appId, String token, int type, IdCallback callback) {
        this.helper = helper;
        this.context = context;
        this.appId = appId;
        this.token = token;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result;
        try {
            // DUHelper.c() supplies the first argument to h, the same call that the sibling tasks
            // use.
            result = DUHelper.h(DUHelper.c(), this.context, this.appId, this.token, this.type);
            if (this.callback != null) {
                // A null from h falls back to E, so the callback sees null only if E also returns
                // null.
                if (result == null) {
                    result = DUHelper.E(this.helper, this.context);
                }
                // An exception thrown inside onResult is caught below and printed, so a faulty
                // callback does not stop the executing thread.
                this.callback.onResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
