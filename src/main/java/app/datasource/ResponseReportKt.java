/*
 * Holds static report helpers that each take a DataSourceInterceptor first. Every body is empty,
 * so each call returns at once without touching the interceptor, and a null interceptor or any
 * argument value has no effect.
 */
package app.datasource;

import android.net.Uri;

@SuppressWarnings("all")
public final class ResponseReportKt {

    public static void reportStart(DataSourceInterceptor interceptor) {
    }

    public static void reportStop(DataSourceInterceptor interceptor) {
    }

    /**
     * Takes the same four values as DataSourceInterceptor.reportProgressStats, in the same order,
     * without passing them on.
     */
    public static void reportStats(DataSourceInterceptor interceptor, int flowDuration, int currTime, double speed, double progress) {
    }

    public static void reportError(DataSourceInterceptor interceptor, int code) {
    }

    public static void reportPause(DataSourceInterceptor interceptor) {
    }

    public static void reportResume(DataSourceInterceptor interceptor) {
    }

    public static void reportBuffering(DataSourceInterceptor interceptor) {
    }

    public static void reportSeek(DataSourceInterceptor interceptor, int position) {
    }

    public static void reportOpen(DataSourceInterceptor interceptor, Uri uri) {
    }

    public static void reportRedirect(DataSourceInterceptor interceptor, Uri uri) {
    }
}
