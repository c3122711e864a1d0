package com.ximalaya.ting.kid.fragmentui.swipfragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps a fragment's content view. A drag to the right that starts within the edge zone moves the
 * content off to the right and closes the page; while the page reports its content scrolled to the
 * top, a drag downwards closes it the same way. The fragment below stays in the container, so it
 * shows through as the content moves.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * How far from the left edge a drag may start: MIN the default edge (20 dp), MED half the
     * width, MAX the whole width.
     */
    public enum EdgeLevel {
        MIN, MED, MAX
    }

    private static final float CLOSE_FRACTION = 0.3f;
    private static final int MIN_FLING_VELOCITY = 1000;

    private final ViewDragHelper dragHelper;
    private final int defaultEdgeSize;
    private EdgeLevel edgeLevel = EdgeLevel.MIN;
    private View contentView;
    private boolean enableGesture = true;
    private boolean locked;
    private boolean scrolledToTop;
    private boolean vertical;
    private boolean closing;
    private float downX;
    private float downY;
    private Runnable onSwipeBack;

    public SwipeBackLayout(@NonNull Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        defaultEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
    }

    void attach(View content, Runnable onSwipeBack) {
        this.contentView = content;
        this.onSwipeBack = onSwipeBack;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void setEdgeLevel(EdgeLevel level) {
        this.edgeLevel = level;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setScrolledToTop(boolean scrolledToTop) {
        this.scrolledToTop = scrolledToTop;
    }

    private int edgeSize() {
        switch (edgeLevel) {
            case MAX:
                return getWidth();
            case MED:
                return getWidth() / 2;
            default:
                return defaultEdgeSize;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || locked || closing || contentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            vertical = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The direction is chosen from the move that crosses the touch slop.
            vertical = Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || locked || closing || contentView == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
            vertical = Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child != contentView) {
                return false;
            }
            if (vertical) {
                return scrolledToTop;
            }
            return downX <= edgeSize();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return vertical ? 0 : getWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return vertical && scrolledToTop ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return vertical ? 0 : Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return vertical ? Math.min(getHeight(), Math.max(0, top)) : 0;
        }

        @Override
        public void onViewReleased(@NonNull View child, float xvel, float yvel) {
            boolean close;
            if (vertical) {
                close = yvel > 0 && (yvel >= MIN_FLING_VELOCITY || child.getTop() > getHeight() * CLOSE_FRACTION);
                closing = close;
                dragHelper.settleCapturedViewAt(0, close ? getHeight() : 0);
            } else {
                close = xvel >= 0 && (xvel >= MIN_FLING_VELOCITY || child.getLeft() > getWidth() * CLOSE_FRACTION);
                closing = close;
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            }
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && closing) {
                closing = false;
                if (onSwipeBack != null) {
                    // Out of the draw pass: closing the page commits a fragment transaction.
                    post(onSwipeBack);
                }
            }
        }
    }
}
