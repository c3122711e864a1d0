/*
 * Runnable that calls DUHelper.L once with the context, the string form of DUHelper.P() and the
 * app key, and prints any Exception or UnsatisfiedLinkError instead of throwing.
 */
package app.deviceid;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class DeviceIdTask implements Runnable {
    // 调用上下文
    public final Context context;
    public final String appKey;

    public DeviceIdTask(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        try {
            DUHelper.L(this.context, DUHelper.P().toString(), this.appKey);
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
