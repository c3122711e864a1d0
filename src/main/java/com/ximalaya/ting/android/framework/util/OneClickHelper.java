/*
 * Filters out repeated clicks on the same View within a time window: 600 ms, 3 s or 10 s,
 * depending on the method called. The three methods share one record of the last accepted View and
 * time, so a click accepted through any of them restarts the window for all of them.
 */
package com.ximalaya.ting.android.framework.util;

import android.view.View;

import java.lang.ref.WeakReference;

public class OneClickHelper {
    public static OneClickHelper getInstance() {
        if (oneClickHelper == null)
            oneClickHelper = new OneClickHelper();
        return oneClickHelper;
    }
    
    private static OneClickHelper oneClickHelper;
    private WeakReference<View> lastView;
    private long lastTime;
    private static long SHORT_TIME_GAP = 600;
    private static long MIDDLE_TIME_GAP = 3000;
    private static long LONG_TIME_GAP = 10000;
    //600ms以内重复点击同一个View是无效点击
    public boolean onClick(View v) {
        // Math.abs makes a clock moved backwards count by distance too. Example: last accepted
        // click at t=1000 and the same view clicked at t=1400 gives 400 < 600, so the click is
        // rejected. A rejected click leaves lastTime alone, so the window still counts from the
        // last accepted click.
        if (Math.abs(System.currentTimeMillis() - lastTime) < SHORT_TIME_GAP && lastView != null && lastView.get() == v) {
            return false;
        }
        // The weak reference lets the view be collected; once it is, get() returns null, which
        // never equals v, so the next click is accepted.
        lastView = new WeakReference<View>(v);
        lastTime = System.currentTimeMillis();
        return true;
    }

    public boolean onLongTimeGapClick(View v) {
        if (Math.abs(System.currentTimeMillis() - lastTime) < LONG_TIME_GAP && lastView != null && lastView.get() == v) {
            return false;
        }
        lastView = new WeakReference<View>(v);
        lastTime = System.currentTimeMillis();
        return true;
    }

    public boolean onMiddleTimeGapClick(View v) {
        if (Math.abs(System.currentTimeMillis() - lastTime) < MIDDLE_TIME_GAP && lastView != null && lastView.get() == v) {
            return false;
        }
        lastView = new WeakReference<View>(v);
        lastTime = System.currentTimeMillis();
        return true;
    }
    
    private OneClickHelper() {};
}
