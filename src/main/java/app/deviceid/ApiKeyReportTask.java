/*
 * Runnable that makes a fixed series of static DUHelper calls with the captured context, appId and
 * token. It differs from ApiKeyTask only in the final call, which goes to DUHelper.C instead of
 * DUHelper.e.
 */
package app.deviceid;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class ApiKeyReportTask implements Runnable {
    public final Context context;
    public final String appId;
    public final String token;

    public ApiKeyReportTask(Context context, String appId, String token) {
        this.context = context;
        this.appId = appId;
        this.token = token;
    }

    @Override
    public void run() {
        // The multi-catch needs UnsatisfiedLinkError listed separately because it is an Error, not
        // an Exception, so a missing native method prints a trace instead of killing the thread.
        try {
            DUHelper.g0("apiKey", DUHelper.M());
            DUHelper.s(DUHelper.c(), this.context, DUHelper.P(), this.appId);
            DUHelper.t(DUHelper.c(), DUHelper.S(), this.token);
            DUHelper.C(context, DUHelper.P().toString(), DUHelper.S().toString());
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
