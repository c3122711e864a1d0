/*
 * Base FrameLayout for the hint overlay that HintManager wraps around its anchor view. It holds
 * the highlight items, the step-mode flag, the touch and visibility flags, the callback and the
 * current step, which HintManager copies in through the setters before calling showHints;
 * subclasses decide how hints are added, advanced and hidden.
 */
package com.ximalaya.ting.kid.fragmentui.hintmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class HintLayout extends FrameLayout {
    /**
     * Items to highlight, in display order; set by the constructor or setHighLightViews and read
     * by subclasses.
     */
    public List<HintManager.HintItem> highLightViews;
    /**
     * In PartHintLayout, true shows hints one at a time with showNext stepping forward, while
     * false shows all accepted hints together.
     */
    public boolean next;
    public boolean removeManually;//移除提示需要手动移除
    public boolean hintInvisible;//控制提示的显示/隐藏
    public boolean interruptClick;//在 highLight 区域内点击时拦截事件，不再向下分发
    public HintManager.HintItem currentItem;
    public HintManager.IHintCallback callback;
    /**
     * Zero-based index of the next item to consider in step mode; it starts at 0 from the int
     * default.
     */
    public int currentIndex;

    public HintLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Goes through the attribute-set constructor with null attributes, then stores the items and
     * the mode.
     */
    public HintLayout(Context context, List<HintManager.HintItem> highLightViews, boolean next) {
        this(context, null);
        this.highLightViews = highLightViews;
        this.next = next;
    }

    public HintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public abstract void showHints();

    public abstract void showNext();

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException ex) {
            // 忽略测量时的越界异常
        }
    }

    public void setHighLightViews(List<HintManager.HintItem> items) {
        this.highLightViews = items;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public void setInterruptClick(boolean interruptClick) {
        this.interruptClick = interruptClick;
    }

    public void setHintInvisible(boolean hintInvisible) {
        this.hintInvisible = hintInvisible;
    }

    public abstract void setHintsVisibility(int visibility);

    public void setRemoveManually(boolean removeManually) {
        this.removeManually = removeManually;
    }

    public void setHintCallback(HintManager.IHintCallback callback) {
        this.callback = callback;
    }
}
