/*
 * Draws a bitmap image clipped to a rounded rectangle that sits inside the padding and is inset by
 * borderWidth on every side. onMeasure rebuilds clipPath through updateClipPath, and onDraw uses
 * that path as an offscreen mask. It layers an optional circular border below the image, and an
 * optional dark overlay, the drawForeground hook and the outline stroke above it. Drawables that
 * are not a BitmapDrawable skip all of this and draw as in a plain ImageView. borderPaint is
 * shared by the border and the overlay, so each of those steps sets its own color and style first.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.ximalaya.ting.kid.commonwidget.R;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends AspectRatioImageView {

    /**
     * Shared by every instance; with SRC_IN only the image pixels that land where the mask already
     * has alpha survive.
     */
    public static final PorterDuffXfermode SRC_IN_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public Paint outlinePaint;
    public RectF contentRect;
    public Path clipPath;
    public Paint borderPaint;

    public int borderColor = 0;
    public boolean borderEnabled;
    public float borderWidth = 1f;
    public float cornerRadius = 0f;
    public boolean blackLayerEnabled;
    public int selectedColor;
    public int unselectedColor;


    public RoundCornerImageView(Context context) {
        super(context);
        contentRect = new RectF();
        setup(null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentRect = new RectF();
        setup(attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentRect = new RectF();
        setup(attrs);
    }

    /**
     * Attributes are read only when attrs is non-null, so the single-argument constructor keeps
     * the field defaults, including an unselectedColor of 0. selectedColor is set to opaque white
     * whatever the attributes say. Both paints copy borderWidth once here, so their stroke widths
     * stay fixed after construction.
     */
    private void setup(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            borderColor = typedArray.getColor(R.styleable.RoundCornerImageView_borderBgColor, borderColor);
            borderWidth = typedArray.getDimension(R.styleable.RoundCornerImageView_borderWidth, borderWidth);
            cornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_borderRadius, cornerRadius);
            borderEnabled = typedArray.getBoolean(R.styleable.RoundCornerImageView_borderEnable, false);
            blackLayerEnabled = typedArray.getBoolean(R.styleable.RoundCornerImageView_blackLayerEnable, false);
            unselectedColor = typedArray.getColor(R.styleable.RoundCornerImageView_borderUnselectedColor, ContextCompat.getColor(getContext(), R.color.no_point_head_portrait));
            typedArray.recycle();
        }
        selectedColor = 0xffffffff;

        clipPath = new Path();

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(borderWidth);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Draws a circle centered in the view whose radius is half the measured height minus
     * borderWidth, so a 100 px tall view with a 2 px border gets radius 48. The selected state
     * uses selectedColor with a shadow in unselectedColor offset 2 px down; otherwise it uses
     * unselectedColor with no shadow.
     */
    public final void drawBorder(Canvas canvas) {
        if (borderEnabled) {
            // Color and style are reset here because drawBlackLayer leaves borderPaint filled,
            // black and at half alpha.
            borderPaint.setColor(0xffffffff);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAlpha(0);
            if (isSelected()) {
                borderPaint.setColor(selectedColor);
                borderPaint.setShadowLayer(4, 0, 2, unselectedColor);
            } else {
                borderPaint.setColor(unselectedColor);
                borderPaint.clearShadowLayer();
            }
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredHeight() / 2 - borderWidth, borderPaint);
        }
    }

    /**
     * Fills the clip path with black at alpha 127 of 255, darkening the image by about half.
     */
    public final void drawBlackLayer(Canvas canvas) {
        if (blackLayerEnabled) {
            borderPaint.setColor(Color.BLACK);
            borderPaint.setAlpha(127);
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    /**
     * borderColor defaults to 0, which is fully transparent, so the outline shows only once a
     * color comes from the attributes or setBorderColor.
     */
    public final void drawOutline(Canvas canvas) {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(borderColor);
        canvas.drawPath(clipPath, outlinePaint);
    }

    /**
     * Runs on every measure. cornerRadius is capped at half the shorter side, e.g. 200x100 px with
     * radius 80 gives 50. cornerRadius itself is kept, so a later larger size gets 80 again.
     */
    public final void updateClipPath(Path path) {
        path.reset();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float radius = Math.min(cornerRadius, 0.5f * Math.min(width, height));
        // A 100x100 view with no padding and borderWidth 2 gives the rect (2, 2, 98, 98). The
        // radius cap above still uses the full measured size, not this rect.
        contentRect = new RectF(getPaddingLeft() + borderWidth,
                getPaddingTop() + borderWidth,
                width - borderWidth - getPaddingRight(),
                height - borderWidth - getPaddingBottom());
        path.addRoundRect(contentRect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
        } else {
            drawBorder(canvas);
            // The bitmap's own paint draws the mask, so that same paint can then carry the SRC_IN
            // mode into super.onDraw.
            Paint paint = ((BitmapDrawable) drawable).getPaint();
            paint.setColor(0xffffffff);
            // The offscreen layer is limited to contentRect; drawARGB with all zeros clears it so
            // only the mask and the image end up in it.
            int saveCount = canvas.saveLayer(contentRect, null, Canvas.ALL_SAVE_FLAG);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawPath(clipPath, paint);
            // The previous mode is put back right after the image is drawn, because the paint
            // belongs to the drawable and would otherwise keep SRC_IN.
            Xfermode xfermode = paint.getXfermode();
            paint.setXfermode(SRC_IN_XFERMODE);
            super.onDraw(canvas);
            paint.setXfermode(xfermode);
            // Restoring composites the masked layer onto the canvas; the overlay, foreground and
            // outline come after it so they are drawn on top of the finished image, outside the
            // layer.
            canvas.restoreToCount(saveCount);
            drawBlackLayer(canvas);
            drawForeground(canvas);
            drawOutline(canvas);
        }
    }

    public void drawForeground(Canvas canvas) {
        // Override to draw on top of the image
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The path depends on the measured size and the padding, so it is rebuilt after every
        // measure.
        updateClipPath(clipPath);
    }

    public void setBorderDrawEnable(boolean enable) {
        borderEnabled = enable;
    }

    /**
     * The new radius reaches clipPath only when onMeasure next calls updateClipPath.
     */
    public void setRadius(float radius) {
        cornerRadius = radius;
    }

    public void setBorderColor(int borderColor) {
        // Invalidates because drawOutline reads borderColor on every draw.
        this.borderColor = borderColor;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
