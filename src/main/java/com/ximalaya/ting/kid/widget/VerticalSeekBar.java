/*
 * A seek bar shown and dragged vertically: measuring swaps the width and height specs, drawing
 * rotates the canvas a quarter turn, and touches map the vertical position to progress, with max
 * at the top.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas c) {
        //将SeekBar转换90度
        c.rotate(-90);
        //将旋转后的视图移动回来
        c.translate(-getHeight(), 0);

        // The rotation and translation must come before the superclass draws, so its horizontal
        // track lands vertically.
        super.onDraw(c);
    }


    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar using swapped specs, then swaps the result back so the view
        // reports vertical dimensions.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped sizes make the superclass lay its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        switch (event.getAction()) {
            // DOWN and MOVE fall through to UP, so every press, drag and release sets progress.
            case MotionEvent.ACTION_DOWN:

            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:
                // With max 100 and height 400, a touch at y 100 gives 100 - 25 = 75.
                int i = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(i);
                // Re-runs the size-change layout so the track and thumb reflect the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
