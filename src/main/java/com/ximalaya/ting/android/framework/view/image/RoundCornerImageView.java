/*
 * Shows an image clipped to a rounded rectangle, with an optional circular ring behind it, an
 * optional translucent black overlay and a border stroke drawn on top. onMeasure rebuilds the
 * rounded path and its bounds from the view size, padding, border width and radius. onDraw uses
 * that path as a mask in an offscreen layer and then draws the extras over the result. Drawables
 * other than bitmaps skip all of this and draw normally. Attributes from XML seed the colors,
 * sizes and flags, and setters change some of them for later draws.
 */
package com.ximalaya.ting.android.framework.view.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.kid.widget.AspectRatioImageView;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends AspectRatioImageView {

    private static final PorterDuffXfermode DUFF_MODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Path mBorderPath;
    private int mBorderColor = 0;
    private int mBorderColorSelected = 0;
    /**
     * Bounds of the rounded path, also used as the offscreen layer bounds; it stays empty until
     * the first measure.
     */
    private RectF mRect = new RectF();
    private float mBorderWidth = 1.0f;
    private float mRadius = 0f;
    private Paint mBorderPaint;
    private Paint mBgPaint;
    private int selectedColor, unselectedColor;
    /*黑色蒙层是否显*/
    protected boolean mBlackLayerEnable;
    private boolean mBorderDrawEnable;

    private void drawBg(Canvas canvas) {
        // The ring is a circle centred in the view whose radius is half the measured height minus
        // the border width, so it assumes a roughly square view.
        if (mBorderDrawEnable) {
            mBgPaint.setColor(Color.WHITE);
            mBgPaint.setStyle(Paint.Style.STROKE);
            mBgPaint.setAlpha(0);
            // Only the selected state draws a soft shadow under the ring in the unselected color.
            if (isSelected()) {
                mBgPaint.setColor(selectedColor);
                mBgPaint.setShadowLayer(4f, 0, 2f, unselectedColor);
            } else {
                mBgPaint.setColor(unselectedColor);
                mBgPaint.clearShadowLayer();
            }
            canvas.drawCircle(getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2,
                    getMeasuredHeight() / 2 - mBorderWidth, mBgPaint);
        }
    }

    // draw blacklayer
    private void drawBlackLayer(Canvas canvas) {
        if (mBlackLayerEnable) {
            mBgPaint.setColor(Color.BLACK);
            mBgPaint.setAlpha(127);
            mBgPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mBorderPath, mBgPaint);
        }
    }

    /**
     * Empty here; it is called after the black overlay and before the border, so an override draws
     * between those two layers.
     */
    public void drawImgLock(Canvas canvas) {
    }

    private void drawBorder(Canvas canvas) {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(isSelected() ? mBorderColorSelected : mBorderColor);
        canvas.drawPath(mBorderPath, mBorderPaint);
    }

    private void resetBorderPath(Path path) {
        path.reset();
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // The radius is capped at half the shorter side, e.g. a radius of 100 on a 120x80 view
        // becomes 40, which gives pill-shaped ends.
        float radius = Math.min(mRadius, Math.min(width, height) * 0.50f);
        // The rectangle is inset by padding plus border width, e.g. a width of 120 with padding 10
        // and border 2 on each side gives left 12 and right 106.
        mRect = new RectF(getPaddingLeft() + mBorderWidth,
                getPaddingTop() + mBorderWidth,
                width - mBorderWidth - getPaddingRight(),
                height - mBorderWidth - getPaddingBottom());
        path.addRoundRect(mRect, radius, radius, Path.Direction.CW);
    }


    @Override
    public void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();
        // Only bitmap drawables expose the paint that the masking step changes, so any other
        // drawable is drawn unclipped.
        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }

        drawBg(canvas);
        // The bitmap's own paint draws the mask as well, and it must be opaque, so it is set to
        // white before drawing the path.
        Paint paint = ((BitmapDrawable) drawable).getPaint();
        paint.setColor(Color.WHITE);
        // Drawing into a separate layer keeps SRC_IN from using pixels that are already on the
        // canvas, such as the ring.
        int sc = canvas.saveLayer(mRect, null, Canvas.ALL_SAVE_FLAG);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawPath(mBorderPath, paint);
        Xfermode xfermode = paint.getXfermode();
        // SRC_IN keeps the image only where the path was drawn, which clips it to the rounded
        // rectangle.
        paint.setXfermode(DUFF_MODE);
        super.onDraw(canvas);
        // The drawable's previous transfer mode is put back so the shared paint does not stay in
        // SRC_IN for other draws.
        paint.setXfermode(xfermode);
        canvas.restoreToCount(sc);
        // The overlay and the border are drawn after the layer is restored, so they sit on top of
        // the clipped image.
        drawBlackLayer(canvas);
        drawImgLock(canvas);
        drawBorder(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The path must be rebuilt after every measure because it depends on the measured size;
        // setRadius therefore takes effect only at the next measure.
        resetBorderPath(mBorderPath);
    }

    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        // A ratio of 0 or 1 returns the input unchanged instead of building a scaled or empty
        // bitmap.
        if (ratio == 1.0f || ratio == 0.0f) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Both sides scale by the same factor, e.g. 200x100 at ratio 0.5 gives 100x50; if the
        // scaling fails, the original bitmap is returned.
        matrix.preScale(ratio, ratio);
        Bitmap newBM;
        try {
            newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
            return origin;
        }
        return newBM;
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    public RoundCornerImageView(Context context) {
        super(context);
        setup(null);
    }


    private void setup(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            // Each lookup passes the current field as its default, so an attribute missing from
            // XML keeps the field's starting value.
            mBorderColor = a.getColor(R.styleable.RoundCornerImageView_borderBgColor, mBorderColor);
            mBorderColorSelected = a.getColor(R.styleable.RoundCornerImageView_borderColorSelected, mBorderColorSelected);
            mBorderWidth = a.getDimension(R.styleable.RoundCornerImageView_borderWidth, mBorderWidth);
            mRadius = a.getDimension(R.styleable.RoundCornerImageView_borderRadius, mRadius);
            mBorderDrawEnable = a.getBoolean(R.styleable.RoundCornerImageView_borderEnable, false);
            mBlackLayerEnable = a.getBoolean(R.styleable.RoundCornerImageView_blackLayerEnable, false);
            // The resource color is used only when attributes are given; a view built without
            // attributes keeps an unselected color of 0.
            unselectedColor = a.getColor(R.styleable.RoundCornerImageView_borderUnselectedColor,
                    ContextCompat.getColor(getContext(),R.color.framework_no_point_head_portrait));
            a.recycle();
        }
        // Always white after setup, even when attributes were given; only setSelectedColor changes
        // it.
        selectedColor = Color.WHITE;
        mBorderPath = new Path();
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        // Both stroke widths are fixed here from the border width read above.
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStrokeWidth(mBorderWidth);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setStyle(Paint.Style.STROKE);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * None of these setters redraws the view, so the new value appears on the next draw.
     */
    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderDrawEnable(boolean enable) {
        this.mBorderDrawEnable = enable;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

}
