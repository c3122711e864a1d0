/*
 * A seekable playback progress bar that draws a track, a buffered segment, a played segment and a
 * rounded label reading position / duration that slides along with progress. init derives the
 * view's height from text metrics and onMeasure forces it, while the measured width drives both
 * drawing and the mapping from touch x to a time. A touch listener turns drags into position
 * changes and, on release, reports the start and end positions through OnSeekListener. During a
 * drag, setPosition calls are ignored and a second, gradient-filled label is drawn above the
 * view's bounds.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import util2.DisplayUtils;

import app.util3.DateTimeUtils;

/**
 * 拖拽进度条的播放器进度条实现.
 *
 */
public class PlayProgressBar extends View {
    public Paint progressPaint;
    public Paint bufferPaint;
    public Paint labelBackgroundPaint;
    public Paint gradientPaint;
    public Paint timeTextPaint;
    public Paint gradientTextPaint;
    public Paint durationTextPaint;
    public Paint trackPaint;
    public Paint.FontMetrics fontMetrics;
    public float textHeight;
    public boolean scrollingBackward;
    /**
     * Label bounds from the last draw. The touch listener reads them to tell a touch on the label
     * from a touch on the track.
     */
    public float labelLeft;
    public float labelRight;

    /**
     * Gap kept between each line end and the view edge so that round stroke caps are not cut off.
     */
    public float trackInset;
    public int position;
    public String positionText;
    public int bufferingPercent;
    public float centerY;
    public int[] gradientColors;
    public int[] reversedGradientColors;
    public float textBaseline;
    public OnSeekListener seekListener;
    public int duration;
    public String durationText;
    public int seekTarget;
    public int viewHeight;
    public int viewWidth;
    public int cornerRadius;
    public int textPadding;
    public int verticalPadding;
    public boolean dragging = false;
    public float touchDownX;
    /**
     * Negative y of the dragging label's top, so that label sits one viewHeight plus 8dp above the
     * view.
     */
    public int draggingOffsetY;

    public PlayProgressBar(Context context) {
        this(context, null);
    }

    public PlayProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        init();
    }

    public final void init() {
        int blueColor = getResources().getColor(2131100235);
        int textSize = getResources().getDimensionPixelSize(2131166497);
        int circleDiameter = DisplayUtils.dp2px(getContext(), 4.0F);

        // Runs from fully transparent to 5% black, which is alpha 12 after the int cast of 12.75.
        gradientColors = new int[]{Color.argb(0, 0, 0, 0),
                Color.argb((int) (255 * 0.05f), 0, 0, 0)};

        reversedGradientColors = new int[]{gradientColors[1], gradientColors[0]};

        // Half the stroke width plus one pixel, using integer division: a 9px diameter gives 4 + 1
        // = 5.
        trackInset = circleDiameter / 2 + 1;
        progressPaint = createStrokePaint(blueColor, circleDiameter);
        trackPaint = createStrokePaint(getResources().getColor(2131100177), circleDiameter);
        bufferPaint = createStrokePaint(getResources().getColor(2131099725), circleDiameter);

        labelBackgroundPaint = createPaint(blueColor);
        labelBackgroundPaint.setAntiAlias(true);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        timeTextPaint = createPaint(getResources().getColor(2131100944));
        timeTextPaint.setTextSize(textSize);
        timeTextPaint.setAntiAlias(true);

        durationTextPaint = createPaint(getResources().getColor(2131099711));
        durationTextPaint.setTextSize(textSize);
        durationTextPaint.setAntiAlias(true);

        gradientTextPaint = createPaint(getResources().getColor(2131100151));
        gradientTextPaint.setTextSize(textSize);
        gradientTextPaint.setAntiAlias(true);


        fontMetrics = durationTextPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        verticalPadding = DisplayUtils.dp2px(getContext(), 4.0F);
        textPadding = DisplayUtils.dp2px(getContext(), 8.0F);

        // Height is the text height rounded up plus padding above and below; onMeasure forces
        // exactly this value.
        viewHeight = (int) Math.ceil(textHeight) + verticalPadding * 2;

        centerY = viewHeight / 2f;
        cornerRadius = DisplayUtils.dp2px(getContext(), 18.0F);
        // Centers the text vertically, since fontMetrics.top is negative and bottom is positive.
        // For example, height 40, top -20 and bottom 5 give a baseline of 27.5.
        textBaseline = (viewHeight - fontMetrics.top - fontMetrics.bottom) / 2;
        draggingOffsetY = 0 - DisplayUtils.dp2px(getContext(), 8.0F) - viewHeight;

        setOnTouchListener(touchListener);

        // Duration is set before position because setPositionInner clamps to it. Both calls also
        // fill the texts that drawLabel concatenates.
        setDuration(0);
        setPosition(0);
    }

    public final Paint createStrokePaint(int color, float width) {
        Paint paint = createPaint(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        return paint;
    }

    public final Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    public final void drawTrack(Canvas canvas) {
        float backwardLen = getBackwardLen();
        // The unplayed part runs from the progress point to the right end; clamping keeps its
        // start inside the insets.
        float startX = Math.max(backwardLen, trackInset);
        startX = Math.min(viewWidth - trackInset, startX);
        canvas.drawLine(startX, centerY, viewWidth - trackInset, centerY, trackPaint);
    }

    private void setPositionInner(int position) {
        // Clamps to [0, duration], so with duration 0 every position becomes 0.
        if (position > duration) {
            position = duration;
        }
        if (position < 0) {
            position = 0;
        }
        this.position = position;
        positionText = DateTimeUtils.formatHms(position);
        invalidate();
    }

    public final void drawBuffer(Canvas canvas) {
        // With no buffering nothing is drawn, rather than a line clamped to the left inset.
        if (bufferingPercent == 0) return;
        // Scaled against viewWidth - trackInset rather than the full width: 50% of 400 with inset
        // 5 gives 197.5.
        float endX = bufferingPercent * (viewWidth - trackInset) / 100f;
        endX = Math.max(trackInset, endX);
        endX = Math.min(viewWidth - trackInset, endX);
        canvas.drawLine(trackInset, centerY, endX, centerY, bufferPaint);
    }

    public final void drawProgress(Canvas canvas) {
        float endX = Math.max(trackInset, getBackwardLen());

        endX = Math.min(viewWidth - trackInset, endX);
        canvas.drawLine(trackInset, centerY, endX, centerY, progressPaint);
    }

    private float getBackwardLen() {
        // Progress as a pixel offset. A zero duration returns 0 instead of dividing by zero; for
        // example, 30 of 120 on a 400px view gives 100.
        return position == 0 || duration == 0 ? 0 : ((float) position) / duration * viewWidth;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //拖动时的标签绘制在视图上方，需要父View不裁剪
        ((ViewGroup) getParent()).setClipChildren(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        drawBuffer(canvas);
        drawProgress(canvas);
        drawLabel(canvas);
        if (dragging) {
            drawDraggingLabel(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always viewHeight whatever the parent asks. Width follows the parent spec and
        // is cached for drawing and touch mapping.
        int heightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
        viewWidth = getMeasuredWidth();
    }

    public final float computeLabelLeft(float labelWidth) {
        float backwardLen = getBackwardLen();
        // Maps progress onto [0, viewWidth - labelWidth] so the label slides from flush left to
        // flush right. For example, width 400, label 100 and progress 100px give left 75.
        float left = (viewWidth - labelWidth) * backwardLen / viewWidth;
        float leftEdge = left - 0.1f;
        // Values within 0.1px of zero or below snap to 0, and a left that reaches viewWidth -
        // labelWidth/2 is pinned to the right edge.
        if (leftEdge <= 0) {
            left = 0;
        } else if (viewWidth - labelWidth / 2 - left <= 0) {
            left = viewWidth - labelWidth;
        }
        return left;
    }

    public final void drawLabel(Canvas canvas) {
        float fullLabelWidth = timeTextPaint.measureText(positionText + " / " + durationText) + textPadding * 2;
        // Stored for the touch listener; while dragging, drawDraggingLabel overwrites these bounds
        // right afterwards.
        labelLeft = computeLabelLeft(fullLabelWidth);
        labelRight = labelLeft + fullLabelWidth;
        RectF rectF = new RectF(labelLeft, 0, labelRight, viewHeight);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, labelBackgroundPaint);

        canvas.drawText(positionText, labelLeft + textPadding, textBaseline, timeTextPaint);
        // The duration part starts where the position text ends and is drawn with its own paint.
        canvas.drawText(" / " + durationText, labelLeft + textPadding + timeTextPaint.measureText(positionText),
                textBaseline, durationTextPaint);
    }

    public final void drawDraggingLabel(Canvas canvas) {
        float fullLabelWidth = gradientTextPaint.measureText(positionText + " / " + durationText) + textPadding * 2;
        labelLeft = computeLabelLeft(fullLabelWidth);
        labelRight = labelLeft + fullLabelWidth;
        // A new gradient spanning the label is built each frame. It runs from transparent to 5%
        // black left to right and is reversed when dragging left, so the darker end faces the drag
        // direction.
        Shader gradient = new LinearGradient(labelLeft, 0, labelRight, 0, scrollingBackward ?
                reversedGradientColors : gradientColors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        RectF rectF = new RectF(labelLeft, draggingOffsetY,
                labelRight, draggingOffsetY + viewHeight);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, gradientPaint);

        canvas.drawText(positionText, labelLeft + textPadding, draggingOffsetY + textBaseline,
                gradientTextPaint);
        canvas.drawText(" / " + durationText, labelLeft + textPadding + timeTextPaint.measureText(positionText),
                draggingOffsetY + textBaseline, gradientTextPaint);
    }

    public void setBufferingPercent(int bufferingPercent) {
        this.bufferingPercent = bufferingPercent;
        invalidate();
    }

    public void setDuration(int duration) {
        // No invalidate happens here, so the new text appears on the next redraw, such as the one
        // setPosition triggers.
        this.duration = duration;
        durationText = DateTimeUtils.formatHms(duration);
    }

    public interface OnSeekListener {
        void onSeek(int from, int to, int duration);
    }

    public void setPosition(int position) {
        // Ignored during a drag so that player updates do not pull the position away from the
        // finger.
        if (dragging) return;
        setPositionInner(position < 0 ? 0 : position);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Disallowing intercept keeps scrolling ancestors from taking the gesture; the
                    // request is repeated on every MOVE.
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    seekTarget = position;
                    touchDownX = event.getX();
                    // A touch outside the label jumps straight to the touched time; for example, x
                    // 100 on a 400px view with duration 120 gives 30. A touch on the label keeps
                    // the position, so the label can be grabbed without a jump.
                    if (event.getX() < labelLeft || event.getX() > labelRight) {
                        setPositionInner((int) (event.getX() / viewWidth * duration));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Direction is measured from the last point that updated the position, not
                    // from the first touch.
                    scrollingBackward = event.getX() - touchDownX < 0;

                    // The position updates only after more than 10px of travel since the last
                    // update, and each update also resets the reference point.
                    if (Math.abs(event.getX() - touchDownX) > 10f) {
                        touchDownX = event.getX();
                        setPositionInner((int) (event.getX() / viewWidth * duration));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release and cancel both commit the final x, clamped by setPositionInner.
                    // Both then report onSeek with the touch-down position as the from value.
                    setPositionInner((int) (event.getX() / viewWidth * duration));
                    dragging = false;
                    if (seekListener != null) {
                        seekListener.onSeek(seekTarget, position, duration);
                    }
                    break;
            }

            return true;
        }
    };

}
