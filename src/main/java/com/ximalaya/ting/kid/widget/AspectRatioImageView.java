/*
 * Keeps a width-to-height ratio for an image view and uses it in onMeasure to work out the side
 * the first measure pass left open. The ratio comes from XML attributes (only in the two- and
 * three-argument constructors), from setAspectRatio or setRatioFromSize, or from restored instance
 * state. SavedState writes the ratio after the superclass state and reads it back in the same
 * order, so it survives view recreation.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.commonwidget.R;

@SuppressLint("AppCompatCustomView")
public class AspectRatioImageView extends ImageView {

    public float aspectRatio;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
    }

    public AspectRatioImageView(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * Height is width divided by the ratio, rounded, and then clamped by the spec. Example: width
     * 300 with ratio 0.75 gives 400. A ratio of 0 yields 0 before clamping.
     */
    public final int measureHeight(int width, int measureSpec) {
        int height = 0;
        if (aspectRatio != 0) {
            height = Math.round((float) width / aspectRatio);
        }
        return View.resolveSize(height, measureSpec);
    }

    /**
     * Width is height times the ratio, rounded, and then clamped by the spec. Example: height 400
     * with ratio 0.75 gives 300.
     */
    public final int measureWidth(int height, int measureSpec) {
        int width = Math.round(height * aspectRatio);
        return View.resolveSize(width, measureSpec);
    }

    /**
     * Wraps the superclass state so the ratio is kept along with it; onRestoreInstanceState
     * unwraps it in the opposite order.
     */
    @Override
    public SavedState onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.aspectRatio = aspectRatio;
        return state;
    }

    /**
     * The TypedArray is recycled at the end. A missing or non-positive aspectRatio attribute
     * leaves the field as it was, which stays 0 unless the size pair was set.
     */
    public final void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, defStyleRes);
        final int width = ta.getDimensionPixelSize(R.styleable.AspectRatioImageView_originalImageWidth, 0);
        final int height = ta.getDimensionPixelSize(R.styleable.AspectRatioImageView_originalImageHeight, 0);
        if (width > 0 && height > 0) {
            setRatioFromSize(width, height);
        }
        // read after the size pair, so a positive value here replaces the ratio taken from
        // originalImageWidth and originalImageHeight; the fallback is the ratio from that pair,
        // or 0.75 without one
        final float aspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_aspectRatio,
                width > 0 && height > 0 ? this.aspectRatio : 0.75f);
        if (aspectRatio > 0) {
            this.aspectRatio = aspectRatio;
        }
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // Width wins when both sides are known: height is derived from width unless the first pass
        // gave a width of 0, and only then is width derived from height.
        if (width == 0) {
            width = measureWidth(height, widthMeasureSpec);
        } else {
            height = measureHeight(width, heightMeasureSpec);
        }
        // When either side is still 0, the superclass measurement is kept unchanged.
        if (width != 0 && height != 0) {
            this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        // Any other state type is rejected, which happens when another view type shares this
        // view's id.
        if (!(state instanceof SavedState)) {
            throw new IllegalArgumentException("Wrong state class, expecting SavedState but "
                    + "received " + state.getClass().toString() + " instead. This usually happens "
                    + "when two views of different type have the same id in the same hierarchy. "
                    + "Make sure other views do not use the same id.");
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        aspectRatio = ss.aspectRatio;
    }

    /**
     * Unlike setRatioFromSize, this always requests a new layout, even when the ratio is
     * unchanged.
     */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    /**
     * Example: 1920 by 1080 gives 1.778. No layout is requested here, so a later measure picks the
     * value up.
     */
    public final void setRatioFromSize(int width, int height) {
        aspectRatio = (float) width / height;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * The parcel holds the superclass state first and the float second; the Parcel constructor
     * reads them back in that order.
     */
    public static class SavedState extends Preference.BaseSavedState {

        public float aspectRatio;

        public SavedState(Parcel source) {
            super(source);
            aspectRatio = source.readFloat();
        }

        public SavedState(Parcelable source) {
            super(source);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(aspectRatio);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

}
