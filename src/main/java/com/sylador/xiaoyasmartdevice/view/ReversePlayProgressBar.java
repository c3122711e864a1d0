/*
 * A horizontal playback progress bar that draws played, buffered and unplayed segments on one
 * line, with a rounded "position / duration" label that slides along it, and lets the user drag to
 * choose a new position. Callers push state through setDuration, setPosition and
 * setBufferingPercent, which update the cached time strings, and position and buffering changes
 * invalidate so onDraw repaints. The touch listener sets mIsInInteraction so outside setPosition
 * calls are ignored while dragging, and on release it reports the start and end positions to
 * OnSeekListener. Height is fixed in init from text metrics and padding, while width comes from
 * onMeasure and is shared by drawing and touch mapping.
 */
package com.sylador.xiaoyasmartdevice.view;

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

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.util.TimeUtils;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class ReversePlayProgressBar extends View {
    /**
     * Joins position and duration text in the label; label widths are measured on the combined
     * string.
     */
    private static final String SEPARATOR = " / ";
    private static final int CURSOR_PADDING_V = 4;
    private static final int CURSOR_PADDING_H = 8;
    /**
     * These sizes are in dp and are converted to px with dp2px in init.
     */
    private static final int CURSOR_RADIUS = 18;

    private Paint mPaintBuffering;
    private Paint mPaintForward;
    private Paint mPaintBackward;
    private Paint mPaintCursor;
    private Paint mPaintPreviewCursor;
    private Paint mPaintTxtHighlight;
    private Paint mPaintTxtNormal;
    private Paint mPaintTxtPreview;
    private Paint.FontMetrics mFontMetrics;

    private int[] mPreviewBackground;
    private int[] mPreviewBackgroundInverse;

    private float mTextHeight;
    // position in px
    private float mCursorLeft;
    /**
     * Both bounds are rewritten on every draw by drawCursor and drawPreviewArea, so ACTION_DOWN
     * compares against the label drawn in the last frame.
     */
    private float mCursorRight;

    private float mLineOffsetY;
    private float mLastX;
    private float mTxtOffsetY;
    /**
     * Half the stroke width plus one px, used to inset line endpoints so the round caps stay
     * inside the view.
     */
    private float mPaintRadius;

    private int mCursorPaddingV;
    private int mCursorPaddingH;
    private int mCursorRadius;
    /**
     * Negative y offset placing the preview label above the bar; it is only visible because
     * onAttachedToWindow turns off parent clipping.
     */
    private int mPreviewAreaOffset;
    private int mWidth;
    private int mHeight;
    private int mBufferingPercent;
    private int mDuration;
    private int mPosition;
    /** update progress from */
    private int mFrom;

    private String mTxtPosition;
    private String mTxtDuration;

    private OnSeekListener mOnSeekListener;

    /**
     * While true, setPosition ignores external updates and onDraw adds the preview label.
     */
    private boolean mIsInInteraction = false;
    /**
     * True when the latest move went left; it flips the preview gradient direction.
     */
    private boolean mIsSeekBack;

    /**
     * Maps touch x to time as x / mWidth * mDuration, e.g. width 500 px, duration 200000 ms, x 125
     * gives 50000 ms; setPositionInner clamps results outside the duration range. Returning true
     * consumes every event so the gesture keeps arriving here.
     */
    private View.OnTouchListener mOnTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsInInteraction = true;
                // Stops the parent from intercepting the drag, for example a scrolling container.
                getParent().requestDisallowInterceptTouchEvent(true);
                mFrom = mPosition;
                mLastX = event.getX();
                // a touch on the cursor itself does not jump
                if (event.getX() < mCursorLeft || event.getX() > mCursorRight) {
                    setPositionInner((int) (event.getX() / mWidth * mDuration));
                }
                break;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Direction is updated on every move, even those below the threshold.
                mIsSeekBack = event.getX() - mLastX < 0;
                // Only moves more than 10 px from the last applied x change the position, which
                // limits redraws.
                if (Math.abs(event.getX() - mLastX) > 10) {
                    mLastX = event.getX();
                    setPositionInner((int) (event.getX() / mWidth * mDuration));
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The final position comes from the release x, and cancel is handled like up, so a
                // cancelled gesture still reports a seek.
                setPositionInner((int) (event.getX() / mWidth * mDuration));
                mIsInInteraction = false;
                if (mOnSeekListener != null) {
                    mOnSeekListener.onSeek(mFrom, mPosition, mDuration);
                }
                break;

            default:
                break;
        }

        return true;
    };

    public ReversePlayProgressBar(Context context) {
        this(context, null);
    }

    public ReversePlayProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReversePlayProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // let the preview area draw outside this view's bounds
        ((ViewGroup) getParent()).setClipChildren(false);
    }

    /**
     * Builds all paints, derives the fixed height and text baseline, then sets duration and
     * position to 0 so both time strings exist before the first draw.
     */
    private void init() {
        int activeColor = getResources().getColor(R.color.color_FFD952);
        int dimTxtSize = getResources().getDimensionPixelSize(R.dimen.text_size_small);
        int paintWidth = BaseUtil.dp2px(getContext(), CURSOR_PADDING_V);

        mPreviewBackground = new int[2];
        // A gradient from fully transparent to faint black; the inverse array swaps the two stops.
        mPreviewBackground[0] = Color.argb(0, 0, 0, 0);
        mPreviewBackground[1] = Color.argb(12, 0, 0, 0);

        mPreviewBackgroundInverse = new int[2];
        mPreviewBackgroundInverse[0] = mPreviewBackground[1];
        mPreviewBackgroundInverse[1] = mPreviewBackground[0];

        // Integer division happens before adding one, e.g. an 8 px stroke gives 8 / 2 + 1 = 5.
        mPaintRadius = paintWidth / 2 + 1;

        mPaintBackward = obtainLinePaint(activeColor, paintWidth);
        mPaintForward = obtainLinePaint(getResources().getColor(R.color.foreground_secondary), paintWidth);
        mPaintBuffering = obtainLinePaint(getResources().getColor(R.color.buffering_progress), paintWidth);

        mPaintCursor = obtainPaint(activeColor);
        mPaintCursor.setAntiAlias(true);

        mPaintPreviewCursor = new Paint();
        mPaintPreviewCursor.setAntiAlias(true);

        mPaintTxtHighlight = obtainPaint(getResources().getColor(R.color.smart_progress_text_light));
        mPaintTxtHighlight.setTextSize(dimTxtSize);
        mPaintTxtHighlight.setAntiAlias(true);

        mPaintTxtNormal = obtainPaint(getResources().getColor(R.color.smartdevice_white_60));
        mPaintTxtNormal.setTextSize(dimTxtSize);
        mPaintTxtNormal.setAntiAlias(true);

        mPaintTxtPreview = obtainPaint(getResources().getColor(R.color.dim_foreground_light));
        mPaintTxtPreview.setTextSize(dimTxtSize);
        mPaintTxtPreview.setAntiAlias(true);


        mFontMetrics = mPaintTxtNormal.getFontMetrics();
        mTextHeight = mFontMetrics.descent - mFontMetrics.ascent;
        mCursorPaddingV = BaseUtil.dp2px(getContext(), CURSOR_PADDING_V);
        mCursorPaddingH = BaseUtil.dp2px(getContext(), CURSOR_PADDING_H);
        // Two vertical paddings plus the text height rounded up, e.g. 8 px padding and 20.5 px
        // text give 16 + 21 = 37.
        mHeight = mCursorPaddingV * 2 + (int) Math.ceil(mTextHeight);
        mLineOffsetY = mHeight / 2f;

        mCursorRadius = BaseUtil.dp2px(getContext(), CURSOR_RADIUS);

        // Baseline that centers the text vertically; font metrics top is negative, so subtracting
        // it moves the baseline down.
        mTxtOffsetY = (mHeight - mFontMetrics.top - mFontMetrics.bottom) / 2;
        // The preview sits one horizontal padding plus a full bar height above the view's top
        // edge.
        mPreviewAreaOffset = 0 - BaseUtil.dp2px(getContext(), CURSOR_PADDING_H) - mHeight;

        setOnTouchListener(mOnTouchListener);
        setDuration(0);
        setPosition(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly mHeight whatever the layout asks, while width is measured
        // normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        mWidth = getMeasuredWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the unplayed line runs from the played end to the right edge, buffering
        // runs from the left, and the played line is drawn last so it covers buffering; the label
        // and preview go on top.
        drawForwardLine(canvas);
        drawBufferingLine(canvas);
        drawBackwardLine(canvas);
        drawCursor(canvas);
        if (mIsInInteraction) {
            drawPreviewArea(canvas);
        }
    }

    private void drawForwardLine(Canvas canvas) {
        // Starts at the played end, clamped into [mPaintRadius, mWidth - mPaintRadius].
        float startX = getBackwardLen();
        startX = Math.max(startX, mPaintRadius);
        startX = Math.min(mWidth - mPaintRadius, startX);
        float endX = mWidth - mPaintRadius;
        canvas.drawLine(startX, mLineOffsetY, endX, mLineOffsetY, mPaintForward);
    }

    private void drawBufferingLine(Canvas canvas) {
        // Zero percent draws no buffering line at all.
        if (mBufferingPercent == 0) {
            return;
        }

        float startX = mPaintRadius;
        // Scales the percent over the width minus the cap inset, e.g. 50% of 500 px with radius 5
        // gives 247.5.
        float endX = mBufferingPercent * (mWidth - mPaintRadius) / 100.0f;
        endX = Math.max(endX, mPaintRadius);
        endX = Math.min(endX, mWidth - mPaintRadius);
        canvas.drawLine(startX, mLineOffsetY, endX, mLineOffsetY, mPaintBuffering);
    }

    private void drawBackwardLine(Canvas canvas) {
        float endX = getBackwardLen();
        float startX = mPaintRadius;
        endX = Math.max(startX, endX);
        endX = Math.min(mWidth - mPaintRadius, endX);
        canvas.drawLine(startX, mLineOffsetY, endX, mLineOffsetY, mPaintBackward);
    }

    private void drawCursor(Canvas canvas) {
        // text+separator+text + padding
        float totalCursorWidth = mPaintTxtHighlight.measureText(mTxtPosition + SEPARATOR + mTxtDuration)
                + mCursorPaddingH * 2;
        mCursorLeft = getCursorOffsetX(totalCursorWidth);
        mCursorRight = mCursorLeft + totalCursorWidth;

        RectF cursorRectF = new RectF(mCursorLeft, 0, mCursorRight, mHeight);
        canvas.drawRoundRect(cursorRectF, mCursorRadius, mCursorRadius, mPaintCursor);

        // Position text is drawn highlighted, and separator plus duration follow in the normal
        // paint, starting right after the measured position width.
        canvas.drawText(mTxtPosition, mCursorLeft + mCursorPaddingH, mTxtOffsetY, mPaintTxtHighlight);
        float dmLeft = mCursorLeft + mCursorPaddingH + mPaintTxtHighlight.measureText(mTxtPosition);
        canvas.drawText(SEPARATOR + mTxtDuration, dmLeft, mTxtOffsetY, mPaintTxtNormal);
    }

    private void drawPreviewArea(Canvas canvas) {
        // text+separator+text + padding
        float totalPreviewAreaWidth = mPaintTxtPreview.measureText(mTxtPosition + SEPARATOR + mTxtDuration)
                + mCursorPaddingH * 2;
        mCursorLeft = getCursorOffsetX(totalPreviewAreaWidth);
        mCursorRight = mCursorLeft + totalPreviewAreaWidth;

        // The gradient spans the label horizontally and runs the other way when the drag goes
        // left.
        Shader shader = new LinearGradient(mCursorLeft, 0, mCursorRight, 0, mIsSeekBack ?
                mPreviewBackgroundInverse : mPreviewBackground, null, Shader.TileMode.CLAMP);
        mPaintPreviewCursor.setShader(shader);

        RectF previewAreaRectF = new RectF(mCursorLeft, mPreviewAreaOffset, mCursorRight, mPreviewAreaOffset + mHeight);
        canvas.drawRoundRect(previewAreaRectF, mCursorRadius, mCursorRadius, mPaintPreviewCursor);

        canvas.drawText(mTxtPosition, mCursorLeft + mCursorPaddingH, mPreviewAreaOffset + mTxtOffsetY, mPaintTxtPreview);
        float dmLeft = mCursorLeft + mCursorPaddingH + mPaintTxtHighlight.measureText(mTxtPosition);
        canvas.drawText(SEPARATOR + mTxtDuration, dmLeft, mPreviewAreaOffset + mTxtOffsetY, mPaintTxtPreview);
    }

    private float getBackwardLen() {
        // A zero duration returns 0 instead of dividing by zero.
        if (mPosition == 0 || mDuration == 0) {
            return 0;
        } else {
            return ((float) mPosition) / mDuration * mWidth;
        }
    }

    private float getCursorOffsetX(float totalCursorWidth) {
        float backwardLen = getBackwardLen();
        // Scales the played length into [0, mWidth - labelWidth] so the label moves proportionally
        // and stays within bounds, e.g. width 500, label 100, half played gives 250 * 400 / 500 =
        // 200.
        float offsetX = backwardLen * (mWidth - totalCursorWidth) / mWidth;
        // Offsets of 0.1 px or less snap to the left edge.
        if (offsetX - 0.1f <= 0) {
            return 0f;
        } else if (mWidth - totalCursorWidth/2 - offsetX <= 0) {
            return mWidth - totalCursorWidth;
        }
        return offsetX;
    }

    /**
     * Only stores the value and text without invalidating, so the new duration appears on the next
     * redraw.
     */
    public void setDuration(int durationInMs) {
        mDuration = durationInMs;
        mTxtDuration = TimeUtils.toDuration(durationInMs);
    }

    /**
     * Clamps into [0, mDuration]; the upper bound is checked first, so a duration of 0 forces
     * every position to 0.
     */
    private void setPositionInner(int positionInMs) {
        if (positionInMs > mDuration) {
            positionInMs = mDuration;
        }

        if (positionInMs < 0) {
            positionInMs = 0;
        }

        mPosition = positionInMs;
        mTxtPosition = TimeUtils.toDuration(positionInMs);
        invalidate();
    }

    /**
     * External updates are dropped while the user drags, so playback progress does not fight the
     * finger.
     */
    public void setPosition(int positionInMs) {
        if (mIsInInteraction) {
            return;
        }

        if (positionInMs < 0) {
            positionInMs = 0;
        }
        setPositionInner(positionInMs);
    }

    /**
     * Round caps extend half the stroke past each endpoint, which is why line endpoints are inset
     * by mPaintRadius.
     */
    private Paint obtainLinePaint(int color, float strokeWidth) {
        Paint paint = obtainPaint(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        return paint;
    }

    private Paint obtainPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /**
     * The percent is not clamped here; drawBufferingLine clamps the resulting x instead.
     */
    public void setBufferingPercent(int percent) {
        mBufferingPercent = percent;
        invalidate();
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mOnSeekListener = listener;
    }

    /**
     * Receives the position at touch start, the final position and the duration, all in ms.
     */
    public interface OnSeekListener {
        void onSeek(int from, int to, int duration);
    }
}
