// Stands in for the Bugly crash-reporting SDK (served by no registry here): a plain stand-in for
// the remote crash service. A handled exception is written to the device log and sent nowhere.
package com.tencent.bugly.library;

import android.util.Log;

public class Bugly {

    public static void handleCatchException(Thread thread, Throwable throwable, String type, byte[] extra) {
        Log.w("Bugly", type + " exception on " + thread.getName()
                + (extra == null ? "" : ": " + new String(extra)), throwable);
    }
}
