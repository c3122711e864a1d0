/*
 * Keeps a short-lived static flag across activity pause and resume. onPause sets the flag and
 * cancels any pending clear. If the flag is set, onResume schedules message 1 on a main-looper
 * handler, which clears the flag 300 ms later. onViewTrace clears CacheManager's trace ids when
 * given a non-empty id and a view.
 */
package com.ximalaya.ting.android.xmtrace;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ximalaya.ting.android.xmtrace.ubt.CacheManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraceState {

    /**
     * Created lazily on the first resume while the flag is set, then reused. It is null until
     * then, and onPause allows for that.
     */
    static Handler handler;

    private static Map<String, Object> pendingParams = new ConcurrentHashMap<>();
    private static Gson gson = new GsonBuilder().create();

    private static Map<String, Map<String, Boolean>> pageStats = new ConcurrentHashMap<>();
    private static Map<String, Map<String, Boolean>> eventStats = new ConcurrentHashMap<>();

    private static int maxSize = 100;
    private static Field viewField = null;
    private static boolean enabled = false;

    public static void onPause(Intent intent) {
        enabled = true;

        if (handler != null) {
            handler.removeMessages(1);
        }

    }

    public static void onResume(Intent intent) {
        if (!enabled) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        enabled = false;
                    }
                }
            };
        }

        // A pause within these 300 ms removes this message, so the flag stays set across quick
        // pause-resume cycles.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    public static void onViewTrace(String traceId, View view) {
        if (TextUtils.isEmpty(traceId) || view == null) {
            return;
        }

        CacheManager.getInstance().clearTraceIds();
    }
}
