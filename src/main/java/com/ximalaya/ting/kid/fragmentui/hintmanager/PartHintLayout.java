/*
 * Overlay that inflates a hint layout next to each highlighted target and advances or clears hints
 * on taps. showHints either adds every item the callback accepts or, in step mode, one at a time
 * through showNextItem. Each hint view is positioned by buildLayoutParams from the target
 * rectangle computed by computeRect, which is also stored in the item's bounds. dispatchTouchEvent
 * tests taps against those bounds and calls showNext on a press and release inside a highlight.
 * Hint views carry a shared string tag, so removeHintViews and setHintsVisibility touch only them
 * and never the wrapped anchor.
 */
package com.ximalaya.ting.kid.fragmentui.hintmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import layout.Frame;

import java.util.List;

public class PartHintLayout extends HintLayout {
    /**
     * Reused buffer for the target's left and top, overwritten on each buildLayoutParams call.
     */
    public int[] location = new int[2];
    /**
     * Whether the last ACTION_DOWN landed inside a highlight; a release only counts when this is
     * true.
     */
    public boolean pressedInside;

    public PartHintLayout(Context context) {
        super(context);
    }

    public PartHintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PartHintLayout(Context context, List<HintManager.HintItem> highLightViews, boolean next) {
        super(context, highLightViews, next);
    }

    @Override
    public void showHints() {
        if (next) {
            showNextItem();
        } else {
            // Callback indices are 1-based: for three items isShow is asked with 1, 2 and 3, and
            // hasShow only follows an added view.
            for (int i = 0; i < highLightViews.size(); i++) {
                HintManager.HintItem hintItem = highLightViews.get(i);
                boolean hintShow = true;
                if (callback != null) {
                    hintShow = callback.isShow(i + 1, hintItem.style.getTag());
                }
                if (hintShow) {
                    addHintView(hintItem);
                    if (callback != null) {
                        callback.hasShow(i + 1, hintItem.style.getTag());
                    }
                }
            }
        }
    }

    @Override
    public void showNext() {
        // Outside step mode there is no next hint, so advancing clears all hint views.
        if (next) showHints();
        else removeHintViews();
    }

    public final void showNextItem() {
        if (highLightViews == null) return;
        // An out-of-range index restarts from the first item, while an index equal to the size
        // means every item was passed, so hints are cleared and nothing new is shown.
        if (currentIndex < 0 || currentIndex > highLightViews.size()) {
            //初始化
            currentIndex = 0;
        } else if (currentIndex == highLightViews.size()) {
            //下一跳 & 到尾部了
            removeHintViews();
            return;
        }
        boolean hintShow;
        // Skips items the callback rejects. Example with three items and the first rejected: index
        // 0 checks item 1 and becomes 1, then item 2 is accepted and index becomes 2, so hasShow
        // receives 2, the shown item's 1-based position.
        do {
            currentItem = highLightViews.get(currentIndex);
            hintShow = true;
            if (callback != null) {
                hintShow = callback.isShow(currentIndex + 1, currentItem.style.getTag());
            }
            currentIndex++;
        } while (!hintShow && currentIndex < highLightViews.size());
        removeHintViews();
        // If every remaining item was rejected, the previous hint is still cleared and the index
        // ends at the size, so the next call only clears again.
        if (!hintShow) return;
        addHintView(currentItem);
        if (callback != null) {
            callback.hasShow(currentIndex, currentItem.style.getTag());
        }
    }

    public final void addHintView(HintManager.HintItem item) {
        // Inflating against this parent without attaching lets FrameLayout params be created,
        // which buildLayoutParams edits before addView.
        View child = LayoutInflater.from(getContext()).inflate(item.layoutRes, this, false);
        child.setId(item.layoutRes);
        child.setTag("HintLayout:HintView");
        FrameLayout.LayoutParams params = buildLayoutParams(item, child);
        addView(child, params);
        if (hintInvisible) child.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // With manual removal or hidden hints, taps pass straight through and never advance.
            if (removeManually)
                return super.dispatchTouchEvent(ev);
            if (hintInvisible)
                return super.dispatchTouchEvent(ev);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedInside = isInsideHighLight((int) ev.getX(), (int) ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap counts only when both press and release fall inside a highlight, so
                    // dragging off the target does not advance; interruptClick then keeps the
                    // release from reaching the children.
                    if (pressedInside && isInsideHighLight(x, y)) {
                        showNext();
                        if (interruptClick)
                            return true;
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 分发异常时直接消费事件
            return true;
        }
    }

    public FrameLayout.LayoutParams buildLayoutParams(HintManager.HintItem item, View child) {
        View target = item.targetView;
        //测量提示视图
        measureChild(child, -2, -2);
        int contentHeight = child.getMeasuredHeight();
        int contentWidth = child.getMeasuredWidth();
        int anchorHeight = target.getHeight();
        int anchorWidth = target.getWidth();
        int[] location = this.location;
        Rect rectangle = computeRect(item.container, item.targetView);
        location[0] = rectangle.left;
        location[1] = rectangle.top;
        // Saved so isInsideHighLight can hit-test taps against this target.
        item.bounds = rectangle;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
        Frame frame = item.style;
        // The frame width serves as a dp gap. Example with target left 100, width 80, hint width
        // 40 and a 10dp gap at density 2: case 1 gives 200, 2 gives 40, 0 gives 120, 4 gives 160
        // and 3 gives 100. Any other value keeps the inflated margin.
        switch (frame.getOffsetX()) {
            case 1:
                params.leftMargin = location[0] + anchorWidth + dpToPx(frame.getWidth());
                break;
            case 2:
                params.leftMargin = location[0] - contentWidth - dpToPx(frame.getWidth());
                break;
            case 0:
                params.leftMargin = location[0] + dpToPx(frame.getWidth());
                break;
            case 4:
                params.leftMargin = location[0] + anchorWidth - contentWidth + dpToPx(frame.getWidth());
                break;
            case 3:
                params.leftMargin = location[0] + anchorWidth / 2 - contentWidth / 2 - dpToPx(frame.getWidth());
                break;
        }
        // The frame height serves as a dp gap: 0 places the hint below the target, 1 above it with
        // the hint's full height subtracted, 2 from the target's top shifted down; other values
        // keep the inflated margin.
        switch (item.style.getOffsetY()) {
            case 0:
                params.topMargin = location[1] + anchorHeight + dpToPx(frame.getHeight());
                break;
            case 1:
                params.topMargin = location[1] - dpToPx(frame.getHeight()) - contentHeight;
                break;
            case 2:
                params.topMargin = location[1] + dpToPx(frame.getHeight());
                break;
        }
        return params;
    }

    public final boolean isInsideHighLight(int x, int y) {
        HintManager.HintItem item;
        // In step mode only the hint currently shown is hit-tested; otherwise any item with bounds
        // can match.
        if (next) {
            if (currentItem != null) {
                item = currentItem;
                if (item != null) {
                    Rect bounds = item.bounds;
                    if (bounds != null) {
                        return bounds.contains(x, y);
                    }
                }
            }
        } else {
            if (highLightViews != null) {
                for (int i = 0; i < highLightViews.size(); i++) {
                    item = highLightViews.get(i);
                    if (item != null) {
                        Rect bounds = item.bounds;
                        if (bounds != null && bounds.contains(x, y)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public final int dpToPx(float dp) {
        // The int cast truncates, so 10dp at density 2.75 gives 27 rather than 27.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Returns the child's rectangle in the parent's coordinates by summing hit-rect offsets up the
     * chain until the parent, the activity's decor view or a null parent is reached; width and
     * height come from the child's measured size. Example: a child at left 10 in a row at left 20
     * inside the parent gives left 30. When child and parent are the same view, its own hit rect
     * is returned.
     */
    public final Rect computeRect(final View parent, final View child) {
        if (parent == null || child == null) {
            throw new IllegalArgumentException("parent or child cannot be null.");
        }
        View topView = null;
        Context context = child.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            topView = activity.getWindow().getDecorView();
        }
        final Rect result = new Rect();
        Rect r = new Rect();
        if (child == parent) {
            child.getHitRect(result);
        } else {
            View temp = child;
            while (temp != topView && temp != parent && temp != null) {
                temp.getHitRect(r);
                if (!temp.getClass().equals("NoSaveStateFrameLayout")) {
                    result.left += r.left;
                    result.top += r.top;
                }
                temp = (View) temp.getParent();
                //父视图位于 ViewPager 中时，直接跳到 ViewPager
                if (temp != null && temp.getParent() != null && temp.getParent() instanceof ViewPager) {
                    temp = (View) temp.getParent();
                }
            }
            result.right = result.left + child.getMeasuredWidth();
            result.bottom = result.top + child.getMeasuredHeight();
        }
        return result;
    }

    public final void removeHintViews() {
        int childCount = getChildCount();
        // Walks backwards so removing a child does not shift the indices still to visit.
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null) {
                Object tag = child.getTag();
                if (tag instanceof String && "HintLayout:HintView".equals(tag)) {
                    removeView(child);
                }
            }
        }
    }

    @Override
    public void setHintsVisibility(int visibility) {
        // The flag also makes later addHintView calls hide new hints and lets touches pass
        // straight through.
        hintInvisible = visibility == View.INVISIBLE;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                Object tag = child.getTag();
                if (tag instanceof String && "HintLayout:HintView".equals(tag)) {
                    child.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public void setHintCallback(HintManager.IHintCallback callback) {
        this.callback = callback;
    }
}
