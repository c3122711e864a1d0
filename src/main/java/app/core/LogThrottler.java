/*
 * Sends failure messages to the app logger, with a throttled path whose counter and threshold are
 * static and so shared by every caller.
 */
package app.core;

import com.ximalaya.ting.android.xmlog.XmLogger;

public final class LogThrottler {

    public static int skipCount = 0;
    public static int threshold = 1;

    public static final LogThrottler INSTANCE = new LogThrottler();

    public final void logFailure(java.lang.String msg) {
        java.lang.String tag = "TingKid";
        XmLogger.Builder builder = XmLogger.Builder.buildLog(tag, tag);
        // The suffix carries the threshold in force before logThrottled doubles it, so successive
        // throttled messages end _1, _2, _4, then _8.
        java.lang.String content = msg + "_" + threshold;
        XmLogger.Builder logEntry = (builder.put("method", "failure").put("logType", "cover_image").put("msg", content));
        XmLogger.log(logEntry);
    }

    // Logs only every threshold-th call; the threshold doubles after each log, up to 8.
    public final void logThrottled(java.lang.String msg) {
        skipCount++;
        // Tracing from zero, calls 1, 3, 7 and 15 log, then every eighth call after that (23, 31,
        // ...).
        if (skipCount >= LogThrottler.threshold) {
            logFailure(msg);
            skipCount = 0;
            LogThrottler.threshold *= 2;
            if (LogThrottler.threshold > 8) {
                LogThrottler.threshold = 8;
            }
        }
    }
}
