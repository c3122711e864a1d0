/*
 * Routes log messages to two sinks: the Logger library's console output, gated by the public
 * enable flag, and LogUtil.write, which most level methods call whatever the flag says. A static
 * block installs one AndroidLogAdapter whose isLoggable reads enable each time a message is
 * logged, so changing the flag takes effect at once. Methods without a tag use the fixed TAG. The
 * two-argument d and e fall back to TAG when the tag is empty, while i, w and json pass their tag
 * through unchanged.
 */
package com.baijiayun.bjyutils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baijiayun.utils.LogUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

@SuppressWarnings("DefaultFileTemplate")
public class LPLogger {

    private LPLogger() {
    }

    private static final String TAG = "LivePlayerCore";

    static {
        final PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.showThreadInfo(true);
        // Each console message also prints ten stack frames of the calling code, plus the thread
        // name from showThreadInfo.
        builder.methodCount(10);
        builder.tag("baijiayun");
        final PrettyFormatStrategy config = builder.build();

        // Output is only produced while logging is enabled
        final AndroidLogAdapter formatStrategy = new AndroidLogAdapter(config) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Reads the flag on every call rather than capturing it, so this adapter stays
                // silent while enable is false, including for direct Logger calls that reach it.
                return LPLogger.enable;
            }
        };
        Logger.addLogAdapter(formatStrategy);
    }

    /**
     * Defaults to false, so console output is off until a caller sets it; the LogUtil.write calls
     * below are not gated by it.
     */
    public static boolean enable = false;

    public static void v(String msg) {
        if (enable)
            Logger.t(TAG).v(msg);

        LogUtil.write(TAG, msg, LogLevel.VERBOSE.val);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        if (enable)
            Logger.t(TAG).i(msg);

        LogUtil.write(TAG, msg, LogLevel.INFO.val);
    }

    public static void w(String msg) {
        if (enable)
            Logger.t(TAG).w(msg);

        LogUtil.write(TAG, msg, LogLevel.WARN.val);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Unlike the other level methods, wtf and json only reach the console and never call
     * LogUtil.write.
     */
    public static void wtf(String msg) {
        if (enable)
            Logger.t(TAG).wtf(msg);
    }

    public static void json(String tag, String json) {
        if (enable)
            Logger.t(tag).json(json);
    }

    public static void d(String tag, String msg) {
        // A null or empty tag becomes TAG, e.g. d("", "x") logs "x" under LivePlayerCore in both
        // sinks.
        if (TextUtils.isEmpty(tag))
            tag = TAG;
        if (enable)
            Logger.t(tag).d(msg);

        LogUtil.write(tag, msg, LogLevel.DEBUG.val);
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(tag))
            tag = TAG;
        if (enable) {
            Logger.t(tag).e(msg);
        }

        LogUtil.write(tag, msg, LogLevel.ERROR.val);
    }

    /**
     * There is no empty-tag fallback here, unlike in d and e, so the tag reaches Logger.t and
     * LogUtil as given.
     */
    public static void i(String tag, String msg) {
        if (enable)
            Logger.t(tag).i(msg);

        LogUtil.write(tag, msg, LogLevel.INFO.val);
    }

    public static void w(String tag, String msg) {
        if (enable)
            Logger.t(tag).w(msg);

        LogUtil.write(tag, msg, LogLevel.WARN.val);
    }

    public static void e(Exception e) {
        if (enable)
            Logger
                    .t(TAG).e(e.getMessage(), e.getCause());

        // The LogUtil record joins the message and cause with a comma, e.g. "timeout, null" when
        // the exception has no cause.
        LogUtil.write(TAG, e.getMessage() + ", " + e.getCause(), LogLevel.ERROR.val);
    }

    public static void e(String msg, Exception e) {
        if (enable) {
            Logger.t(TAG).e(
                    msg,
                    e
            );
        }

        // The console receives msg and the exception, but the LogUtil record leaves out msg and
        // stores the exception's message and cause, the same text that e(Exception) writes.
        LogUtil.write(TAG, e.getMessage() + ", " + e.getCause(), LogLevel.ERROR.val);
    }
}
