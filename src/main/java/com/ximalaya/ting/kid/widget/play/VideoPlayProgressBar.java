/*
 * Horizontal seek bar for video, drawn in this order: track, buffered segment, progress line, dots
 * for play points, and a draggable thumb bitmap. positionToX maps position to pixels as position
 * over duration, and the touch listener maps a finger x back as x / viewWidth * duration. While a
 * finger is down, touching blocks setPosition so playback updates do not fight the drag. Each seek
 * target that lies at or past the first stop point snaps back to it, and lifting the finger
 * consumes that stop point. Height is fixed to the thumb bitmap's width.
 */
package com.ximalaya.ting.kid.widget.play;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;

import util2.DisplayUtils;

import java.util.List;
import java.util.TreeSet;

public class VideoPlayProgressBar extends View implements PlayProgressBar {

    public Paint progressPaint;                            //播放进度画笔
    public Paint trackPaint;                               //滑块总长画笔
    public Paint bufferedPaint;                            //缓冲进度画笔
    public Paint stopPointPaint;                           //停靠点画笔
    public Paint thumbPaint;                               //滑块画笔

    public Bitmap thumbBitmap;                             //滑块图片


    public int thumbWidth;                                 //滑块宽度
    public int duration;                                   //总时长
    public int position;                                   //当前播放位置
    public int bufferingPercent;                           //缓冲进度
    public int leftMargin;                                 //左右边距
    public float touchX;                                   //手指滑动过程中，每次横坐标的记录
    public float thumbStartX, thumbEndX;                   //滑块左右边缘
    public float edgePadding;                              //播放进度左右边缘的偏移量
    public float centerY;                                  //播放进度的纵坐标

    public int viewHeight, viewWidth;                      //控件的大小
    public int seekStartPosition;                          //拖动开始前的播放位置
    public boolean movedBackward;                          //手指是否向后移动
    public boolean touching = false;                       //手指是否在拖动进度条
    public int stopPointRadius;                            //停靠点半径

    public PlayProgressBar.OnSeekListener seekListener;

    //手指触摸进度条，每次移动横坐标的位移，超过该值时，进度条跟随手指移动。
    private static final int DRAG_THRESH_HOLD = 10;
    //存储需要停靠的卡片，播放到的卡片会从中移除
    public TreeSet<Integer> stopPoints = new TreeSet<>();
    //记录全部卡片的位置
    public TreeSet<Integer> playPoints = new TreeSet<>();


    /**
     * Consumes every event by returning true. Mapping example: viewWidth 500, duration 200, x 125
     * gives 50, and with stop points {30, 80} that becomes 30.
     */
    public View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (seekListener != null) {
                        seekListener.onSeekStart();
                    }

                    touching = true;
                    seekStartPosition = position;
                    touchX = event.getX();

                    //手指未触摸滑块时，直接跳到触摸位置
                    if (event.getX() < thumbStartX || event.getX() > thumbEndX) {
                        int curPosition = (int) (event.getX() / viewWidth * duration);

                        if (!stopPoints.isEmpty() && stopPoints.first() <= curPosition) {
                            curPosition = stopPoints.first();
                        }

                        setPositionInner(curPosition);
                    }

                    if (seekListener != null) {
                        // onPreSeek is reported on every down and move, even when the position did
                        // not change.
                        seekListener.onPreSeek(position, duration);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    movedBackward = event.getX() - touchX < 0;
                    // Moves within DRAG_THRESH_HOLD pixels of the last accepted x are ignored, and
                    // touchX only advances on an accepted move, so slow drags update in steps.
                    if (Math.abs(event.getX() - touchX) > DRAG_THRESH_HOLD) {
                        touchX = event.getX();
                        int curPosition = (int) (event.getX() / viewWidth * duration);

                        if (!stopPoints.isEmpty() && stopPoints.first() <= curPosition) {
                            curPosition = stopPoints.first();
                        }
                        setPositionInner(curPosition);
                    }

                    if (seekListener != null) {
                        seekListener.onPreSeek(position, duration);
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancel is treated like release. The finger x is mapped again here, and
                    // pollFirst removes the stop point it snaps to, so a later drag may pass it.
                    int newPosition = (int) (event.getX() / viewWidth * duration);

                    if (!stopPoints.isEmpty() && stopPoints.first() <= newPosition) {
                        newPosition = stopPoints.pollFirst();
                    }
                    setPositionInner(newPosition);

                    // Cleared before onSeek so a setPosition called from the listener takes
                    // effect.
                    touching = false;

                    if (seekListener != null) {
                        seekListener.onSeek(position, duration);
                    }

                    break;
                default:
                    break;

            }

            return true;
        }
    };


    public VideoPlayProgressBar(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性自定义集合
     **/
    public VideoPlayProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        属性自定义集合
     **/
    public VideoPlayProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     *
     * @param context 上下文
     * @param attrs   属性自定义集合
     **/
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.VideoPlayProgressBar
        );

        // Style indexes 0, 1 and 2 supply the thumb drawable, the stop-point radius (default 7dp
        // halved) and the progress color, each with a resource-based default.
        int progressColor = typedArray.getColor(2,
                getResources().getColor(2131100235));

        int drawableRes = typedArray.getResourceId(0,
                2131232817);
        stopPointRadius = typedArray.getDimensionPixelSize(
                1,
                DisplayUtils.dp2px(getContext(), 7.0F) / 2);
        typedArray.recycle();

        int progressStrokeWidth = DisplayUtils.dp2px(getContext(), 2.0F);
        edgePadding = progressStrokeWidth / 2 + 1;

        progressPaint = createStrokePaint(progressColor, progressStrokeWidth);
        trackPaint = createStrokePaint(getResources().getColor(2131100177), progressStrokeWidth);
        bufferedPaint = createStrokePaint(getResources().getColor(2131099725), progressStrokeWidth);

        // Uses the progress color but stays filled, because createPaint keeps the default fill
        // style.
        stopPointPaint = createPaint(progressColor);
        stopPointPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);

        // The thumb bitmap sets the geometry: its width becomes the view height, the side margin
        // and twice the vertical center. A null decode would fail at getWidth.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
        thumbWidth = thumbBitmap.getWidth();

        leftMargin = thumbWidth / 2;
        viewHeight = thumbWidth;
        centerY = thumbWidth / 2.0f;
        setOnTouchListener(touchListener);

        setDuration(0);
        setPosition(0);
    }

    @Override
    public void setOnSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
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

    @Override
    public void addStopPoint(int position) {
        stopPoints.add(position);
    }

    @Override
    public void clearStopPoints() {
        stopPoints.clear();
    }

    @Override
    public void removeStopPoint(int position) {
        stopPoints.remove(position);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Lets setPosition work again if disabling interrupted a drag.
        touching = false;
    }


    @Override
    public void onAttachedToWindow() {
        // getParent must return a ViewGroup here, or the cast throws.
        super.onAttachedToWindow();
        ((ViewGroup) getParent()).setClipChildren(false);       //允许绘制超出父布局边界
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the thumb width; the measured width is cached for all the drawing
        // math.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        viewWidth = getMeasuredWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        drawBuffered(canvas);
        drawProgress(canvas);
        drawStopPoints(canvas);
        drawThumb(canvas);
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setPlayPointQueue(List<Integer> playPointQueue) {
        // Replaced wholesale; the TreeSet drops duplicates and keeps points in ascending order.
        playPoints.clear();
        playPoints.addAll(playPointQueue);
    }

    @Override
    public Integer getCorrectPositionByStopPoint(int position) {
        // Returns the smallest stop point when it is at or before position, and position
        // otherwise: with {30, 80}, 50 gives 30 and 20 gives 20. Nothing is removed.
        if (!stopPoints.isEmpty() && stopPoints.first() <= position) {
            position = stopPoints.first();
        }

        return position;
    }

    @Override
    public void setPosition(int position) {
        // Ignored during a drag. Negative values become 0, and setPositionInner caps the value at
        // duration.
        if (touching) {
            return;
        }

        if (position < 0) {
            position = 0;
        }

        setPositionInner(position);
    }

    @Override
    public void setBufferingPercent(int percent) {
        this.bufferingPercent = percent;
        invalidate();
    }

    private void setPositionInner(int value) {
        // Clamped to 0..duration; with duration 0 every value becomes 0.
        if (value > duration) {
            value = duration;
        }

        if (value < 0) {
            value = 0;
        }

        position = value;
        invalidate();
    }

    public final void drawTrack(Canvas canvas) {
        // The track starts where progress ends, with both ends kept within leftMargin..viewWidth -
        // leftMargin, so the two lines meet without overlapping.
        float backward = Math.max(getBackwardLen(), leftMargin);
        backward = Math.min(viewWidth - leftMargin, backward);
        canvas.drawLine(backward, centerY, viewWidth - leftMargin, centerY, trackPaint);
    }

    public final void drawProgress(Canvas canvas) {
        float backward = getBackwardLen();
        backward = Math.max(leftMargin, backward);
        backward = Math.min(viewWidth - leftMargin, backward);
        canvas.drawLine(leftMargin, centerY, backward, centerY, progressPaint);
    }

    public final void drawBuffered(Canvas canvas) {
        if (bufferingPercent == 0) {
            return;
        }

        // Percent of viewWidth - leftMargin, clamped to the same range: width 400, margin 10 and
        // 50 percent give 195. The multiply comes first, so integer division does not truncate to
        // zero.
        int progress = bufferingPercent * (viewWidth - leftMargin) / 100;
        progress = Math.max(leftMargin, progress);
        progress = Math.min(viewWidth - leftMargin, progress);
        canvas.drawLine(leftMargin, centerY, progress, centerY, bufferedPaint);
    }

    public final void drawThumb(Canvas canvas) {
        float thumbCenterX = calculateThumbX(thumbWidth);

        // thumbCenterX holds the bitmap's left edge; these bounds drive the touch test on the next
        // down.
        this.thumbStartX = thumbCenterX;
        this.thumbEndX = thumbCenterX + thumbWidth;

        canvas.drawBitmap(thumbBitmap, thumbCenterX, 0, thumbPaint);
    }

    public final void drawStopPoints(Canvas canvas) {
        for (Integer point : playPoints) {
            // Skips points at or below 0, and points whose integer quotient by 1000 reaches
            // duration; the rest are placed at that quotient.
            if (point <= 0 || point / 1000 >= duration) {
                continue;
            }

            float centerX = calculatePositionX(point / 1000, stopPointRadius * 2);

            if (centerX <= 0) {
                continue;
            }

            canvas.drawCircle(centerX, viewHeight / 2.0f, stopPointRadius, stopPointPaint);
        }
    }

    /**
     * Scales the progress x onto viewWidth - thumbWidth so the bitmap stays inside the view: width
     * 400, thumb 20 and halfway give 200 * 380 / 400 = 190. Values within 0.1 of zero snap to 0.
     */
    public final float calculateThumbX(float thumbWidth) {
        float backward = getBackwardLen();
        backward = backward * (viewWidth - thumbWidth) / viewWidth;

        if (backward - 0.1F <= 0) {
            return 0;
        }

        if (viewWidth - thumbWidth / 2.f - backward <= 0) {
            return viewWidth - thumbWidth;
        }

        return backward;
    }

    /**
     * Linear map onto 0..viewWidth with the ratio capped at 1; returns 0 when duration is 0, so
     * the division is never by zero.
     */
    public final float positionToX(int position) {
        if (position == 0 || duration == 0) {
            return 0;
        }

        float ratio = (float) position / duration;
        ratio = Math.min(ratio, 1.f);
        return viewWidth * ratio;
    }

    public final float calculatePositionX(int position, float radius) {
        float positionX = positionToX(position);
        // Same scaling as the thumb plus half its width, so a dot sits under the thumb's center
        // when the thumb is at that position: 190 + 10 = 200 in the example above.
        return (viewWidth - thumbWidth) * positionX / viewWidth + thumbWidth / 2.0f;
    }

    private float getBackwardLen() {
        return positionToX(position);
    }
}
