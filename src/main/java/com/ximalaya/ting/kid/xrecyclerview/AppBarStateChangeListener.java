/*
 * Turns AppBarLayout offset updates into three states and calls onStateChanged only when the new
 * state differs from the one stored in the public state field. That field starts at IDLE, so the
 * first partial scroll reports nothing.
 */
package com.ximalaya.ting.kid.xrecyclerview;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 注意：不能作为其他listener代理，因为内部有状态，需要避免重复执行
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State2 {
        EXPANDED, COLLAPSED, IDLE
    }

    public State2 state = State2.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded, and an absolute offset at or beyond getTotalScrollRange
        // means fully collapsed. For example, with a range of 200, an offset of -200 gives
        // COLLAPSED and -50 gives IDLE.
        if (verticalOffset == 0) {
            if (state != State2.EXPANDED) {
                onStateChanged(appBarLayout, State2.EXPANDED);
            }
            state = State2.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State2.COLLAPSED) {
                onStateChanged(appBarLayout, State2.COLLAPSED);
            }
            state = State2.COLLAPSED;
        } else {
            if (state != State2.IDLE) {
                onStateChanged(appBarLayout, State2.IDLE);
            }
            state = State2.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State2 state);
}
