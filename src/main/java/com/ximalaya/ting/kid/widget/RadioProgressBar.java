/*
 * Draws a seek bar for a playing item and lets the user tap or drag to a new position. Each redraw
 * stacks three round-capped strokes along the vertical center: the remaining track, then the
 * buffered span, then the played span. The thumb bitmap is drawn over them last. Position is kept
 * between 0 and duration and is mapped to pixels through the width cached in onMeasure, so values
 * only line up with pixels after measurement. While a finger is down, outside setPosition calls
 * are ignored and the touch x sets the position. On lift, the listener gets the start and end
 * positions.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;

import util2.DisplayUtils;

public class RadioProgressBar extends View {

    private Paint progressPaint, bufferPaint, backwardPaint;
    private float padding, centerY;
    /**
     * position is the shown playback point, clamped to 0..duration; seekProgress holds the
     * position from the start of the current touch so the listener can report where the seek
     * began.
     */
    private int position, seekProgress;
    private int duration, viewWidth, barHeight, bufferingPercent;
    private Bitmap thumb;
    /**
     * touching is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL and turns setPosition
     * into a no-op, so playback updates don't move the thumb under the finger.
     */
    private boolean touching = false, dragging;
    /**
     * thumbInset lets the thumb overrun each end of the bar by that many pixels; thumbHalfWidth
     * lines the thumb's center up with the end of the played span.
     */
    private int thumbInset, thumbHalfWidth;
    private float touchX;
    private OnSeekListener seekListener;

    public RadioProgressBar(Context context) {
        this(context, null);
    }

    public RadioProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        thumbInset = DisplayUtils.dp2px(getContext(), 4.0F);
        thumb = ((BitmapDrawable) getResources().getDrawable(R.drawable.scrollbar_play)).getBitmap();
        thumbHalfWidth = thumb.getWidth() / 2;
        int stroke = DisplayUtils.dp2px(getContext(), 8.0F);
        // A round cap reaches half the stroke past each end point, so lines start and end stroke/2
        // + 1 px inside the view; a 16 px stroke gives 9.
        padding = stroke / 2 + 1;
        progressPaint = createStrokePaint(Color.parseColor("#FFB600"), stroke);
        backwardPaint = createStrokePaint(Color.parseColor("#FFF0C4"), stroke);
        bufferPaint = createStrokePaint(Color.parseColor("#FFDE7E"), stroke);
        barHeight = DisplayUtils.dp2px(getContext(), 26.0F);
        centerY = barHeight / 2f;
        setOnTouchListener(touchListener);
        setDuration(0);
        setPosition(0);
    }

    /**
     * Turning off the parent's child clipping lets the thumb draw where it overhangs the view by
     * thumbInset at either end.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((ViewGroup) getParent()).setClipChildren(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later strokes paint over earlier ones, so the played span covers the buffered span,
        // which covers the track.
        drawBackward(canvas);
        drawBuffering(canvas);
        drawProgress(canvas);
        canvas.drawBitmap(thumb, getCursorOffsetX(), 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 26dp whatever the parent asks; width follows the parent's
        // spec and is cached for drawing and touch mapping.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        viewWidth = getMeasuredWidth();
    }

    private void drawProgress(Canvas canvas) {
        // The played span ends at the thumb's center, clamped into [padding, viewWidth - padding].
        float right = Math.min(Math.max(padding, getCursorOffsetX() + thumbHalfWidth), viewWidth - padding);
        canvas.drawLine(padding, centerY, right, centerY, progressPaint);
    }

    private void drawBuffering(Canvas canvas) {
        if (bufferingPercent == 0) {
            return;
        }
        // With width 300, padding 9 and 50 percent, the end is 50 * 291 / 100 = 145.5.
        float right = Math.min(Math.max(padding, bufferingPercent * (viewWidth - padding) / 100), viewWidth - padding);
        canvas.drawLine(padding, centerY, right, centerY, bufferPaint);
    }

    private void drawBackward(Canvas canvas) {
        // The track starts at the played fraction of the full width and runs to the right end, so
        // only the unplayed part shows in the lightest color.
        float left = Math.max(getBackwardLen(), padding);
        left = Math.min(viewWidth - padding, left);
        canvas.drawLine(left, centerY, viewWidth - padding, centerY, backwardPaint);
    }

    private float getBackwardLen() {
        // A zero position, duration or width gives 0, which also avoids dividing by a zero
        // duration.
        if (position == 0 || duration == 0 || viewWidth == 0) {
            return 0;
        }
        return viewWidth * ((float) position / (float) duration);
    }

    private Paint createStrokePaint(int color, float strokeWidth) {
        Paint paint = createPaint(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        return paint;
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPosition(int position) {
        if (touching) {
            return;
        }
        if (position < 0) {
            position = 0;
        }
        setPositionInner(position);
    }

    private void setPositionInner(int position) {
        // Clamps to 0..duration; for example, 70000 with duration 60000 becomes 60000.
        if (position > duration) {
            position = duration;
        }
        if (position < 0) {
            position = 0;
        }
        this.position = position;
        invalidate();
    }

    public void setBufferingPercent(int percent) {
        this.bufferingPercent = percent;
        invalidate();
    }

    private float getCursorOffsetX() {
        float start = -thumbInset;
        // Width 300, thumbHalfWidth 10 and inset 4 give start -4 and end 284; position 30 of 60
        // yields -4 + 0.5 * 288 = 140, so the thumb's center sits at 150.
        float end = viewWidth - 2 * thumbHalfWidth + thumbInset;
        if (position == 0 || duration == 0 || viewWidth == 0) {
            return start;
        }
        float distance = end - start;
        return start + (float) position / (float) duration * distance;
    }

    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Saves the pre-touch position for the listener and jumps to the touch point by x
                // / viewWidth * duration; x 150 of width 300 with duration 60000 gives 30000.
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    // Stops a scrolling parent from taking the gesture away mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    seekProgress = position;
                    touchX = event.getX();
                    if (event.getX() < position || event.getX() > position) {
                        setPositionInner((int) (event.getX() / viewWidth * duration));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A finger released beyond either end lands on 0 or duration through the
                    // clamp; touching is cleared only after the final position is set.
                    setPositionInner((int) (event.getX() / viewWidth * duration));
                    touching = false;
                    if (seekListener != null) {
                        seekListener.onSeek(seekProgress, position, duration);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = event.getX() - touchX < 0;
                    // Moves under 10 px are ignored; touchX changes only when a move passes that
                    // threshold, so each check measures from the last applied point.
                    if (Math.abs(event.getX() - touchX) > 10) {
                        touchX = event.getX();
                        setPositionInner((int) (event.getX() / viewWidth * duration));
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this view.
            return true;
        }
    };

    public void setOnSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Called once per touch, on lift or cancel, with the position before the touch, the new
     * clamped position and the current duration.
     */
    public interface OnSeekListener {
        void onSeek(int seekProgress, int position, int duration);
    }

}
