/*
 * Draws a circular progress view in one of two styles chosen by the styleType attribute. Style 0
 * shows a state icon centered over a ring whose arc sweeps clockwise from the top in proportion to
 * progress/max. Style 1 shows a spinning icon while the state is 1 or 2, and a still icon
 * otherwise. The constructor reads the stroke, colors and icon resources from attributes and
 * decodes the bitmaps for the chosen style once. onSizeChanged fixes the center, radius and arc
 * bounds that both draw paths and setProgressStrokeWidth read. Setters store a value and
 * invalidate, and only progress goes through saved instance state.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.kid.R;

import util2.DisplayUtils;

/**
 * 圆形进度条
 */
public class CircleProgressBar extends View {

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    /**
     * Carries progress through instance state alongside the superclass state; writeToParcel must
     * write in the same order that the Parcel constructor reads.
     */
    public static final class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public CircleProgressBar.SavedState createFromParcel(Parcel in) {
                return new CircleProgressBar.SavedState(in);
            }
            public CircleProgressBar.SavedState[] newArray(int size) {
                return new CircleProgressBar.SavedState[size];
            }
        };
        public int progress;

        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }
    }

    /**
     * Square box the arcs are drawn in, centered in the view and pulled in by half the stroke
     * width so the stroke stays inside the view's edges.
     */
    public final RectF arcBounds = new RectF();
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float centerX;
    public float centerY;
    public ProgressFormatter progressFormatter;

    /**
     * Denominator for the sweep: a progress equal to max gives a full 360 degree arc.
     */
    public int max = 100;
    public int progress;
    public float strokeWidth;
    public int progressStartColor;
    public int progressBackgroundColor;
    public int idleResId;
    public int errorResId;
    public int loadingResId;
    public int styleType;
    /**
     * Half the shorter side of the view, set in onSizeChanged.
     */
    public float radius;

    public int state = 0; //0普通，1播放状态，2暂停状态，3错误状态，4完成状态
    /**
     * Degrees; drawLoading advances it by 5 each frame and keeps it in the range 0 to 359.
     */
    public float rotationAngle = 0;
    /**
     * Which of these get decoded depends on styleType, and the rest stay null; both draw methods
     * skip a null or recycled bitmap.
     */
    public Bitmap idleBitmap;
    public Bitmap errorBitmap;
    public Bitmap completeBitmap;
    public Bitmap loadingBitmap;
    public Bitmap pauseBitmap;
    public Bitmap startBitmap;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Every value falls back to its default when an attribute is absent, and the array is
        // recycled once all reads are done.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        strokeWidth = array.getDimensionPixelSize(R.styleable.CircleProgressBar_cpb_strokeWidth,
                DisplayUtils.dp2px(getContext(), 1));
        progressStartColor = array.getColor(R.styleable.CircleProgressBar_cpb_progressColor, Color.parseColor(
                "#fff2a670"));
        progressBackgroundColor = array.getColor(R.styleable.CircleProgressBar_cpb_progressBackgroundColor,
                Color.parseColor("#ffe3e3e5"));

        idleResId = array.getResourceId(R.styleable.CircleProgressBar_cpb_idleIcon, R.drawable.icon_download_logo);
        errorResId = array.getResourceId(R.styleable.CircleProgressBar_cpb_errorIcon, R.drawable.icon_downloade_error);
        loadingResId = array.getResourceId(R.styleable.CircleProgressBar_cpb_loadingIcon, R.drawable.icon_reload);
        styleType = array.getInteger(R.styleable.CircleProgressBar_cpb_styleType, 0);
        array.recycle();

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressStartColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        // Style 0 needs the complete, pause and start icons, while any other style needs only the
        // spinning loading icon.
        if (styleType == 0){
            completeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_done);
            pauseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_wait_download);
            startBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_loading);
        }else {
            loadingBitmap = BitmapFactory.decodeResource(context.getResources(), loadingResId);
        }

        // The error and idle icons are used by both styles, so they are decoded whatever styleType
        // is.
        errorBitmap = BitmapFactory.decodeResource(context.getResources(), errorResId);
        idleBitmap = BitmapFactory.decodeResource(context.getResources(), idleResId);

    }

    public final void drawStaticState(Canvas canvas){
        Bitmap bitmap = null;
        switch (state){
            case 2:
                bitmap = pauseBitmap;
                break;
            case 1:
                bitmap = startBitmap;
                break;
            default:
                bitmap = idleBitmap;
                break;
            case 4:
                bitmap = completeBitmap;
                break;
            case 3:
                bitmap = errorBitmap;
                break;
        }

        // Centers the icon using integer halves, e.g. a 48x48 bitmap with center (50,40) is drawn
        // at (26,16).
        if (bitmap != null && !bitmap.isRecycled()){
            canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, null);
        }

        // States 0 and 3 show only the icon; every other state draws a full background ring and
        // then the progress arc over it, starting at -90 degrees (12 o'clock).
        if (state != 3 && state != 0) {
            canvas.drawArc(arcBounds, -90, 360, false, backgroundPaint);
            // E.g. progress 25 of max 100 gives 90 degrees, a quarter ring from the top to 3
            // o'clock; float division means a max of 0 does not throw.
            float progressMask = progress * 360f / max;
            canvas.drawArc(arcBounds, -90, progressMask, false, progressPaint);
        }
    }

    /**
     * Style 1 draws no ring: states 1 and 2 spin the loading icon, state 3 shows the error icon,
     * and every other state shows the idle icon.
     */
    public final void drawLoading(Canvas canvas){
        Bitmap bitmap = null;
        switch (state){
            case 2:
            case 1:
                if (loadingBitmap != null && ! loadingBitmap.isRecycled()){
                    // Translating to the center before rotating makes the bitmap turn about its
                    // own middle, and restore keeps the rotation from leaking into later drawing.
                    canvas.save();
                    canvas.translate(centerX, centerY);
                    canvas.rotate(rotationAngle);
                    canvas.drawBitmap(loadingBitmap, -loadingBitmap.getWidth() / 2, -loadingBitmap.getHeight() / 2, null);
                    // E.g. 355 becomes 360 and then wraps to 0.
                    rotationAngle += 5;
                    rotationAngle %= 360;
                    canvas.restore();
                    // Requests another frame, so the spin continues only while the state stays 1
                    // or 2 and the loading bitmap exists.
                    postInvalidate();
                }
                break;
            default:
                bitmap = idleBitmap;
                break;
            case 3:
                bitmap = errorBitmap;
                break;
        }

        if (bitmap != null && ! bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, null);
        }
    }

    /**
     * The value is stored as progress, so it reads as a percent only while max is the default 100.
     */
    public void setStateAndProgress(int state, int percent){
        this.state = state;
        this.progress = percent;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // A styleType other than 0 or 1 draws nothing.
        switch (styleType){
            case 0:
                drawStaticState(canvas);
                break;
            case 1:
                drawLoading(canvas);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this view's onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = this.progress;
        return ss;
    }

    /**
     * 重写尺寸变化才能去重新计算绘制区域
     *
     * @param w 宽度.
     * @param h 高度.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int widthSize = w;
        final int heightSize = h;
        // Integer division happens before the float assignment, e.g. a width of 101 gives a
        // centerX of 50.
        centerX = widthSize / 2;
        centerY = heightSize / 2;
        radius = Math.min(centerX, centerY);

        // E.g. w=100, h=80 and stroke 4 give a radius of 40 and bounds (10,0)-(90,80), which the
        // inset turns into (12,2)-(88,78).
        arcBounds.top = centerY - radius;
        arcBounds.bottom = centerY + radius;
        arcBounds.left = centerX - radius;
        arcBounds.right = centerX + radius;

        // Resetting the paint here means a color from setThemeColor does not outlast a size
        // change.
        progressPaint.setColor(progressStartColor);
        arcBounds.inset(strokeWidth/2, strokeWidth/2);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        backgroundPaint.setColor(progressBackgroundColor);
        invalidate();
    }

    public void setProgressFormatter(final ProgressFormatter formatter) {
        this.progressFormatter = formatter;
        invalidate();
    }

    public void setProgressStartColor(int progressStartColor) {
        // The field is stored and progressPaint takes the new color right away.
        this.progressStartColor = progressStartColor;
        progressPaint.setColor(progressStartColor);
        invalidate();
    }

    public void setProgressStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The bounds are rebuilt from the center and radius before the inset, and both paints
        // take the new stroke width.
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        arcBounds.inset(strokeWidth/2, strokeWidth/2);
        invalidate();
    }

    /**
     * Draws the progress arc in the given skin color; 0 goes back to the progress start color.
     */
    public void setThemeColor(int color) {
        progressPaint.setColor(color != 0 ? color : progressStartColor);
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }
}
