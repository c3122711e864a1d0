/*
 * Static switches route debug messages: forwardToExternal sends the raw arguments to DebugLogger,
 * otherwise logcat joins them, each followed by a space, into one debug line; with both off,
 * nothing is logged.
 */
package app.platform;

import android.util.Log;

import app.log.DebugLogger;

public class Logger2 {
    /**
     * Not read here; AppPlatform.setup checks it to decide whether to run PlatformInitializer.
     */
    public static boolean enabled;
    public static boolean logcat;
    public static boolean forwardToExternal;

    public static void log(Object... args) {
        if (forwardToExternal) {
            DebugLogger.log(args);
        } else if (logcat) {
            StringBuilder log = new StringBuilder();
            for (Object arg : args) {
                log.append(arg);
                log.append(" ");
            }
            Log.d("FmxosPlatformTAG", log.toString());
        }
    }
}
