package com.baijiayun.blive.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import l.t.a.a;
import l.t.a.e_2;
import l.t.a.g;

/**
 * Static facade over the l.t.a logging classes; every method is a no-op while enable is false.
 */
public class BLiveLogger {

    private static final String TAG = "BLive";
    public static boolean enable = true;

    static {
        g.b builder = g.c();
        builder.b = true;
        builder.a = 10;
        builder.d = "blive";
        g config = builder.a();
        // 关闭自身的日志
        e_2.a.b.clear();
        a logAdapter = new a(config) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Reads enable on each call, so toggling the flag at runtime also takes effect
                // here.
                return BLiveLogger.enable;
            }
        };
        // 添加自定义的日志
        e_2.a.b.add(logAdapter);
    }

    public static void d(String log) {
        if (enable) {
            e_2.a(TAG).a(log);
        }
    }

    public static void d(String tag, String log) {
        if (enable) {
            // A null or empty tag falls back to TAG.
            e_2.a(TextUtils.isEmpty(tag)? TAG : tag).a(log);
        }
    }

    public static void e(String log) {
        if (enable) {
            // Priority 6 matches android.util.Log.ERROR; 2, 4, 5 and 7 below match VERBOSE, INFO,
            // WARN and ASSERT.
            e_2.a(TAG).e(6, null, log);
        }
    }

    public static void e(String tag, String log) {
        if (enable) {
            e_2.a(TextUtils.isEmpty(tag)? TAG : tag).e(6, null, log);
        }
    }

    public static void i(String log) {
        if (enable) {
            e_2.a(TAG).e(4, null, log);
        }
    }

    public static void json(String tag, String log) {
        if (enable) {
            e_2.a(tag).c(log);
        }
    }

    public static void v(String log) {
        if (enable) {
            e_2.a(TAG).e(2, null, log);
        }
    }

    public static void w(String log) {
        if (enable) {
            e_2.a(TAG).e(5, null, log);
        }
    }

    public static void w(String tag, String log) {
        if (enable) {
            e_2.a(tag).e(5, null, log);
        }
    }

    public static void wtf(String log) {
        if (enable) {
            e_2.a(TAG).e(7, null, log);
        }
    }

    public static void e(Exception e) {
        if (enable) {
            // e must not be null, since getMessage is called on it.
            e_2.a(TAG).b(e.getMessage(), e.getCause());
        }
    }

    public static void e(String log, Exception e) {
        if (enable) {
            e_2.a(TAG).e(6, null, log, e);
        }
    }
}
