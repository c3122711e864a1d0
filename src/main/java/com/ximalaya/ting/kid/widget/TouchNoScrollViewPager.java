/*
 * ViewPager that ignores swipe gestures unless scrollable is set. While scrollable stays false,
 * pages change only through code.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class TouchNoScrollViewPager extends ViewPager {

    /**
     * Starts false, so a new pager refuses swipes until setScrollable(true) is called.
     */
    public boolean scrollable = false;

    public TouchNoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public TouchNoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here and in onTouchEvent leaves touches to the children, so the pager
        // neither intercepts nor consumes drags.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        }
        return false;
    }


    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        invalidate();
    }

    public boolean getScrollable() {
        return scrollable;
    }
}
