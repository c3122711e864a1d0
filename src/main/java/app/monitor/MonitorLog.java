package app.monitor;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log of the APM monitors (startup hook, UI method beat). Messages are String.format patterns;
 * a pattern that does not fit its arguments is logged as given, with the arguments appended.
 */
public final class MonitorLog {

    private static final String PREFIX = "Monitor-";

    private MonitorLog() {
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(PREFIX + tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        e(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(PREFIX + tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
