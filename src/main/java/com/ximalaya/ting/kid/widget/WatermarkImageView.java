/*
 * Round-corner image view that can paint a watermark bitmap over its top-left corner. The bitmap
 * comes from an XML attribute and can be scaled by a second attribute at construction. It is drawn
 * only after setWatermarkEnabled(true).
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.ximalaya.ting.kid.R;

public class WatermarkImageView extends RoundCornerImageView {

    public Paint paint;
    public Bitmap watermark;
    public boolean watermarkEnabled = false;

    public WatermarkImageView(Context context) {
        this(context, null);
    }

    public WatermarkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WatermarkImageView);
            // -1 marks an absent watermark attribute. The scale defaults to 1, which means no
            // resize.
            int drawableResId = array.getResourceId(R.styleable.WatermarkImageView_wiv_watermark, -1);
            float scale = array.getFloat(R.styleable.WatermarkImageView_wiv_scale, 1f);

            if (drawableResId != -1) {
                //noinspection deprecation
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(drawableResId)).getBitmap();
                watermark = bitmap;
                // Scaling runs only for factors other than 1; a factor of 0.5 turns a 40x40 bitmap
                // into 20x20.
                if (scale != 1f) {
                    watermark = scaleBitmap(bitmap, scale);
                }
            }
            array.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, float factor) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(factor, factor);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // When createBitmap hands back a bitmap equal to the source, the source itself is
        // returned.
        if (newBitmap.equals(bitmap)) {
            return bitmap;
        }
        return newBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (watermarkEnabled && watermark != null) {
            // Drawn after the base image so the watermark sits on top, anchored at 0,0 with no
            // offset.
            canvas.drawBitmap(watermark, 0, 0, paint);
        }
    }

    public void setWatermarkEnabled(boolean enabled) {
        this.watermarkEnabled = enabled;
        // invalidate makes onDraw add or drop the watermark right away.
        invalidate();
    }
}
