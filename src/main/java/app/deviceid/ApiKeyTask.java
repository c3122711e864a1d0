/*
 * Runnable that runs four static DUHelper calls in order, using the captured context, appId and
 * token. Any Exception or UnsatisfiedLinkError is printed and swallowed, so run never throws.
 */
package app.deviceid;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class ApiKeyTask implements Runnable {
    public final Context context;
    public final String appId;
    public final String token;

    public ApiKeyTask(Context context, String appId, String token) {
        this.context = context;
        this.appId = appId;
        this.token = token;
    }

    @Override
    public void run() {

        // The first three calls must finish before DUHelper.e, which receives the string forms of
        // P() and S().
        try {
            DUHelper.g0("apiKey", DUHelper.M());
            DUHelper.s(DUHelper.c(), this.context, DUHelper.P(), this.appId);
            DUHelper.t(DUHelper.c(), DUHelper.S(), this.token);
            DUHelper.e(context, DUHelper.P().toString(), DUHelper.S().toString());

        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

    }
}
