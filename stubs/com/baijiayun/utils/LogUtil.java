// Stand-in for the live SDK's log utility: writes to logcat at or above the set level; write appends
// a record at or above that level to live.log in the folder given to setLogDirPath, once one is set.
package com.baijiayun.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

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

    public static void write(String tag, String msg, int priority) {
        String dir = logDirPath;
        if (dir == null || priority < level) return;
        try (FileWriter out = new FileWriter(new File(dir, "live.log"), true)) {
            out.write(System.currentTimeMillis() + " " + priority + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("LogUtil", "log file not written", e);
        }
    }
}
