/*
 * A CoordinatorLayout that is both a nested-scrolling parent for its scrolling children and a
 * nested-scrolling child of its own ancestors. Nested events it receives are relayed outward
 * through a NestedScrollingChildHelper, so an outer scrolling parent takes part in the same
 * gesture. Pre-scroll and fling events go to the outer parent first, and only the rest reaches
 * this layout's behaviors. Scroll, start and stop events go to the behaviors first and are then
 * forwarded. The NestedScrollingChild methods at the end only delegate to the helper.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild {
    public NestedScrollingChildHelper childHelper;
    public int[] consumedOffset = {0, 0};

    public NestedCoordinatorLayout(Context context) {
        super(context);
        // The helper is created before setNestedScrollingEnabled because the override below
        // dereferences childHelper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // The outer parent gets the pre-fling first; because of the short-circuit ||, the
        // behaviors are asked only when it declines.
        return dispatchNestedPreFling(velocityX,velocityY) || super.onNestedPreFling(target,velocityX,velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX,velocityY,consumed) || super.onNestedFling(target,velocityX,velocityY,consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Consumed and unconsumed amounts are passed outward unchanged after the behaviors have
        // run; the type argument is not forwarded.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Only vertical distance is handled here: dx is sent as 0 and is never offered to the
        // behaviors either. The outer parent writes its share into consumed[1].
        dispatchNestedPreScroll(0,dy,consumed,null);
        // This is what the outer parent left. For example, dy 30 with 10 consumed gives offsetY
        // 20; if the behaviors then take 5, consumed[1] ends at 15.
        int offsetY = dy - consumed[1];
        // consumedOffset is a reused field, so it is zeroed before each call.
        consumedOffset[0] = 0;
        consumedOffset[1] = 0;
        if (offsetY != 0) {
            super.onNestedPreScroll(target,0,offsetY,consumedOffset,type);
        }
        consumed[1] += consumedOffset[1];
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        // super is called first and unconditionally, so the behaviors always learn of the gesture
        // even when the outer parent accepts it.
        boolean flag = super.onStartNestedScroll(child,target,nestedScrollAxes,type);
        return startNestedScroll(nestedScrollAxes) || flag;
    }

    @Override
    public void onStopNestedScroll(View child, int type) {
        super.onStopNestedScroll(child, type);
        stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx,dy,consumed,offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX,velocityY,consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX,velocityY);
    }
}
