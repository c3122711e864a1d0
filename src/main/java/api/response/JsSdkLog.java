/*
 * Static logger for the bridge with two independent switches: debug writes to Android's Log, and
 * fileLogging appends a tab-separated line to fileLogger. Each level method checks both flags
 * separately, so either output, both or neither may be active.
 */
package api.response;

import android.util.Log;

import app.util5.LogFileWriter;

public class JsSdkLog {

    public static boolean debug = false;
    public static boolean fileLogging = false;
    /**
     * File output also needs this writer to be set; with fileLogging true and no writer, file
     * lines are silently skipped.
     */
    public static LogFileWriter fileLogger;

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
        if (fileLogging) {
            writeToFile(tag, "DEBUG", msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
        if (fileLogging) {
            writeToFile(tag, "WARN", msg);
        }
    }

    /**
     * The throwable goes only to the Android log; the file line carries the message alone, as in
     * the error overload below.
     */
    public static void warn(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.w(tag, msg, tr);
        }
        if (fileLogging) {
            writeToFile(tag, "WARN", msg);
        }
    }

    /**
     * Lines take the form [tag] tab [LEVEL] tab message. A failed write is printed, not rethrown,
     * so a logging error never reaches the caller.
     */
    public static void writeToFile(String tag, String level, String msg) {
        if (fileLogger != null) {
            try {
                fileLogger.write("[" + tag + "]\t[" + level + "]\t" + msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
        if (fileLogging) {
            writeToFile(tag, "INFO", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
        if (fileLogging) {
            writeToFile(tag, "ERROR", msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.e(tag, msg, tr);
        }
        if (fileLogging) {
            writeToFile(tag, "ERROR", msg);
        }
    }




}
