package com.ximalaya.ting.kid.widget.play;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Progress ring of PlayView, drawn in a square of 2 * ringSize from the canvas origin: a full
 * track circle and, over it, a progress arc from the top, clockwise. Progress runs from 0 to
 * 1000000 (percent times 10000); a drawable level of 0 to 10000 maps onto the same range.
 */
public class RingDrawable extends Drawable {
    private static final int MAX_PROGRESS = 1000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private int progressColor;
    private int trackColor;
    private int ringSize;
    private int ringBorder;
    private int progress;
    private int alpha = 255;

    public RingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    public RingDrawable setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public RingDrawable setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        return this;
    }

    public RingDrawable setRingSize(int ringSize) {
        this.ringSize = ringSize;
        return this;
    }

    public RingDrawable setRingBorder(int ringBorder) {
        this.ringBorder = ringBorder;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        setProgress(level * 100);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        float half = ringBorder / 2f;
        ringRect.set(half, half, ringSize * 2 - half, ringSize * 2 - half);
        paint.setStrokeWidth(ringBorder);

        paint.setColor(trackColor);
        paint.setAlpha(Color.alpha(trackColor) * alpha / 255);
        canvas.drawArc(ringRect, 0, 360, false, paint);

        paint.setColor(progressColor);
        paint.setAlpha(Color.alpha(progressColor) * alpha / 255);
        canvas.drawArc(ringRect, -90, 360f * progress / MAX_PROGRESS, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return ringSize * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return ringSize * 2;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
