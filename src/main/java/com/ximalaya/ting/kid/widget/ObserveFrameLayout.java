/*
 * A FrameLayout that reports vertical finger movement to a listener while still passing every
 * touch event on to its children. A down event records the start position, and each move event
 * reports the Y distance since the last down or move, then stores the new position. Events other
 * than down and move leave the stored position unchanged.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

public class ObserveFrameLayout extends FrameLayout {
    private float lastX;
    private float lastY;
    /**
     * May be null, in which case movement is still tracked but not reported.
     */
    private FrameObservableListener observableListener;

    public ObserveFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ObserveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObserveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFrameObservableListener(FrameObservableListener listener) {
        this.observableListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(3108);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                ev.getX();
                // For example, a down at y=100 and a move to y=130 give 30, and a further move to
                // y=120 gives -10.
                float deltaY = ev.getY() - lastY;
                if (observableListener != null) {
                    observableListener.onScroll(deltaY);
                }
                // Storing the position after the callback makes each delta relative to the
                // previous event rather than to the down point.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        try {
            // The listener has already been called at this point, whether or not a child later
            // consumes the event.
            boolean dispatched = super.dispatchTouchEvent(ev);
            AppMethodBeat.o(3108);
            return dispatched;
        } catch (Throwable throwable) {
            // Any failure while dispatching is swallowed and the event counts as consumed
            AppMethodBeat.o(3108);
            return true;
        }
    }

    public interface FrameObservableListener {
        /**
         * dy is the Y change between touch events in this view's coordinates, and it is positive
         * when the finger moves down.
         */
        void onScroll(float dy);
    }
}
