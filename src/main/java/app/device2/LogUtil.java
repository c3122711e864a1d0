/*
 * Wraps android.util.Log with null-message filtering. Each level method passes its Android
 * priority (3 debug, 4 info, 5 warn, 6 error) to isLoggable, which accepts any non-negative level,
 * so every non-null message is written and the tag plays no part in the check.
 */
package app.device2;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        if (msg != null && isLoggable(tag, 3)) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (msg != null && isLoggable(tag, 6)) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (msg != null && isLoggable(tag, 6)) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void info(String tag, String msg) {
        if (msg != null && isLoggable(tag, 4)) {
            Log.i(tag, msg);
        }
    }

    /** A message with no tag of its own, logged at info level. */
    public static void logMessage(String msg) {
        info("LogUtil", msg);
    }

    public static void warn(String tag, String msg) {
        if (msg != null && isLoggable(tag, 5)) {
            Log.w(tag, msg);
        }
    }

    /**
     * Always true for the priorities passed here; the tag is ignored.
     */
    public static boolean isLoggable(String tag, int level) {
        return level >= 0;
    }
}
