/*
 * Static logging helpers over android.util.Log. verbose, debug and info discard their messages,
 * while warn, error and wtf write theirs, and the throwable variants attach a stack trace.
 */
package flutter.engine;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FlutterLog {

    /**
     * These three levels have empty bodies, so calling them has no effect.
     */
    public static void verbose(@NonNull String tag, @NonNull String message) {
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
    }

    public static void info(@NonNull String tag, @NonNull String message) {
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        Log.w(tag, message);
    }

    public static void warnWithThrowable(@NonNull String tag, @NonNull String message, @NonNull Throwable tr) {
        Log.w(tag, message, tr);
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        Log.e(tag, message);
    }

    public static void errorWithThrowable(@NonNull String tag, @NonNull String message, @NonNull Throwable tr) {
        Log.e(tag, message, tr);
    }

    /**
     * Log.wtf may end the process, depending on system settings.
     */
    public static void wtf(@NonNull String tag, @NonNull String message) {
        Log.wtf(tag, message);
    }

    @NonNull
    public static String getStackTrace(@Nullable Throwable tr) {
        // Returns an empty string when tr is null.
        return Log.getStackTraceString(tr);
    }
}
