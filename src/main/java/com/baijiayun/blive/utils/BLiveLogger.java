/*
 * Routes SDK log output through the global Logger library, which a static block sets up once with
 * a single Android adapter. The per-method checks and the adapter's isLoggable both read the same
 * enable flag, so turning it off silences these calls and every other Logger call in the process.
 */
package com.baijiayun.blive.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * Static facade over the Logger library; every method is a no-op while enable is false.
 */
public class BLiveLogger {

    /**
     * Default one-shot tag, used by overloads that take no tag and by those given a null or empty
     * one.
     */
    private static final String TAG = "BLive";
    /**
     * Read directly on every call, so a runtime change applies to the next log call through both
     * the guards below and the adapter.
     */
    public static boolean enable = true;

    static {
        // Pretty output includes thread info and ten stack-trace method lines per entry.
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.showThreadInfo(true);
        builder.methodCount(10);
        builder.tag("blive");
        PrettyFormatStrategy config = builder.build();
        // 关闭自身的日志
        Logger.clearLogAdapters();
        // Logger's adapter list is global, so the clear above drops any adapter registered earlier
        // and leaves this gated one as the only output.
        AndroidLogAdapter logAdapter = new AndroidLogAdapter(config) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return BLiveLogger.enable;
            }
        };
        // 添加自定义的日志
        Logger.addLogAdapter(logAdapter);
    }

    public static void d(String log) {
        if (enable) {
            Logger.t(TAG).d(log);
        }
    }

    public static void d(String tag, String log) {
        if (enable) {
            // A null or empty tag falls back to TAG, while json and the two-argument w pass their
            // tag through unchanged.
            Logger.t(TextUtils.isEmpty(tag)? TAG : tag).d(log);
        }
    }

    public static void e(String log) {
        if (enable) {
            Logger.t(TAG).e(log);
        }
    }

    public static void e(String tag, String log) {
        if (enable) {
            Logger.t(TextUtils.isEmpty(tag)? TAG : tag).e(log);
        }
    }

    public static void i(String log) {
        if (enable) {
            Logger.t(TAG).i(log);
        }
    }

    public static void json(String tag, String log) {
        if (enable) {
            Logger.t(tag).json(log);
        }
    }

    public static void v(String log) {
        if (enable) {
            Logger.t(TAG).v(log);
        }
    }

    public static void w(String log) {
        if (enable) {
            Logger.t(TAG).w(log);
        }
    }

    public static void w(String tag, String log) {
        if (enable) {
            Logger.t(tag).w(log);
        }
    }

    public static void wtf(String log) {
        if (enable) {
            Logger.t(TAG).wtf(log);
        }
    }

    public static void e(Exception e) {
        if (enable) {
            // The exception's own message is the text, and the throwable is passed along so its
            // stack trace is logged too.
            Logger.t(TAG).e(e, e.getMessage());
        }
    }

    public static void e(String log, Exception e) {
        if (enable) {
            Logger.t(TAG).e(e, log);
        }
    }
}
