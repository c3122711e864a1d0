package com.tencent.tme.security.log;

import android.util.Log;

/**
 * Stands in for the logger of Tencent Music's security SDK (TME): writes to the Android log
 * under one tag.
 */
public class TMESecLog {

    public static final String TAG = "TMESec";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr.getMessage()), tr);
    }
}
