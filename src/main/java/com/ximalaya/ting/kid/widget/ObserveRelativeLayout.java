/*
 * A RelativeLayout that watches every touch event passing through it and reports finger movement
 * to an optional FrameObservableListener before normal dispatch continues. Watching consumes
 * nothing, so children still receive the events.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ObserveRelativeLayout extends RelativeLayout {

    /**
     * Coordinates of the previous DOWN or MOVE event, relative to this view, used as the base for
     * the next movement delta.
     */
    public float lastTouchX, lastTouchY;

    public FrameObservableListener listener;

    public ObserveRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ObserveRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObserveRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        // The defStyleAttr argument is not passed on; 0 is used instead.
        super(context, attrs, 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous event, not from DOWN. For example,
                // moving from y 100 to 112 reports dY 12.
                float dY = ev.getY() - lastTouchY;
                float dX = ev.getX() - lastTouchX;
                if (listener != null) {
                    listener.onScroll(dX, dY);
                }
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
        }
        try {
            return super.dispatchTouchEvent(ev);
        }
        catch (Throwable e){
            //分发出错时视为已消费
            return true;
        }
    }


    public void setFrameObservableListener(FrameObservableListener listener) {
        this.listener = listener;
    }

    public interface FrameObservableListener {
        void onScroll(float x, float y);
    }
}
