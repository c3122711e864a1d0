/*
 * Gives a FrameLayout a checked state that feeds its drawable state, so state_checked selectors on
 * it follow selection. setChecked refreshes the drawable state only when the value actually
 * changes, and toggle flips it.
 */
package com.ximalaya.ting.kid.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 为{@code Tag}标签提供Tag切换的功能
 */
public class FlowTagView extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;

    public FlowTagView(Context context) {
        super(context);
    }

    /**
     * The tag content is the first child; ViewGroup.getChildAt returns null when there is none.
     */
    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked can be merged in without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
