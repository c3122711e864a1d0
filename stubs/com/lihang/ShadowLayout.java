// Stand-in for the ShadowLayout view library (com.lihang), which no registry here serves: a
// FrameLayout with a rounded-corner background whose fill and stroke colours can be set. It draws
// no shadow.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(0);
        setBackground(background);
    }

    public void setLayoutBackground(int color) {
        background.setColor(color);
        invalidate();
    }

    /**
     * Colour 0 takes the stroke away.
     */
    public void setStrokeColor(int color) {
        background.setStroke(color == 0 ? 0 : Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        invalidate();
    }

    /**
     * Rounds each corner by its own radius in pixels: top left, top right, bottom left, bottom right.
     */
    public void setSpecialCorner(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        background.setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom});
        invalidate();
    }
}
