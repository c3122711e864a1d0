/*
 * Caps the size carried by each incoming measure spec at a configured maximum and keeps the spec's
 * mode, then lets LinearLayout measure within the reduced spec.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ximalaya.ting.kid.R;

public class BoundedLinearLayout extends LinearLayout {

    public final int maxWidth;
    public final int maxHeight;

    /**
     * Both limits are 0 here, so measuring never caps anything.
     */
    public BoundedLinearLayout(Context context) {
        super(context);
        this.maxWidth = 0;
        this.maxHeight = 0;
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout);
        // The styleable entries are read by position, index 1 for width and index 0 for height,
        // with 0 as the default.
        maxWidth = a.getDimensionPixelSize(1, 0);
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // A limit of 0 means no cap, and a limit only lowers the size. Example: max 300 with
        // AT_MOST 500 becomes AT_MOST 300, while a spec of 200 stays as it is.
        if (maxWidth > 0 && maxWidth < widthSize) {
            int mode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && maxHeight < heightSize) {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
