/*
 * A text view that shows left, top and right compound drawables at fixed sizes taken from XML
 * attributes rather than their intrinsic sizes. Each constructor reads the drawables and their
 * sizes from styled attributes. layoutDrawables applies the bounds and sets the drawables on the
 * view, and it runs after every measure pass and after each setter that swaps a drawable. A side
 * that had no drawable in XML keeps width and height 0, so a drawable set later on that side gets
 * empty bounds.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ximalaya.ting.kid.commonwidget.R;

import util2.DisplayUtils;

public class FixDrawableTextView extends AppCompatTextView {
    public Drawable leftDrawable;
    public Drawable rightDrawable;
    public Drawable topDrawable;
    public int leftDrawableWidth;
    public int leftDrawableHeight;
    public int rightDrawableWidth;
    public int rightDrawableHeight;
    public int topDrawableWidth;
    public int topDrawableHeight;
    /**
     * Kept for the resource lookups in the int-taking setters.
     */
    public Context context;

    public FixDrawableTextView(Context context) {
        super(context);
        this.context = context;
        initDrawables(context, null);
    }

    /** Applies the configured sizes and sets the drawables on the text view. */
    public final void layoutDrawables() {
        // Bounds start at 0,0 because only their size matters: setCompoundDrawables requires
        // bounds to be set already, and the text view positions each drawable itself.
        if (leftDrawable != null) leftDrawable.setBounds(0, 0, leftDrawableWidth, leftDrawableHeight);
        if (rightDrawable != null) rightDrawable.setBounds(0, 0, rightDrawableWidth, rightDrawableHeight);
        if (topDrawable != null) topDrawable.setBounds(0, 0, topDrawableWidth, topDrawableHeight);
        // The bottom slot is always cleared.
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, null);
    }

    public final void initDrawables(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FixDrawableTextView);
        leftDrawable = styledAttributes.getDrawable(R.styleable.FixDrawableTextView_leftDrawable);
        rightDrawable = styledAttributes.getDrawable(R.styleable.FixDrawableTextView_rightDrawable);
        topDrawable = styledAttributes.getDrawable(R.styleable.FixDrawableTextView_topDrawable);
        // This one default is used for both the width and the height on every side.
        int defHeight = DisplayUtils.dp2px(context, 20.0f);
        if (leftDrawable != null) {
            // Sizes are read only for sides that have a drawable; getDimensionPixelOffset
            // truncates fractional pixels.
            leftDrawableWidth = styledAttributes.getDimensionPixelOffset(R.styleable.FixDrawableTextView_leftDrawableWidth, defHeight);
            leftDrawableHeight = styledAttributes.getDimensionPixelOffset(R.styleable.FixDrawableTextView_leftDrawableHeight, defHeight);
        }
        if (rightDrawable != null) {
            rightDrawableWidth = styledAttributes.getDimensionPixelOffset(R.styleable.FixDrawableTextView_rightDrawableWidth, defHeight);
            rightDrawableHeight = styledAttributes.getDimensionPixelOffset(R.styleable.FixDrawableTextView_rightDrawableHeight, defHeight);
        }
        if (topDrawable != null) {
            topDrawableWidth = styledAttributes.getDimensionPixelOffset(R.styleable.FixDrawableTextView_topDrawableWidth, defHeight);
            topDrawableHeight = styledAttributes.getDimensionPixelOffset(R.styleable.FixDrawableTextView_topDrawableHeight, defHeight);
        }
        styledAttributes.recycle();

    }

    @Override
    public void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        // Runs after the superclass has measured, so the configured sizes are applied again on
        // every measure pass.
        layoutDrawables();
    }

    public void setDrawableLeft(Drawable drawable) {
        leftDrawable = drawable;
        layoutDrawables();
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        rightDrawable = drawable;
        layoutDrawables();
        invalidate();
    }

    public void setDrawableTop(int drawableId) {
        // Only the drawable is replaced; it takes the top size read from XML, or 0 by 0 if the top
        // had no drawable there.
        topDrawable = context.getResources().getDrawable(drawableId);
        layoutDrawables();
        invalidate();
    }

    public FixDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDrawables(context, attrs);
    }

    public void setDrawableLeft(int drawableId) {
        leftDrawable = context.getResources().getDrawable(drawableId);
        layoutDrawables();
        invalidate();
    }

    public void setDrawableRight(int drawableId) {
        rightDrawable = context.getResources().getDrawable(drawableId);
        layoutDrawables();
        invalidate();
    }

    public FixDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDrawables(context, attrs);
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
    }

}
