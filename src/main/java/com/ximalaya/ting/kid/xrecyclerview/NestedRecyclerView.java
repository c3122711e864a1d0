/*
 * A RecyclerView that does not intercept its children's touch moves until the finger, tracked as a
 * single active pointer, has moved past the touch slop along an axis the layout manager can
 * scroll. Down and pointer-down events record that pointer and its rounded position. On
 * pointer-up, tracking moves to another pointer if the active one is lifted. Once the list is
 * already dragging, events go straight to the standard interception. The slop is kept in a local
 * field, and setScrollingTouchSlop keeps it in step.
 */
package com.ximalaya.ting.kid.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {

    public int activePointerId = INVALID_POINTER;

    public int lastTouchY;
    public int lastTouchX;

    public int touchSlop;
    private final static int INVALID_POINTER = -1;

    public NestedRecyclerView(Context context) {
        this(context, null);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The initial slop matches the default constant.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                // Adding 0.5f before truncating rounds non-negative coordinates to the nearest
                // pixel, so 10.6 becomes 11 and 10.4 becomes 10.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_POINTER_DOWN:
                // The new finger becomes the active pointer, so later movement is measured from
                // where it touched down.
                activePointerId = e.getPointerId(actionIndex);
                lastTouchX = (int) (e.getX(actionIndex) + 0.5f);
                lastTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(activePointerId);
                // If the active pointer is not in this event, the move is not intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // The slop check applies only before dragging has started.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;
                    boolean startScroll = false;
                    if (getLayoutManager() != null) {
                        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                        boolean canScrollVertically = getLayoutManager().canScrollVertically();
                        // A horizontal start needs |dx| past the slop, plus either a mostly
                        // horizontal move or a layout that can also scroll vertically. With slop
                        // 8, dx 10 and dy 20 on a horizontal-only list, no scroll starts and the
                        // event is not intercepted.
                        if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically) ) {
                            startScroll = true;
                        }
                        // The vertical check mirrors the horizontal one with dx and dy swapped;
                        // either check alone is enough to start.
                        if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally) ) {
                            startScroll = true;
                        }
                    }

                    if (startScroll) {
                        // Even past the slop, the final decision comes from the standard
                        // interception.
                        return super.onInterceptTouchEvent(e);
                    }
                    // 未达到滑动阈值时不拦截
                    return false;
                } else {
                    return super.onInterceptTouchEvent(e);
                }
            }

            case MotionEvent.ACTION_POINTER_UP: {
                if (e.getPointerId(actionIndex) == activePointerId) {
                    // With two pointers, the other index is the remaining finger; with more, index
                    // 0 or 1 is picked, whichever is not the one lifting.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = e.getPointerId(newIndex);
                    lastTouchX = (int) (e.getX(newIndex) + 0.5f);
                    lastTouchY = (int) (e.getY(newIndex) + 0.5f);
                }
                return super.onInterceptTouchEvent(e);
            }
        }

        // Other actions, such as up and cancel, go to the standard interception unchanged.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // super runs first so the standard logic updates as well. Constants other than default and
        // paging leave the local slop unchanged.
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
        }
    }
}
