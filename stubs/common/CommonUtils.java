// Stands in for the string helpers of the Alipay device-security SDK (not served by any
// registry), as app.rpc calls them.
package common;

import android.util.Log;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Throws IllegalArgumentException for a blank key. */
    public static void validate(String s) {
        if (s == null || s.trim().length() == 0) {
            throw new IllegalArgumentException("empty key");
        }
    }

    public static String stackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
