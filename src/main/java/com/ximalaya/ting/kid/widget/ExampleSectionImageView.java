/*
 * Extends RoundCornerImageView to draw a state icon centred over the image during the foreground
 * pass. setSectionState turns on the icon and the inherited blackLayerEnabled flag; reset turns
 * both off and sets state back to 0. The icon drawable is loaded on first draw and cached until
 * the state changes.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class ExampleSectionImageView extends RoundCornerImageView {

    public @interface State {
    }

    public Drawable decorDrawable;
    @State
    public int state;
    public boolean showDecor;

    public ExampleSectionImageView(Context context) {
        this(context, null);
    }

    public ExampleSectionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExampleSectionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Returns the state icon, centered in the view, or null when there is none. */
    @Nullable
    private Drawable getDecorDrawable() {
        // State 0 means no icon. The cache is cleared by a state change or by reset. Bounds come
        // from the measured size at load time: a 100x100 view with a 24x24 icon gives bounds 38,38
        // to 62,62.
        if (decorDrawable == null && state != 0) {
            int resId;
            // State 1 picks one icon; every other nonzero state picks the other.
            if (state == 1) {
                resId = 2131232873;
            } else {
                resId = 2131232869;
            }
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            // Nothing is cached on failure, so the next draw tries to load the icon again.
            if (drawable == null) {
                return null;
            }
            int left = getMeasuredWidth() / 2 - drawable.getIntrinsicWidth() / 2;
            int top = getMeasuredHeight() / 2 - drawable.getIntrinsicHeight() / 2;
            int right = left + drawable.getIntrinsicWidth();
            int bottom = top + drawable.getIntrinsicHeight();
            drawable.setBounds(left, top, right, bottom);
            decorDrawable = drawable;
        }
        return decorDrawable;
    }

    @Override
    public void drawForeground(Canvas canvas) {
        // The icon is drawn only when both the decor flag is set and the state is nonzero.
        if (showDecor && state != 0) {
            Drawable decorDrawable = getDecorDrawable();
            if (decorDrawable != null) {
                decorDrawable.draw(canvas);
            }
        }
    }

    public void setSectionState(@State int state) {
        // The cached drawable is dropped only when the state actually changes; setting the same
        // state again reuses it.
        if (this.state != state) {
            decorDrawable = null;
        }
        this.state = state;
        blackLayerEnabled = true;
        showDecor = true;
    }

    public void reset() {
        state = 0;
        decorDrawable = null;
        blackLayerEnabled = false;
        showDecor = false;
    }
}
