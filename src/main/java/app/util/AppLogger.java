package app.util;

import android.util.Log;

/**
 * Tagged logcat output of the offline-resource and HTTP DNS code.
 */
public class AppLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs a warning under the default tag. */
    public static void warning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    private static final String TAG = "AppLogger";

    /** The same output as object methods, for Kotlin callers that log through an instance. */
    public static final Sink instance = new Sink();

    /** Alias of {@link #instance}. */
    public static final Sink logger = instance;

    public static final class Sink {
        private Sink() {
        }

        public void d(String tag, String msg) {
            AppLogger.d(tag, msg);
        }

        public void debug(String tag, String msg) {
            AppLogger.d(tag, msg);
        }

        public void log(String tag, String msg) {
            AppLogger.d(tag, msg);
        }

        public void i(String tag, String msg) {
            AppLogger.i(tag, msg);
        }

        public void info(String tag, String msg) {
            AppLogger.i(tag, msg);
        }

        public void e(String tag, String msg) {
            AppLogger.e(tag, msg);
        }

        public void error(String tag, String msg) {
            AppLogger.e(tag, msg);
        }
    }
}
