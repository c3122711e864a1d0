package app.httputil;

import android.util.Log;

/** Logs failures of the app.request4 request classes. */
public final class ErrorLogger {

    private static final String TAG = "HttpRequest";

    private ErrorLogger() {
    }

    public static void log(Throwable t) {
        if (t != null) {
            Log.e(TAG, t.getMessage() == null ? t.toString() : t.getMessage(), t);
        }
    }
}
