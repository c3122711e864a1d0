// Stands in for the picture-book reader SDK's log file helper (its SDK is not served by any
// registry): records go to logcat under the given tag.
package com.quanozo.saassdk.utils;

import android.os.Build;
import android.util.Log;

public class EllaLogFileUtils {
    public static final String DEVICE_INFO = "device=" + Build.MANUFACTURER + " " + Build.MODEL
            + ", android=" + Build.VERSION.RELEASE;

    public static void print2File(String tag, String msg) {
        Log.i(tag, msg);
    }
}
