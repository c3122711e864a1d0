package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card frame that draws a white rounded background with a soft shadow under its children, and an
 * outline in the stroke colour unless that colour is 0.
 */
public class CustomShadowLayout extends FrameLayout {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float shadowRadius;
    private int strokeColor;

    public CustomShadowLayout(Context context) {
        this(context, null);
    }

    public CustomShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        shadowRadius = 4 * density;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 2, 0x1A000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowRadius, shadowRadius / 2, getWidth() - shadowRadius, getHeight() - shadowRadius * 1.5f);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (strokeColor != 0) {
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
        super.onDraw(canvas);
    }
}
