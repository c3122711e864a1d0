package i7;

import android.util.Log;

import app.log2.LogManager;

/**
 * Log lines of the offline resource download code: to logcat and to the offline module's log file.
 */
public class BaseState {

    private static final String TAG = "offline";

    public static void log(String msg) {
        logInfo(msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
        LogManager.getInstance().log(msg);
    }

    public static void logWarn(String msg) {
        Log.w(TAG, String.valueOf(msg));
        LogManager.getInstance().log(msg);
    }

    public static void info(String msg) {
        logInfo(msg);
    }

    public static void warn(String msg) {
        logWarn(msg);
    }

    public static void error(String msg, Throwable t) {
        logError(msg, t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
        LogManager.getInstance().log(msg + " " + Log.getStackTraceString(t));
    }
}
