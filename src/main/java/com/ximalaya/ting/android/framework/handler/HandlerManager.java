package com.ximalaya.ting.android.framework.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * One main-thread handler and one background handler thread shared by the app. A task posted with
 * a tag can be dropped with onTagDestroy(tag).
 */
public class HandlerManager {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sBackgroundHandler;

    private HandlerManager() {
    }

    public static Handler obtainMainHandler() {
        return sMainHandler;
    }

    private static synchronized Handler obtainBackgroundHandler() {
        if (sBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("HandlerManager-background");
            thread.start();
            sBackgroundHandler = new Handler(thread.getLooper());
        }
        return sBackgroundHandler;
    }

    public static void postOnUIThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postOnUIThreadDelay(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void postOnMainAuto(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        obtainBackgroundHandler().post(runnable);
    }

    public static void postOnBackgroundThreadDelay(Runnable runnable, long delayMillis) {
        obtainBackgroundHandler().postDelayed(runnable, delayMillis);
    }

    /** Removes the runnable from the main and the background queue. */
    public static void removeCallbacks(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
        obtainBackgroundHandler().removeCallbacks(runnable);
    }

    /** Drops every task and message posted with this tag as token. */
    public static void onTagDestroy(Object tag) {
        sMainHandler.removeCallbacksAndMessages(tag);
        obtainBackgroundHandler().removeCallbacksAndMessages(tag);
    }
}
