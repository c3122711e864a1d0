/*
 * Pull-down header container: child 0 is the head view and child 1 is the target view laid over
 * it. Pulling down while the target cannot scroll up moves the target's top by a share of the
 * pull, capped at the slingshot or maximum drag distance, which reveals the head. On release, a
 * pull past distanceToTriggerSync calls the drag-end listener, and the target then animates back
 * to top 0 over 200 ms. Pulls arrive either as raw touches, through onInterceptTouchEvent and
 * onTouchEvent, or from a nested-scrolling child, and isNestedScrolling keeps the two paths apart.
 */
package com.ximalaya.ting.kid.widget.pullhead;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;

import com.ximalaya.ting.kid.R;

import app.util4.LogUtil;

/**
 * 使用比较灵活的自定义下拉头部视图
 */
public class PullHeadLayout extends FrameLayout implements NestedScrollingParent, NestedScrollingChild {

    public static final String TAG = "PullHeadLayout";

    /**
     * Finger travel in pixels before a downward move counts as a drag.
     */
    public int touchSlop;
    /**
     * Baseline for the pull distance, set to the down position plus touchSlop once dragging
     * starts, so the pull counts from zero at the edge of the slop.
     */
    public float initialDownY;
    /**
     * Y of the active pointer at ACTION_DOWN, set in onInterceptTouchEvent; startDragging measures
     * the move from this value.
     */
    public float lastMotionY;
    public float distanceToTriggerSync = -1;//触发拖拽结束回调的下拉阈值
    /**
     * Pull built up by nested scrolling: it grows with unconsumed downward scroll in
     * onNestedScroll, shrinks as the child scrolls back up in onNestedPreScroll, and is cleared
     * when a nested scroll is accepted or stops.
     */
    public float nestedScrollOffset;


    public int slingshotDistance = 0;//下拉最大可见高度
    public int maxDragDistance;//未设置slingshotDistance时的最大下拉距离
    public int fromOffset;//底部松手回弹 初始高度
    public int targetOffsetStart;//初始展示高度
    public final int targetInset;//目标视图覆盖头部底部的高度

    public boolean isBeingDragged;
    public boolean isEnabledByAttr;
    public boolean isRefreshing;
    /**
     * True from onNestedScrollAccepted until onStopNestedScroll; while it is set, both touch
     * handlers return false, so only the nested path moves the target.
     */
    public boolean isNestedScrolling;

    /**
     * Reused buffer that the parent fills with what it consumed in dispatchNestedPreScroll.
     */
    public final int[] parentScrollConsumed = new int[2];
    /**
     * Receives the window-offset change from dispatchNestedScroll; its Y is added to the
     * unconsumed scroll in onNestedScroll.
     */
    public final int[] parentOffsetInWindow = new int[2];
    /**
     * Pointer being tracked; -1 means none.
     */
    public int activePointerId;

    public OnDragEndListener dragEndListener;
    public View headView;
    public View targetView;
    /**
     * The target's top as last recorded by setTargetOffsetTopAndBottom or notifyDragEnd;
     * moveSpinner offsets relative to it and finishSpinner animates back from it.
     */
    public int currentTargetOffset;
    public final NestedScrollingParentHelper parentHelper;
    public final NestedScrollingChildHelper childHelper;
    public final DecelerateInterpolator decelerateInterpolator;
    public OnChildScrollUpCallback childScrollUpCallback;

    public PullHeadLayout(@NonNull Context context) {
        this(context, null);
    }

    public PullHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activePointerId = -1;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        decelerateInterpolator = new DecelerateInterpolator(2);

        setChildrenDrawingOrderEnabled(true);
        parentHelper = new NestedScrollingParentHelper(this);
        // Both helpers must exist before the setNestedScrollingEnabled call below, which this
        // class routes to childHelper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);

        // Styleable entries are read by index: 0 is the start offset, 1 the enabled flag (default
        // true), 2 the inset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullHeadLayout);
        targetOffsetStart = typedArray.getDimensionPixelSize(0, 0);
        targetInset = typedArray.getDimensionPixelSize(2, 0);
        isEnabledByAttr = typedArray.getBoolean(1, true);
        typedArray.recycle();
        // The setEnabled override also calls resetTargetLayout, which does nothing here because
        // the target is not bound yet.
        setEnabled(isEnabledByAttr);
    }


    /**
     * Starts the return animation from the given top; moveToAnimatedOffset then brings the
     * target's top to 0 over 200 ms with decelerating easing.
     */
    public final void animateOffsetTo(int offset) {
        fromOffset = offset;
        animateToStart.reset();
        animateToStart.setDuration(200);
        animateToStart.setInterpolator(decelerateInterpolator);
        targetView.clearAnimation();
        targetView.startAnimation(animateToStart);
    }

    /**
     * A registered callback decides first, a ListView is asked through ListViewCompat, and any
     * other target through canScrollVertically(-1); with no target the answer is false.
     */
    public boolean canChildScrollUp2() {
        if (targetView == null) return false;//验证目标容器
        if (childScrollUpCallback != null) {
            return childScrollUpCallback.canChildScrollUp(this, targetView);
        } else if (targetView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) targetView, -1);
        }
        return targetView.canScrollVertically(-1);
    }

    public final void ensureHeadView() {
        if (getChildCount() < 1) {
            throw new IllegalStateException("no pull head view");
        }
        if (headView == null) {
            headView = getChildAt(0);
        }
    }

    public final void ensureTargetView() {
        if (getChildCount() < 2) {
            throw new IllegalStateException("no pull target view");
        }
        if (targetView == null) {
            targetView = getChildAt(1);
            // When enabled, the target starts translated by targetOffsetStart; when disabled, it
            // is translated by the head's measured height minus targetInset. This reads headView,
            // so ensureHeadView must run first.
            targetView.setTranslationY(isEnabled() ? targetOffsetStart : headView.getMeasuredHeight() - targetInset);

        }
    }

    public final void finishSpinner(float overscrollTop) {
        if (targetView == null) return;
        // The threshold is -1 until onSizeChanged sets it, so before then any positive pull fires
        // the listener.
        if (overscrollTop > distanceToTriggerSync) {
            notifyDragEnd();
        }
        animateOffsetTo(currentTargetOffset);
    }

    public final void moveSpinner(float overscrollTop) {
        // The pull is taken as a fraction of distanceToTriggerSync, clamped to 1, and scaled by
        // slingshotDistance if set, else by maxDragDistance. Example: a threshold of 200,
        // maxDragDistance 200 and a pull of 100 give 0.5 and a top of 100; with slingshotDistance
        // 300 the top is 150.
        float originalDragPercent = overscrollTop / distanceToTriggerSync;
        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
        int extraHeight = slingshotDistance > 0 ? slingshotDistance : maxDragDistance;
        int targetY = (int) (extraHeight * dragPercent);
        if (headView != null && headView.getVisibility() != View.VISIBLE) {
            headView.setVisibility(View.VISIBLE);
        }
        // Offsets by the difference from the current top, so the target lands exactly at targetY.
        setTargetOffsetTopAndBottom(targetY - currentTargetOffset);
    }

    public final Animation animateToStart = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            moveToAnimatedOffset(interpolatedTime);
        }
    };

    public void moveToAnimatedOffset(float interpolatedTime) {
        int endTarget = 0;
        // Linear from fromOffset toward 0 using the already eased time; for example fromOffset 120
        // at time 0.5 gives 60, and the target shifts by 60 minus its current top.
        int targetTop = fromOffset + (int) ((endTarget - fromOffset) * interpolatedTime);
        int offset = targetTop - targetView.getTop();
        setTargetOffsetTopAndBottom(offset);
    }

    public final void notifyDragEnd() {
        if (dragEndListener != null) {
            dragEndListener.onDragEnd();
        }
        // Re-reads the top after the listener runs, so the return animation that follows starts
        // from wherever the target then sits.
        currentTargetOffset = targetView.getTop();
    }

    public final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // Once the active pointer is lifted, tracking moves to whichever of index 0 or 1
            // remains.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    public void resetTargetLayout() {
        if (targetView != null) {
            // Restores the starting translation and shifts the layout top back to 0; this runs on
            // detach and whenever the enabled state changes.
            targetView.setTranslationY(isEnabled() ? targetOffsetStart : headView.getMeasuredHeight() - targetInset);
            setTargetOffsetTopAndBottom(-targetView.getTop());
        }
    }

    public final void startDragging(float y) {
        final float yDiff = y - lastMotionY;
        // Only a downward move beyond the slop starts a drag. Example: down at 100, slop 8 and a
        // move to 120 give yDiff 20 and initialDownY 108, and onTouchEvent then computes a pull of
        // (120 - 108) * 0.5 = 6.
        if (yDiff > touchSlop && !isBeingDragged) {
            initialDownY = lastMotionY + touchSlop;
            isBeingDragged = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetTargetLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (targetView == null) return false;

        final int action = ev.getActionMasked();

        // A new touch clears the refreshing flag so this gesture can be judged.
        if (isRefreshing && action == MotionEvent.ACTION_DOWN) {
            isRefreshing = false;
        }

        // Leaves the event to the children when disabled, when the target can still scroll up, or
        // when a nested scroll is already moving the target.
        if (!isEnabled() || isRefreshing || canChildScrollUp2() || isNestedScrolling) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setTargetOffsetTopAndBottom(-targetView.getTop());//偏移负top使目标视图回到顶部位置
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;

                final int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                lastMotionY = ev.getY(index);
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    LogUtil.instance.logError(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                startDragging(y);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }
        // Intercepts once startDragging has seen a downward move past the slop; later events of
        // the gesture then go to onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are bound after super has measured them, so the head's measured height is known
        // when the target is placed.
        ensureHeadView();
        ensureTargetView();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // When the child scrolls its content up (dy > 0) while the head is pulled out, the pull is
        // given back first. For example, offset 30 with dy 50 consumes 30 and leaves 0, while
        // offset 30 with dy 10 consumes 10 and leaves 20.
        if (dy > 0 && nestedScrollOffset > 0) {
            if (dy > nestedScrollOffset) {
                consumed[1] = (int) nestedScrollOffset;
                nestedScrollOffset = 0;
            } else {
                consumed[1] = dy;
                nestedScrollOffset -= dy;
            }
            moveSpinner(nestedScrollOffset);
        }

        int[] parentConsumed = parentScrollConsumed;
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, parentOffsetInWindow);
        // The scroll goes to this view's own parent first, and that parent's window shift is added
        // to the leftover; a negative leftover with the target at its top grows the pull.
        final int dy = dyUnconsumed + parentOffsetInWindow[1];
        if (dy < 0 && !canChildScrollUp2()) {
            nestedScrollOffset += Math.abs(dy);
            moveSpinner(nestedScrollOffset);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Starts this view's own vertical nested scroll toward its parent and begins a fresh pull
        // from 0.
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        nestedScrollOffset = 0;
        isNestedScrolling = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (headView == null) return;

        // Sets both the trigger threshold and the maximum drag to the head height minus the start
        // offset and the inset; for example head 300, start 40 and inset 20 give 240. This
        // overwrites any value set through setDistanceToTriggerSync on every size change.
        distanceToTriggerSync = maxDragDistance = headView.getMeasuredHeight() - targetOffsetStart - targetInset;
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        isNestedScrolling = false;
        // Any pull still left when the child stops scrolling is released like a finger lift.
        if (nestedScrollOffset > 0) {
            finishSpinner(nestedScrollOffset);
            nestedScrollOffset = 0;
        }
        stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = ev.getActionMasked();

        if (isRefreshing && action == MotionEvent.ACTION_DOWN) {
            isRefreshing = false;
        }

        if (!isEnabled() || isRefreshing || canChildScrollUp2() || isNestedScrolling) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    LogUtil.instance.logError(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                startDragging(y);

                if (isBeingDragged) {
                    // The pull is half the finger travel past initialDownY; a result of 0 or less
                    // returns false without moving the target.
                    final float overScrollTop = (y - initialDownY) * 0.5f;
                    if (overScrollTop > 0) {
                        moveSpinner(overScrollTop);
                    } else {
                        return false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                if (index < 0) {
                    LogUtil.instance.logError(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                // The newest finger becomes the active pointer.
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    LogUtil.instance.logError(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                // Releases a drag through finishSpinner; ACTION_UP returns false on every path.
                if (isBeingDragged) {
                    final float y = ev.getY(pointerIndex);
                    final float overscrollTop = (y - initialDownY) * 0.5f;
                    isBeingDragged = false;
                    finishSpinner(overscrollTop);
                }
                activePointerId = -1;
                return false;
            }

            case MotionEvent.ACTION_CANCEL:
                return false;

        }
        // Claims the rest of the gesture.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // Requests reach super only before the target is bound or when the target supports nested
        // scrolling; otherwise this layout keeps intercepting, so a pull can still start.
        if (targetView == null || ViewCompat.isNestedScrollingEnabled(targetView)) {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-places the target, because its starting translation depends on the enabled state.
        resetTargetLayout();
    }

    public void setTargetOffsetTopAndBottom(int offset) {
        if (targetView == null) return;
        // Moves the target's layout position rather than its translation, then records the new
        // top.
        ViewCompat.offsetTopAndBottom(targetView, offset);
        currentTargetOffset = targetView.getTop();
    }

    /**
     * 设置拖拽结束回调监听
     */
    public void setOnDragEndListener(@Nullable OnDragEndListener listener) {
        dragEndListener = listener;
    }

    public void setOnChildScrollUpCallback(@Nullable OnChildScrollUpCallback callback) {
        childScrollUpCallback = callback;
    }

    public void setSlingshotDistance(@Px int slingshotDistance) {
        // When above 0, this replaces maxDragDistance as the furthest the target can be pulled.
        this.slingshotDistance = slingshotDistance;
    }

    public void setDistanceToTriggerSync(int distanceToTriggerSync) {
        this.distanceToTriggerSync = distanceToTriggerSync;
    }

    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(@NonNull PullHeadLayout parent, @Nullable View child);
    }

    public interface OnDragEndListener {
        void onDragEnd();
    }

    /**
     * The NestedScrollingChild methods here forward to childHelper, which passes scrolls and
     * flings on to this view's own nested-scrolling parent; incoming flings are forwarded the same
     * way.
     */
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
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls, and only while enabled and not refreshing.
        return isEnabled() && !isRefreshing && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
