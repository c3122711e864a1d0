/*
 * Builds and drives a hint overlay over an activity's content view or a chosen anchor. Callers
 * chain setAnchor, addHighLight and setHintCallback, then call show, which waits for the anchor's
 * next global layout so targets have sizes. buildLayout then finds or creates a HintLayout, wraps
 * the anchor inside it, copies the manager's flags into it and asks it to showHints. The layout is
 * kept in hintLayout, so later show or nextHint calls reuse it instead of wrapping again.
 */
package com.ximalaya.ting.kid.fragmentui.hintmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ximalaya.ting.kid.fragmentui.R;

import layout.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用提示管理器
 */
public class HintManager implements ViewTreeObserver.OnGlobalLayoutListener {
    public Context context;
    public View anchor;
    public List<HintItem> highLightItems;
    public HintLayout hintLayout;
    public boolean removeManually;
    public boolean next;
    public boolean interruptClick;
    public boolean hintInvisible;
    public boolean skipExistingLayout;
    public boolean started = false;
    public IHintCallback callback;

    public static HintManager create(Context context) {
        HintManager hintManager = new HintManager(context);
        return hintManager;
    }

    /**
     * Only an Activity context is kept, and then the anchor defaults to its android.R.id.content
     * view; any other context leaves both null, so setAnchor must come before addHighLight or
     * checkAnchor throws.
     */
    public HintManager(Context context) {
        this.highLightItems = new ArrayList<>();
        if (context instanceof Activity) {
            this.context = context;
            anchor = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    //设置蒙句
    public HintManager setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * A null target is skipped without error, and a null frame falls back to Frame.defaults(); the
     * layout resource is only inflated later by the hint layout.
     */
    public HintManager addHighLight(View targetView, int hintLayoutId, Frame frame) {
        checkAnchor();
        if (targetView != null) {
            HintItem item = new HintItem();
            item.layoutRes = hintLayoutId;
            item.targetView = targetView;
            item.style = frame == null ? Frame.defaults() : frame;
            highLightItems.add(item);
        }
        return this;
    }

    //检查Anchor是否设置
    public final void checkAnchor() {
        if (anchor == null) throw new IllegalArgumentException("anchor can not be null.");
    }


    public void nextHint() {
        if (hintLayout != null) {
            hintLayout.showNext();
        }
    }

    public void applyVisibility(int visibility) {
        // The flag is kept so a layout built later also starts with its hints invisible.
        hintInvisible = visibility == View.INVISIBLE;
        if (hintLayout != null) hintLayout.setHintsVisibility(visibility);
    }

    public void show() {
        started = true;
        // With an existing layout the current hint is first advanced or cleared by showNext and
        // the layout is then refreshed; otherwise building waits for the next global layout pass.
        if (hintLayout != null) {
            hintLayout.showNext();
            buildLayout();
        } else {
            addLayoutListener();
        }
    }

    public final void buildLayout() {
        // Nothing is built or wrapped when no item was added.
        if (highLightItems.isEmpty()) return;
        //复用上一次记录，不管再重复查找
        HintLayout hintLayout = this.hintLayout;
        for (HintItem item : highLightItems) {
            item.container = anchor;
        }
        boolean hasLayoutCache = hintLayout != null;
        if (!hasLayoutCache) {
            // Looks for an overlay already inside the anchor's subtree under the shared id, unless
            // skipExistingLayout is set.
            if (!skipExistingLayout)
                hintLayout = anchor.findViewById(R.id.high_light_view);
            hasLayoutCache = hintLayout != null;
        }
        if (!hasLayoutCache) {
            hintLayout = new PartHintLayout(context, highLightItems, next);
            hintLayout.setId(R.id.high_light_view);
        } else {
            hintLayout.setHighLightViews(highLightItems);
            hintLayout.setNext(next);
        }
        hintLayout.setHintCallback(callback);
        hintLayout.setClipChildren(false);
        hintLayout.setClipToPadding(false);
        hintLayout.setRemoveManually(removeManually);
        hintLayout.setInterruptClick(interruptClick);
        hintLayout.setHintInvisible(hintInvisible);
        // A new overlay takes the anchor's place: the anchor leaves its parent, becomes the
        // overlay's child, and the overlay joins that parent with the anchor's layout params. The
        // anchor must have a ViewGroup parent. Example: if the parent holds only the anchor,
        // removeAllViews empties it and the overlay becomes its only child.
        if (!hasLayoutCache) {
            ViewGroup container = (ViewGroup) anchor.getParent();
            if (container.getChildCount() == 1) {
                container.removeAllViews();
            } else {
                container.removeView(anchor);
            }
            hintLayout.addView(anchor);
            container.addView(hintLayout, anchor.getLayoutParams());
        }
        this.hintLayout = hintLayout;
        hintLayout.showHints();
    }

    public final void addLayoutListener() {
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public final void removeLayoutListener() {
        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public HintManager setHintCallback(IHintCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so the build runs once per show rather than on every later
        // layout.
        removeLayoutListener();
        if (started) buildLayout();
    }

    public static class HintItem {
        public int layoutRes;
        public Rect bounds;
        public View targetView;
        public View container;
        public Frame style;
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface IHintCallback {
        /**
         * The index is 1-based; returning false skips that item, and hasShow follows only once its
         * view has been added.
         */
        boolean isShow(int index, Object tag);

        void hasShow(int index, Object tag);
    }
}
