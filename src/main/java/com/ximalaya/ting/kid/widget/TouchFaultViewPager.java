/*
 * ViewPager that bypasses touch handling while it sits on item 0 with no child views. It also
 * catches exceptions thrown by the base touch handling, prints them, and reports the event as
 * unhandled.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class TouchFaultViewPager extends ViewPager {

    public TouchFaultViewPager(@NonNull Context context) {
        super(context);
    }

    public TouchFaultViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Delegates to ViewPager unless the pager is on item 0 with zero children; in that
            // case it returns false without handling the event.
            if (getCurrentItem() != 0 || getChildCount() != 0) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (getCurrentItem() != 0 || getChildCount() != 0) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
