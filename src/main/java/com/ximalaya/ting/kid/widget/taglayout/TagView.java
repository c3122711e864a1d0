/*
 * Draws a tag label as a custom View that measures itself from its text, padding and background,
 * and paints everything itself instead of using the default View drawing. onMeasure first measures
 * the text into textRect. It then sizes the view and derives contentRect, the area inset by
 * strokeWidth that every background shape and bitmap is drawn into. draw opens an offscreen layer,
 * paints the background according to the drawable's type, and then centers the label over it. The
 * text comes from XML attributes, the public field, or an ITagEntity's tag string.
 */
package com.ximalaya.ting.kid.widget.taglayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.ximalaya.ting.kid.commonwidget.R;

import util2.DisplayUtils;

public class TagView extends View {

    public String text;
    public float textSize;
    public int textColor;
    public float radius;
    public int fixedWidth;
    public int fixedHeight;

    /**
     * Set through setTagEntity, which copies its tag string into text; the view keeps it only so
     * getTagEntity can return it.
     */
    public ITagEntity tagEntity;

    public Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public RectF contentRect = new RectF();
    public RectF textRect = new RectF();
    /**
     * Assigned only by measureTextBounds for non-empty text, so it stays null until such text is
     * measured, and drawLabel draws nothing while it is null.
     */
    public Paint.FontMetrics fontMetrics;
    /**
     * SRC_IN keeps a new pixel only where the layer already holds one, which clips the bitmap to
     * the background shape.
     */
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    /**
     * Inset applied to contentRect on every side: 0 for filled backgrounds and 1dp for outlines,
     * as chosen in setBackgroundType.
     */
    public int strokeWidth = 0;

    public TagView(Context context) {
        super(context);
        // Tags built in code default to white 12dp text, while the XML constructor below defaults
        // the color to red.
        textColor = Color.WHITE;
        textSize = dpToPx(context, 12);
        initPaints();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagView);
        text = ta.getString(R.styleable.TagView_text);
        textSize = ta.getDimension(R.styleable.TagView_textSize, dpToPx(context, 12));
        textColor = ta.getColor(R.styleable.TagView_textColor, Color.RED);
        radius = ta.getDimension(R.styleable.TagView_radius, 0);
        // The attributes are read before initPaints so that textPaint picks up the size and color
        // from XML.
        ta.recycle();
        initPaints();
    }

    // Draws the bitmap only where the background shape was already painted
    public final void drawBitmapMasked(Canvas canvas, BitmapDrawable bd) {
        bgPaint.setXfermode(xfermode);
        canvas.drawBitmap(bd.getBitmap(), null, contentRect, bgPaint);
        // Clearing the mode matters because bgPaint is reused for the plain shape on the next
        // draw.
        bgPaint.setXfermode(null);
    }

    public final void drawBackgroundShape(Canvas canvas) {
        // A radius of 0 or less gives square corners.
        if (radius > 0) {
            canvas.drawRoundRect(contentRect, radius, radius, bgPaint);
        } else {
            canvas.drawRect(contentRect, bgPaint);
        }
    }

    public final void drawLabel(Canvas canvas) {
        if (!TextUtils.isEmpty(text) && fontMetrics != null) {
            // The x position centers the measured text width. The baseline centers the font's
            // top-to-bottom box: for a 40px view with top -30 and bottom 8, the baseline is (40 +
            // 30 - 8) / 2 = 31.
            canvas.drawText(text, (getMeasuredWidth() - textRect.width()) / 2,
                    (getMeasuredHeight() - fontMetrics.top - fontMetrics.bottom) / 2, textPaint);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        // Drawing into an offscreen layer limits the SRC_IN mask to this view's own pixels rather
        // than to whatever the parent already drew beneath it.
        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0xff, Canvas.ALL_SAVE_FLAG);
        Drawable background = getBackground();
        // getCurrent resolves container drawables to the one shown now, so only that concrete type
        // picks the branch below; any other type draws no background.
        Drawable drawable = background != null ? background.getCurrent() : null;
        if (drawable instanceof BitmapDrawable) {
            drawBackgroundShape(canvas);
            drawBitmapMasked(canvas, (BitmapDrawable) drawable);
        } else if (drawable instanceof ColorDrawable) {
            bgPaint.setColor(((ColorDrawable) drawable).getColor());
            drawBackgroundShape(canvas);
        } else if (drawable instanceof GradientDrawable) {
            // Gradient backgrounds draw themselves inside contentRect with their own shape, so
            // neither radius nor bgPaint applies to them.
            drawable.setBounds((int) contentRect.left, (int) contentRect.top, (int) contentRect.right, (int) contentRect.bottom);
            drawable.draw(canvas);
        }

        drawLabel(canvas);
    }

    public final int measureHeight(int heightMeasureSpec) {
        // A positive setHeight value wins; otherwise the layout param height is used, which is
        // negative for MATCH_PARENT and WRAP_CONTENT.
        int height = fixedHeight > 0 ? fixedHeight : getLayoutParams().height;
        if (height <= 0
                && (height == LayoutParams.MATCH_PARENT || height == LayoutParams.FILL_PARENT)) {
            // Match-parent takes the full size that the parent's spec offers, whatever its mode.
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        if (height <= 0) {
            // Wrap-content or zero falls back to text height plus vertical padding, raised to a
            // bitmap background's intrinsic height. For example, 16px text with 6px padding on
            // each side gives 28, or 40 over a 40px-tall bitmap.
            height = (int) (textRect.height() + getPaddingTop() + getPaddingBottom());
            Drawable background = getBackground();
            if (background != null) {
                Drawable drawable = background.getCurrent();
                if (drawable instanceof BitmapDrawable) {
                    height = Math.max(height, background.getIntrinsicHeight());
                }
            }
        }
        return height;
    }

    public final void measureTextBounds() {
        textRect.left = 0;
        textRect.top = 0;
        if (TextUtils.isEmpty(text)) {
            textRect.right = 0;
            textRect.bottom = 0;
        } else {
            textRect.right = textPaint.measureText(text);
            fontMetrics = textPaint.getFontMetrics();
            // The height spans ascent to descent, and ascent is negative: descent 4 minus ascent
            // -14 gives 18.
            textRect.bottom = fontMetrics.descent - fontMetrics.ascent;
        }
    }

    public final int measureWidth(int widthMeasureSpec) {
        // This follows the same rules as measureHeight. For example, text 50px wide with 8px left
        // and right padding gives 66, or 80 over an 80px-wide bitmap background.
        int width = fixedWidth > 0 ? fixedWidth : getLayoutParams().width;
        if (width <= 0
                && (width == LayoutParams.MATCH_PARENT || width == LayoutParams.FILL_PARENT)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (width <= 0) {
            width = (int) (textRect.width() + getPaddingLeft() + getPaddingRight());
            Drawable background = getBackground();
            if (background != null) {
                Drawable drawable = background.getCurrent();
                if (drawable instanceof BitmapDrawable) {
                    width = Math.max(width, drawable.getIntrinsicWidth());
                }
            }
        }
        return width;
    }

    public TagView setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public TagView setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        return this;
    }

    public TagView setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        return this;
    }

    public final void initPaints() {
        bgPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text must be measured first, because both size methods fall back to textRect.
        measureTextBounds();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        // contentRect follows the measured size, so a new strokeWidth shows only after the next
        // measure pass.
        contentRect.top = strokeWidth;
        contentRect.left = strokeWidth;
        contentRect.right = getMeasuredWidth() - strokeWidth;
        contentRect.bottom = getMeasuredHeight() - strokeWidth;
    }

    public void setBackgroundType(int bgType) {
        // Type 0 gives a filled shape; any other value draws a 1dp outline and insets contentRect
        // by the same width.
        strokeWidth = bgType == 0 ? 0 : DisplayUtils.dp2px(getContext(), 1f);
        bgPaint.setStyle(bgType == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
    }

    public void setHeight(int height) {
        // The stored value overrides the layout params in later measure passes, and setBottom
        // moves the current bottom edge to it at once.
        fixedHeight = height;
        setBottom(height);
    }

    public void setTagEntity(ITagEntity tagEntity) {
        this.tagEntity = tagEntity;
        text = tagEntity != null ? tagEntity.getTagString() : null;
        // The new text's size is taken into account on the next measure pass.
        invalidate();
    }

    public void setWidth(int width) {
        // The stored value overrides the layout params in later measure passes, and setRight moves
        // the current right edge to it at once.
        fixedWidth = width;
        setRight(width);
    }

    public float getRadius() {
        return radius;
    }

    public ITagEntity getTagEntity() {
        return tagEntity;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 12dp at density 1.5 gives
        // 18.5, which becomes 18, and 1dp at density 1.5 gives exactly 2.
        return (int) (dp * scale + 0.5f);
    }


}
