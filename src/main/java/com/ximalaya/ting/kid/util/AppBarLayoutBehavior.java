/*
 * Stops an app bar from following nested scrolling once the user touches during a fling.
 * onNestedPreScroll marks a fling when it sees a non-touch scroll. onInterceptTouchEvent turns a
 * touch during that fling into a lock, and both nested scroll callbacks skip the default handling
 * while locked. onStopNestedScroll clears both flags.
 */
package com.ximalaya.ting.kid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public boolean flinging;
    public boolean scrollLocked;

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // A touch during a fling locks nested scrolling until the scroll stops.
        scrollLocked = false;
        if (flinging) {
            scrollLocked = true;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flinging = true;
        }
        // While locked, nothing is written to consumed, so the scrolling child keeps the whole dy
        // and the app bar does not move.
        if (!scrollLocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        AppBarLayout appBarLayout = (AppBarLayout) child;
        // The same lock applies to the unconsumed remainder, so the bar ignores leftover scroll as
        // well as pre-scroll.
        if (!scrollLocked) {
            super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Clearing both flags here ends the lock; with flinging still set, the next touch would
        // lock again even after the fling ended.
        flinging = false;
        scrollLocked = false;
    }
}
