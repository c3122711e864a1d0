package com.ximalaya.ting.kid.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Pager scroller that, while fixed speed is on, turns every page in the same time, so automatic
 * banner advances look even; otherwise it keeps the pager's own durations.
 */
public class FixedSpeedScroller extends Scroller {

    private static final int FIXED_DURATION = 800;

    private boolean fixedSpeedEnabled;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setFixedSpeedEnabled(boolean enabled) {
        fixedSpeedEnabled = enabled;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, fixedSpeedEnabled ? FIXED_DURATION : duration);
    }
}
