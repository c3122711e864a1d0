package com.ximalaya.ting.android.xmnetmonitor.nqe;

import android.util.Log;

/**
 * Log of the network quality estimator; debug and info lines are written only while isDebug.
 */
public class NqeLogger {

    private static final String TAG = "NetQuality";

    public static boolean isDebug = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
