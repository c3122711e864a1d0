/*
 * Uses two flags to let a touch cut short a fling-driven scroll of the app bar. A non-touch
 * pre-scroll raises nonTouchScrolling, and the next intercepted touch copies it into blockScroll.
 * While blockScroll is set, both nested-scroll callbacks skip the base behavior, so the bar stays
 * put. Stopping the nested scroll resets both flags.
 */
package com.ximalaya.ting.kid.fragment.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

// A touch during a non-touch (fling) scroll stops the app bar from following the rest of that scroll.
@Deprecated
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public boolean nonTouchScrolling;
    public boolean blockScroll;

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent,
                                         AppBarLayout abl, MotionEvent ev) {
        blockScroll = false;
        // blockScroll is recomputed on every intercepted event, so it is true only while a fling
        // that has reached onNestedPreScroll is still running.
        if (nonTouchScrolling) {
            blockScroll = true;
        }
        return super.onInterceptTouchEvent(parent, abl, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  AppBarLayout child, View target, int dx, int dy, int[] consumed,
                                  int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // This flag is set even while scrolling is blocked. onNestedScroll never sets it, so
            // only the pre-scroll phase marks a fling.
            nonTouchScrolling = true;
        }

        if (!blockScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int
            dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        AppBarLayout appBarLayout = (AppBarLayout) child;
        if (!blockScroll) {
            super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,
                                   AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Resetting the flags here lets the next touch-driven scroll move the bar again.
        nonTouchScrolling = false;
        blockScroll = false;
    }
}
