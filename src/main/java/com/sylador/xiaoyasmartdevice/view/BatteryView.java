/*
 * Draws a battery icon whose size and shape are fixed in units of sizeUnit: a rounded outline, a
 * small cap on its right, a fill whose length follows mProgress, and a lightning bolt while
 * charging. onMeasure fits the icon into the given space and builds every shape from sizeUnit and
 * the start offsets. onDraw only paints those cached shapes. The setters change the state, recolor
 * the paints through syncColor and request a redraw, and SavedState carries progress and charging
 * across instance-state saves.
 */
package com.sylador.xiaoyasmartdevice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BatteryView extends View {
    /**
     * Equals 24.5 / 9.5, the icon's width and height in size units, so the cap's right edge at
     * 24.5 units lands on the display width.
     */
    private final float RATIO = 2.5789473f; //width / height
    private final float WARNING_VALUE = 0.2f; // 20%
    private float mDisplayWidth, mDisplayHeight; //display width and height px
    private float mStartX, mStartY; //display start xy
    private float mProgress; //from 0 - 1
    private boolean isCharging; //charging

    private float sizeUnit; //display height / 9.5
    private Paint mBoundPaint, mHeadPaint, mPercentPaint, mLightingPaint;
    private RectF mBoundRectF = new RectF(), mHeadRectF1 = new RectF(), mHeadRectF2 = new RectF();
    private Path mHeadPath = new Path();
    private RectF mProgressRectF = new RectF();
    private Path mProgressPath = new Path(); // combine the cap and clip
    private RectF mProgressHead1 = new RectF(), mProgressHead2 = new RectF(); //process head circle
    private Path mLightningPath = new Path();

    public BatteryView(Context context) {
        super(context);
        // Each constructor starts half full and not charging before the paints are built.
        mProgress = 0.5f;
        isCharging = false;
        init();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = 0.5f;
        isCharging = false;
        init();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgress = 0.5f;
        isCharging = false;
        init();
    }

    /**
     * Fills from 1 to 21.5 units across and 1 to 8.5 down, and builds a clip whose right end is
     * rounded by two quarter arcs of radius 2 units at pRight. For example, with sizeUnit 10 and
     * mStartX 0, the fill is 10..215, so its length is 205, and at progress 0.5 pRight is 112.5.
     * It depends on sizeUnit and the start offsets, so onMeasure calls it again.
     */
    private void calcuteProgress() {
        mProgressRectF.set(mStartX + sizeUnit * 1, mStartY + sizeUnit * 1, mStartX + sizeUnit * 21.5f, mStartY + sizeUnit * 8.5f);
        float length = mProgressRectF.right - mProgressRectF.left;
        float pRight = mProgressRectF.left + length * mProgress;
        mProgressHead1.set(pRight - sizeUnit * 4, mProgressRectF.top, pRight, mProgressRectF.top + sizeUnit * 4);
        mProgressHead2.set(pRight - sizeUnit * 4, mProgressRectF.bottom - sizeUnit * 4, pRight, mProgressRectF.bottom);
        mProgressPath.reset();
        // Starts at view x 0 so the clip covers everything left of pRight, including the fill's
        // own left corners.
        mProgressPath.moveTo(0, mProgressRectF.top);
        mProgressPath.arcTo(mProgressHead1, -90, 90);
        mProgressPath.arcTo(mProgressHead2, 0, 90);
        mProgressPath.lineTo(0, mProgressRectF.bottom);
        mProgressPath.close();
    }

    private void init() {
        mBoundPaint = new Paint();
        mBoundPaint.setStyle(Paint.Style.STROKE);
        mBoundPaint.setAntiAlias(true);

        mHeadPaint = new Paint();
        mHeadPaint.setStyle(Paint.Style.FILL);
        mHeadPaint.setStrokeWidth(0);
        mHeadPaint.setAntiAlias(true);

        mPercentPaint = new Paint();
        mPercentPaint.setStyle(Paint.Style.FILL);
        mPercentPaint.setStrokeWidth(0);
        mPercentPaint.setAntiAlias(true);

        mLightingPaint = new Paint();
        mLightingPaint.setColor(Color.BLACK);
        mLightingPaint.setStyle(Paint.Style.FILL);
        mLightingPaint.setAntiAlias(true);

        syncColor();
    }

    /**
     * Only a progress of exactly 0 while not charging turns all three paints red. Every other case
     * keeps a grey outline and cap with a green fill.
     */
    private void syncColor() {
        if (isCharging) { //charging
            mBoundPaint.setColor(0xff959595);
            mHeadPaint.setColor(0xff959595);
            mPercentPaint.setColor(0xff4cd964);
        } else if (mProgress == 1.0f) { //full
            mBoundPaint.setColor(0xff959595);
            mHeadPaint.setColor(0xff959595);
            mPercentPaint.setColor(0xff4cd964);
        } else if (mProgress > WARNING_VALUE) { //ok
            mBoundPaint.setColor(0xff959595);
            mHeadPaint.setColor(0xff959595);
            mPercentPaint.setColor(0xff4cd964);
        } else if (mProgress > 0.0f) { //low warning
            mBoundPaint.setColor(0xff959595);
            mHeadPaint.setColor(0xff959595);
            mPercentPaint.setColor(0xff4cd964);
        } else { //empty
            mBoundPaint.setColor(0xffff0000);
            mHeadPaint.setColor(0xffff0000);
            mPercentPaint.setColor(0xffff0000);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw bound and head
        canvas.drawRoundRect(mBoundRectF, 1.5f * sizeUnit, 1.5f * sizeUnit, mBoundPaint);
        canvas.drawPath(mHeadPath, mHeadPaint);
        //draw progress
        canvas.save();
        // At full progress the clip is skipped, so the whole fill rectangle is drawn with its
        // rounded corners.
        if(mProgress < 1.0f) {
            canvas.clipPath(mProgressPath);
        }
        // At 0 no fill is drawn at all.
        if(mProgress > 0)
            canvas.drawRoundRect(mProgressRectF, 0.5f * sizeUnit, 0.5f * sizeUnit, mPercentPaint);
        canvas.restore();
        //draw lightning
        if(isCharging)
            canvas.drawPath(mLightningPath, mLightingPaint);
    }

    /**
     * Fits the largest rectangle with the ratio RATIO inside the given sizes. For example, with
     * width 300 and height 200, 200 × 2.579 ≈ 516 is more than 300, so the display is 300 by about
     * 116.3 and sizeUnit is about 12.25.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        float wWidth = wSize;

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        float dHeight = hSize;

        if(dHeight * RATIO > wWidth) {
            mDisplayWidth = wWidth;
            mDisplayHeight = wWidth / RATIO;
        }
        else {
            mDisplayHeight = dHeight;
            mDisplayWidth = dHeight * RATIO;
        }

        // For any mode other than EXACTLY, the reported size shrinks to the fitted display size.
        // With EXACTLY, the icon is centred in the extra space through mStartX and mStartY.
        if(wMode != MeasureSpec.EXACTLY) {
            wWidth = mDisplayWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)wWidth, MeasureSpec.EXACTLY);
        }
        if(hMode != MeasureSpec.EXACTLY) {
            dHeight = mDisplayHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)dHeight, MeasureSpec.EXACTLY);
        }

        //reset start position
        sizeUnit = mDisplayHeight / 9.5f;
        mStartX = (wWidth - mDisplayWidth) / 2;
        mStartY = (dHeight - mDisplayHeight) / 2;
        // The stroke is half a unit wide, and the outline is inset by a quarter unit, half the
        // stroke, so the stroke's outer edge sits on the display edge.
        mBoundPaint.setStrokeWidth(sizeUnit * 0.5f);
        //reset progress
        calcuteProgress();
        //reset bound rect
        mBoundRectF.set(mStartX + sizeUnit * 0.25f, mStartY + sizeUnit * 0.25f, mStartX + 22.25f * sizeUnit, mStartY + sizeUnit * 9.25f);
        //reset head rect
        mHeadRectF1.set(mStartX + sizeUnit * 22.5f, mStartY + sizeUnit * 3, mStartX + sizeUnit * 24.5f, mStartY + sizeUnit * 5);
        // The two boxes overlap vertically, so the arcs give the cap's right side corners of
        // radius 1 unit from 3 to 6.5 units down.
        mHeadRectF2.set(mStartX + sizeUnit * 22.5f, mStartY + sizeUnit * 4.5f, mStartX + sizeUnit * 24.5f, mStartY + sizeUnit * 6.5f);
        mHeadPath.reset();
        mHeadPath.moveTo(mStartX + sizeUnit * 23, mHeadRectF1.top);
        mHeadPath.arcTo(mHeadRectF1, -90, 90);
        mHeadPath.arcTo(mHeadRectF2, 0, 90);
        mHeadPath.lineTo(mStartX + sizeUnit * 23, mHeadRectF2.bottom);
        mHeadPath.close();
        //reset lightning
        mLightningPath.reset();
        //at middle
        mLightningPath.moveTo(mStartX + sizeUnit * 9 + sizeUnit * 3.75f, mStartY); //top
        // The bolt spans the full height, 0 to 9.5 units, and about 9 to 14.25 units across, and
        // it is drawn on top of the fill.
        mLightningPath.lineTo(mStartX + sizeUnit * 9, mStartY + sizeUnit * 5.25f); //center l top
        mLightningPath.lineTo(mStartX + sizeUnit * 9 + sizeUnit * 2.23f, mStartY + sizeUnit * 5.25f); //center l bottom
        mLightningPath.lineTo(mStartX + sizeUnit * 9 + sizeUnit * 1, mStartY + sizeUnit * 9.5f); //center r top
        mLightningPath.lineTo(mStartX + sizeUnit * 9 + sizeUnit * 5.25f, mStartY + sizeUnit * 3.75f); //center r bottom
        mLightningPath.lineTo(mStartX + sizeUnit * 9 + sizeUnit * 2.66f, mStartY + sizeUnit * 3.75f); //center  bottom
        mLightningPath.close();
        // Receives the rewritten specs, so in non-exact modes the measured size equals the fitted
        // display size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            // The fill path is not rebuilt here. calcuteProgress runs again the next time
            // onMeasure runs.
            super.onRestoreInstanceState(ss.getSuperState());
            mProgress = ss.mProgress;
            isCharging = ss.isCharging;
        } else {
            super.onRestoreInstanceState(state);
        }
        // Recoloring is needed because the paint colours depend on the restored progress and
        // charging state.
        syncColor();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        BatteryView.SavedState ss = new BatteryView.SavedState(superState);
        ss.mProgress = mProgress;
        ss.isCharging = isCharging;
        return ss;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
        syncColor();
        invalidate();
    }

    /**
     * Clamps the value to 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0. It then rebuilds the fill
     * clip and the colours before redrawing.
     */
    public void setProcess(float value) {
        if(value > 1.0f) value = 1.0f;
        mProgress = (value < 0.0f) ? 0.0f : value;
        calcuteProgress();
        syncColor();
        invalidate();
    }

    public float getProcess() {
        return mProgress;
    }

    public boolean isCharging() {
        return isCharging;
    }

    /**
     * Holds the progress and charging flag, which are written after the superclass state.
     */
    public static class SavedState extends BaseSavedState {
        float mProgress;
        boolean isCharging;

        public SavedState(Parcelable superState) {
            super(superState);
            Log.d(getClass().getName(), "SavedState(Parcelable superState)");
        }

        public SavedState(Parcel source) {
            super(source);
            Log.d(getClass().getName(), "SavedState(Parcel source)");
            mProgress = source.readFloat();
            // Any nonzero int reads as charging. This must match the order and encoding used in
            // writeToParcel.
            isCharging = source.readInt() == 0 ? false : true;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(mProgress);
            out.writeInt(isCharging ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
