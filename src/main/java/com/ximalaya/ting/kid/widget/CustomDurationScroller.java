/*
 * A Scroller using the shared ScrollInterpolator instance; while instantScroll is set, startScroll
 * swaps any requested duration for DEFAULT_DURATION (0), so the scroll finishes at once.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.widget.Scroller;

import core.base.main.app.widget.ScrollInterpolator;

public class CustomDurationScroller extends Scroller {

    public static final int DEFAULT_DURATION = 0;

    public boolean instantScroll;

    public CustomDurationScroller(Context context) {
        super(context, ScrollInterpolator.instance);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, instantScroll ? DEFAULT_DURATION : duration);
    }
}
