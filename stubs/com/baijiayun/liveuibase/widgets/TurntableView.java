// Stands in for the live UI SDK's lucky-wheel view (its SDK is not served by any registry): a wheel
// of six numbered sectors under a pointer at the top; startTurn spins it a number of whole turns
// and stops it with the chosen number under the pointer.
package com.baijiayun.liveuibase.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class TurntableView extends View {

    private static final int SECTORS = 6;
    private static final float SWEEP = 360f / SECTORS;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private float rotation;
    private ValueAnimator animator;

    public TurntableView(Context context) {
        this(context, null);
    }

    public TurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sectorPaint.setColor(Color.argb(51, 0, 0, 0));
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.argb(51, 0, 0, 0));
    }

    public void setSectorColor(int color) {
        sectorPaint.setColor(color);
        invalidate();
    }

    public void setCenterBottomColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public boolean isTurning() {
        return animator != null && animator.isRunning();
    }

    /** Spins the wheel {@code circles} whole turns and stops with sector {@code select} (1 to 6) at the top. */
    public void startTurn(String select, int circles) {
        int index = Integer.parseInt(select) - 1;
        // Sector i is centred at i * SWEEP clockwise from the top while the wheel is unturned.
        float target = 360f - (index * SWEEP);
        float start = rotation % 360f;
        float end = circles * 360f + target;
        release();
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(circles * 1000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            rotation = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotation = end % 360f;
            }
        });
        animator.start();
    }

    /** Stops a running spin. */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f * 0.9f;
        textPaint.setTextSize(radius / 4f);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < SECTORS; i++) {
            float startAngle = -90f - SWEEP / 2f + i * SWEEP;
            canvas.drawArc(oval, startAngle, SWEEP, true, sectorPaint);
            double mid = Math.toRadians(startAngle + SWEEP / 2f);
            float lx = (float) (cx + Math.cos(Math.toRadians(startAngle)) * radius);
            float ly = (float) (cy + Math.sin(Math.toRadians(startAngle)) * radius);
            canvas.drawLine(cx, cy, lx, ly, linePaint);
            float tx = (float) (cx + Math.cos(mid) * radius * 0.65f);
            float ty = (float) (cy + Math.sin(mid) * radius * 0.65f) + textPaint.getTextSize() / 3f;
            canvas.drawText(String.valueOf(i + 1), tx, ty, textPaint);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius / 5f, centerPaint);
        pointer.reset();
        pointer.moveTo(cx, cy - radius / 5f - radius / 6f);
        pointer.lineTo(cx - radius / 10f, cy - radius / 5f + 2);
        pointer.lineTo(cx + radius / 10f, cy - radius / 5f + 2);
        pointer.close();
        canvas.drawPath(pointer, centerPaint);
    }
}
