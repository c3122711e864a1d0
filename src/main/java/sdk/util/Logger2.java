/*
 * Thin wrapper over android.util.Log at debug, warn and error levels. Each method returns silently
 * when the shared static enabled flag is false or the message is null, and logException writes the
 * full stack trace text at error level.
 */
package sdk.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Logger2 {

    /**
     * Public and mutable, so any caller can silence all four methods at once; it starts as true.
     */
    public static boolean enabled = true;

    public static void debug(@NonNull String tag, @Nullable String msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void logError(@NonNull String tag, @Nullable String error) {
        if (!enabled) {
            return;
        }
        if (error == null) {
            return;
        }
        Log.e(tag, error);
    }

    public static void logWarn(@NonNull String tag, @Nullable String warning) {
        if (!enabled) {
            return;
        }
        if (warning == null) {
            return;
        }
        Log.w(tag, warning);
    }

    public static void logException(@NonNull String tag, @Nullable Throwable exception) {
        if (!enabled) {
            return;
        }
        if (exception == null) {
            return;
        }
        Log.e(tag, Log.getStackTraceString(exception));
    }
}
