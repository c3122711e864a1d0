/*
 * Sets up a single-line TextView that scrolls its text without limit and reports itself focused so
 * the scrolling runs even without real focus. onMeasure keeps the last width and height specs and
 * their result in four fields that it shares across calls.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 始终处于跑马灯状态的单行 TextView，测量规格未变时复用上次的测量结果
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {

    /**
     * Integer.MIN_VALUE in the spec fields marks that no measurement has happened yet.
     */
    public int lastWidthSpec = Integer.MIN_VALUE;

    public int lastHeightSpec = Integer.MIN_VALUE;

    public int measuredWidthCache = Integer.MIN_VALUE;

    public int measuredHeightCache = Integer.MIN_VALUE;

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs its marquee only while focused or selected, so returning true keeps it
     * scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the first pass, so the view measures normally and seeds the cache.
        if (lastWidthSpec == Integer.MIN_VALUE && lastHeightSpec == Integer.MIN_VALUE) {
            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measuredWidthCache = getMeasuredWidth();
            measuredHeightCache = getMeasuredHeight();
        } else {
            if (widthMeasureSpec == lastWidthSpec && heightMeasureSpec == lastHeightSpec) {
                // onMeasure must still call setMeasuredDimension even when it skips
                // super.onMeasure, or measurement fails.
                setMeasuredDimension(measuredWidthCache, measuredHeightCache);
            } else {
                // When either spec changes, the view measures again and replaces the cached specs
                // and sizes.
                lastWidthSpec = widthMeasureSpec;
                lastHeightSpec = heightMeasureSpec;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                measuredWidthCache = getMeasuredWidth();
                measuredHeightCache = getMeasuredHeight();
            }
        }
    }
}
