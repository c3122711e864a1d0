/*
 * Runnable that loads the native "du" library, then sets up DUHelper's telephony listening once.
 * It does the setup only if DUHelper.x reports that it is not already done, and afterwards always
 * records true through DUHelper.y. Everything is caught as a Throwable.
 */
package app.deviceid;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.shuzilm.core.DUHelper;

/**
 * Run the telephony status collector recording in background.
 * 功能：用于启动手机状态数据采集任务
 */
public class PhoneStateInit implements Runnable {
    public final Context context;

    public PhoneStateInit(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The library is loaded here, before any DUHelper call, so a load failure is caught
            // below before native methods are used.
            System.loadLibrary("du");
            boolean listening = DUHelper.x(DUHelper.c());
            if (!listening) {
                // A Looper is prepared only when the thread lacks one, because Looper.prepare
                // throws if called twice on the same thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                if (Looper.myLooper() != null) {
                    TelephonyManager manager = (TelephonyManager) DUHelper.d.getSystemService("phone");
                    // 256 is PhoneStateListener.LISTEN_SIGNAL_STRENGTHS.
                    manager.listen(DUHelper.c(), 256);
                    DUHelper.r(DUHelper.c(), context);
                }
                DUHelper.j(DUHelper.d);
            }
            // This runs even when the setup branch was skipped.
            DUHelper.y(DUHelper.c(), true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
