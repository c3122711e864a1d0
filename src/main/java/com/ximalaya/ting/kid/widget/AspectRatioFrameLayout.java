/*
 * Measures the frame as usual and then, when a positive aspect ratio is set and the mode is not 3,
 * changes one side so that width divided by height matches the ratio. It then measures again with
 * exact specs. Modes 1 and 2 always fix width or height. Mode 4 and every other value compare the
 * measured shape with the target and pick a side. The setters request a new layout only when the
 * value really changes.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AspectRatioFrameLayout extends FrameLayout {
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResizeMode {
    }
    
    
    /**
     * 0 and any value other than 1 to 4 take the default branch of onMeasure.
     */
    public int resizeMode = 0;
    public float aspectRatio;
    
    
    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }
    
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mode 3 keeps the measured size as it is
        if (resizeMode == 3 || aspectRatio <= 0) {
            return;
        }
        int measuredWith = getMeasuredWidth(), measuredHeight = getMeasuredHeight();
        // wd is the target ratio over the measured ratio, minus one; it is positive when the
        // measured box is taller than the target. Example: ratio 1.778 and 1000x1000 give wd =
        // 0.778.
        float wd = aspectRatio / (((float) measuredWith) / measuredHeight) - 1.0f;
        // Shapes within 1% of the target keep the first measurement, which avoids a second pass
        // over tiny rounding gaps.
        if (Math.abs(wd) <= 0.01f) {
            return;
        }
        switch (resizeMode) {
            case 1:
                // width fixed, height follows the ratio
                measuredHeight = (int) (measuredWith / aspectRatio);
                break;
            case 2:
                // height fixed, width follows the ratio
                measuredWith = (int) (measuredHeight * aspectRatio);
                break;
            case 4:
                // grow the short side
                if (wd > 0) {
                    // With the example above, width becomes 1000 * 1.778 = 1777 and height stays
                    // 1000.
                    measuredWith = (int) (measuredHeight * aspectRatio);
                }
                else {
                    measuredHeight = (int) (measuredWith / aspectRatio);
                }
                break;
            default:
                // shrink the long side
                if (wd > 0) {
                    // With the same example, height becomes (int) (1000 / 1.778) = 562 and width
                    // stays 1000.
                    measuredHeight = (int) (measuredWith / aspectRatio);
                }
                else {
                    measuredWith = (int) (measuredHeight * aspectRatio);
                }
        }
        // Measuring again with EXACTLY specs makes the children lay out inside the corrected size,
        // not the first one.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWith, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }
    
    
    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
    
    public void setResizeMode(@ResizeMode int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
    
    @ResizeMode
    public int getResizeMode() {
        return resizeMode;
    }
    
}
