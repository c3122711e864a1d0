package app.device2;

import android.util.Log;

public class LogUtil {
    /**
     * Null messages are dropped before reaching Log.
     */
    public static void debug(String str, String str2) {
        if (str2 != null && isLoggable(str, 3)) {
            Log.d(str, str2);
        }
    }

    public static void error(String str, String str2) {
        if (str2 != null && isLoggable(str, 6)) {
            Log.e(str, str2);
        }
    }

    public static void errorWithThrowable(String str, String str2, Throwable th) {
        if (str2 != null && isLoggable(str, 6)) {
            Log.e(str, str2, th);
        }
    }

    public static void info(String str, String str2) {
        if (str2 != null && isLoggable(str, 4)) {
            Log.i(str, str2);
        }
    }

    /** A message with no tag of its own, logged at info level. */
    public static void logMessage(String str) {
        info("LogUtil", str);
    }

    public static void warn(String str, String str2) {
        if (str2 != null && isLoggable(str, 5)) {
            Log.w(str, str2);
        }
    }

    /**
     * Any non-negative level passes and the tag is ignored, so every non-null message is logged.
     */
    public static boolean isLoggable(String str, int i) {
        return i >= 0;
    }
}
