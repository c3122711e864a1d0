/*
 * Draws a row of rounded vertical bars from a sliding window of integer samples held in a
 * LinkedList. addSample appends to the end, drops the oldest sample once the window is full, and
 * requests a redraw. orientation decides whether onDraw lays out the window newest-first or in
 * stored order. The list is pre-filled with zeros, so a new view shows minimum-height bars.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.LinkedList;

public class WaveView extends View {

    /**
     * This is the window size; fillWithZeros and drawBars each loop this many times.
     */
    public int maxSamples = 12;
    /**
     * A sample of this value maps to a full-height bar.
     */
    public int maxValue = 150;
    public LinkedList<Integer> samples = new LinkedList<>();
    public Paint paint;
    public int orientation = 0;

    public int barWidth;
    public int minBarHeight;
    public int maxBarHeight;
    public int barGap;
    public int barColor = Color.parseColor("#FFE045");

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barWidth = dpToPx(context, 4);
        minBarHeight = dpToPx(context, 1);
        maxBarHeight = dpToPx(context, 28);
        barGap = dpToPx(context, 2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(barColor);
        // The stroke width equals the bar width, so each drawLine yields one bar. The round cap
        // adds half a width beyond each end.
        paint.setStrokeWidth(barWidth);
        fillWithZeros();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void addSample(int sample) {
        // Because the list starts full, every sample added after construction drops the oldest
        // one.
        if (samples.size() >= maxSamples) {
            samples.removeFirst();
        }
        samples.addLast(sample);
        // postInvalidate lets samples arrive from threads other than the UI thread.
        postInvalidate();
    }

    public void clearSamples() {
        samples.clear();
        // Refills with zeros so drawing still sees maxSamples entries.
        fillWithZeros();
        postInvalidate();
    }

    public final int heightFor(int sample) {
        if (sample == 0) {
            return minBarHeight;
        }
        // Linear scaling clamped to the min and max heights. With maxValue 150 and maxBarHeight 28
        // px, sample 75 gives 14 px and sample 300 gives 56, capped to 28. A small positive value
        // falls to minBarHeight.
        float percent = ((1.0f * sample) / maxValue);
        int height = (int) (percent * maxBarHeight);
        if (height > maxBarHeight) {
            return maxBarHeight;
        } else if (height <= minBarHeight) {
            return minBarHeight;
        }
        return height;
    }

    public final void drawHistory(Canvas canvas) {
        int sampleCount = samples.size();
        int height = getHeight();
        int currentX = 0;
        // Walks from the newest sample while x moves right, and stops before index 0, so the
        // oldest stored sample is not drawn.
        for (int i = sampleCount - 1; i > 0; i--) {
            int barHeight = heightFor(samples.get(i));
            // x is offset by half a bar so the first stroke starts at the left edge; y spans
            // barHeight centered on half the view height.
            canvas.drawLine(barWidth/2+currentX, height / 2 - barHeight / 2, barWidth/2+currentX, height / 2 + barHeight / 2, paint);
            currentX += barWidth + barGap;
        }
    }

    public final void drawBars(Canvas canvas) {
        int sampleCount = samples.size();
        int height = getHeight();
        int currentX = 0;
        for (int i = 0; i < maxSamples; i++) {
            // Positions past the stored samples are drawn as zero samples, at minimum height.
            int barHeight = heightFor(i < sampleCount ? samples.get(i) : 0);
            canvas.drawLine(barWidth/2+currentX, height / 2 - barHeight / 2, barWidth/2+currentX, height / 2 + barHeight / 2, paint);
            currentX += barWidth + barGap;
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void fillWithZeros() {
        for (int i = 0; i < maxSamples; i++) {
            samples.add(0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 0: newest sample drawn first; 1: samples drawn in insertion order
        switch (orientation) {
            // Any orientation other than 0 or 1 leaves the view blank.
            case 0:
                drawHistory(canvas);
                break;
            case 1:
                drawBars(canvas);
                break;
        }
    }
}
