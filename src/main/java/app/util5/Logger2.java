package app.util5;

import android.util.Log;

import app.logger2.LogWriter;

/**
 * Static logging front shared by the player, recorder, network and upload code. Every line goes to
 * logcat at its level; when logWriter is set, the line is also written to it as "[g:tag]msg".
 */
public class Logger2 {
    public static final String TAG = "ting";
    /**
     * Lets Kotlin-style callers write Logger2.INSTANCE.debug(...); all members are static.
     */
    public static final Logger2 INSTANCE = new Logger2();

    public static boolean isDebug = false;
    public static boolean debug = false;
    public static boolean debugEnabled = false;
    public static boolean verboseEnabled = false;
    public static boolean writeCostEnabled = false;
    /**
     * Read by LogUtil.formatLogLine: adds the thread id and name to each line written to file.
     */
    public static boolean showThreadInfo = false;
    /**
     * Optional file sink; null means logcat only.
     */
    public static LogWriter logWriter;

    public static void log(Object msg) {
        println(Log.DEBUG, TAG, String.valueOf(msg), null);
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void logWithTag(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void logTagged(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void print(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void trace(String tag, String msg) {
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable t) {
        println(Log.VERBOSE, tag, msg, t);
    }

    public static void d(Throwable t) {
        println(Log.DEBUG, TAG, "", t);
    }

    public static void debug(String msg) {
        println(Log.DEBUG, TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void info(String msg) {
        println(Log.INFO, TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        println(Log.ERROR, tag, msg, t);
    }

    public static void error(String tag, Throwable t) {
        println(Log.ERROR, tag, "", t);
    }

    public static void logError(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void logThrowable(Throwable t) {
        println(Log.ERROR, TAG, "", t);
    }

    public static void logException(Throwable t) {
        println(Log.ERROR, TAG, "", t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        println(Log.ERROR, tag, msg, t);
    }

    private static void println(int priority, String tag, String msg, Throwable t) {
        String text = msg == null ? "null" : msg;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        String logTag = tag == null ? TAG : tag;
        Log.println(priority, logTag, text);
        LogWriter writer = logWriter;
        if (writer != null) {
            try {
                writer.write("[g:" + logTag + "]" + text);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }
}
