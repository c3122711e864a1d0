// Stand-in for the live SDK's log utility: writes to logcat at or above the set level; setLogDirPath
// only records the folder (the SDK's log file writer is not part of this build).
package com.baijiayun.utils;

import android.util.Log;

public class LogUtil {
    private static volatile int level = Log.VERBOSE;
    private static volatile String logDirPath;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void setLogDirPath(String path) {
        logDirPath = path;
    }

    public static void v(String tag, String msg) {
        if (level <= Log.VERBOSE) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }
}
