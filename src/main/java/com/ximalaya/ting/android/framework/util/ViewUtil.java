package com.ximalaya.ting.android.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the framework, and whether a dialog or the splash ad is on screen.
 */
public class ViewUtil {

    private static volatile boolean sHasDialogShow;
    private static volatile boolean sSplashAdShowing;

    public static void setHasDialogShow(boolean show) {
        sHasDialogShow = show;
    }

    public static boolean isSplashAdShowing() {
        return sSplashAdShowing;
    }

    /**
     * The first child of a view group, or null.
     */
    public static View getChildView(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            return ((ViewGroup) view).getChildAt(0);
        }
        return null;
    }

    /**
     * The first child of the first child, or null.
     */
    public static View getGrandChildView(View view) {
        return getChildView(getChildView(view));
    }

    /**
     * A message queue keeps the last message it handled alive until the next one arrives, so an
     * idle looper can hold on to a closed dialog. Posting an empty message releases it.
     */
    public static void flushStackLocalLeaks(Looper looper) {
        if (looper == null) {
            return;
        }
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
