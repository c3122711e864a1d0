/*
 * Gates android.util.Log calls behind one static threshold: a message is written only when its
 * level is at or above logLevel. The default, Integer.MAX_VALUE, is above every Log constant, so
 * nothing is written until setLogLevel lowers it. For example, setLogLevel(Log.INFO) enables info,
 * warn and error but not debug or verbose.
 */
package app.trace;

import android.util.Log;

public class TraceLogger {
    public static int logLevel = Integer.MAX_VALUE;


    public static void debug(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            // Concatenating with an empty string turns a null message into the text "null".
            Log.d(tag, "" + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, "" + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, "" + msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, "" + msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, "" + msg);
        }
    }

    public static void setLogLevel(int logLevel) {
        TraceLogger.logLevel = logLevel;
    }

    public static boolean isLoggable(int level) {
        return logLevel <= level;
    }
}
