/*
 * Custom playback bar drawn in three layers on one line: a faint full track, a buffered portion
 * and the played portion, with a thumb bitmap on top. Position and duration are plain integers
 * kept in the same units, and every x coordinate comes from position / duration scaled to the
 * measured width. Touch events turn finger x into a position, and player updates through
 * setPosition are ignored while a drag is in progress. When the finger lifts or the gesture is
 * cancelled, the listener gets the position where the drag started, the final position and the
 * duration.
 */
package com.ximalaya.ting.kid.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ximalaya.ting.kid.R
import util2.DisplayUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 节目播放进度条，包含3部分显示
 */
class TrackPlayProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fixed height forced in onMeasure; the measured width is stored in barWidth there.
     */
    private var barHeight = 0
    private var barWidth = 0
    private var centerY = 0f
    private var duration = 0
    private var position = 0
    private var bufferingPercent = 0
    private var seekListener: OnSeekListener? = null

    private var dragging = false
    private var dragStartPosition = 0

    private var lastTouchX = 0f
    /**
     * Half the track height plus one pixel; line ends are kept this far from each edge so the
     * round caps, which reach half a stroke past each end, stay inside the bar.
     */
    private var edgeInset = 0f
    private var seekingBackward = false

    private var thumbPadding = 0
    private var thumbHalfWidth = 0

    private lateinit var thumbBitmap: Bitmap
    private lateinit var trackPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var bufferPaint: Paint

    /**
     * Left x of the thumb. It runs from -thumbPadding at position 0 to barWidth - 2 *
     * thumbHalfWidth + thumbPadding at the end. With barWidth 300, half width 10 and padding 4,
     * the range is -4 to 284, and half the duration gives -4 + 0.5 * 288 = 140.
     */
    private fun getCursorOffsetX(): Float {
        var offset = -thumbPadding.toFloat()
        val maxLen = (barWidth - thumbHalfWidth * 2 + thumbPadding).toFloat()

        if (position == 0 || duration == 0 || barWidth == 0) {
            return offset
        }

        return offset + position * 1f / duration * (maxLen - offset)
    }

    /**
     * Clamps the position to 0..duration, so a touch past either end stops at the start or the
     * end.
     */
    private fun setPositionInner(position: Int) {
        this.position = position
        val maxPos = duration
        if (this.position > maxPos) {
            this.position = maxPos
        }
        if (this.position < 0) {
            this.position = 0
        }
        invalidate()
    }

    private fun drawProgress(canvas: Canvas) {
        // The played line ends at the thumb center and is clamped to the inset range, so it never
        // shrinks below the left inset or runs past the right one.
        val endX = min(max(edgeInset, getCursorOffsetX() + thumbHalfWidth), barWidth - edgeInset)
        canvas.drawLine(edgeInset, centerY, endX, centerY, progressPaint)
    }

    private fun drawBuffer(canvas: Canvas) {
        if (bufferingPercent == 0) return

        val startX = edgeInset
        // With barWidth 300, inset 5 and 50 percent, the end is 295 * 50 / 100 = 147.5, then
        // clamped to the range 5 to 295.
        val endX = min(max(startX, (barWidth - edgeInset) * bufferingPercent / 100), barWidth - edgeInset)
        canvas.drawLine(startX, centerY, endX, centerY, bufferPaint)
    }

    private fun drawTrack(canvas: Canvas) {
        // The faint track starts at the played fraction of the full width and runs to the right
        // inset, so it only covers the part not yet played.
        val startX = min(barWidth - edgeInset, max(getBackwardLen(), edgeInset))
        val endX = barWidth - edgeInset
        canvas.drawLine(startX, centerY, endX, centerY, trackPaint)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun init() {
        thumbPadding = DisplayUtils.dp2px(context, 4f)
        thumbBitmap =
            (resources.getDrawable(R.drawable.bg_track_play_progress_thumb) as BitmapDrawable).bitmap
        thumbHalfWidth = thumbBitmap.width / 2
        val trackHeight = DisplayUtils.dp2px(context, 8f)
        // A track height of 8 pixels gives an inset of 5.
        edgeInset = (trackHeight / 2 + 1).toFloat()
        trackPaint = createStrokePaint(Color.parseColor("#1AFFFFFF"), trackHeight.toFloat())
        progressPaint = createStrokePaint(Color.parseColor("#E5FFFFFF"), trackHeight.toFloat())
        bufferPaint = createStrokePaint(Color.parseColor("#80FFFFFF"), trackHeight.toFloat())

        barHeight = DisplayUtils.dp2px(context, 26f)
        centerY = barHeight.toFloat() / 2
        // touchListener is declared above the init block that calls this method, so it is already
        // set by the time it is used here.
        setOnTouchListener(touchListener)
        setDuration(0)
        setPosition(0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as ViewGroup).clipChildren = false
    }

    private fun createStrokePaint(color: Int, strokeWidth: Float) = createPaint(color).apply {
        setStrokeWidth(strokeWidth)
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    private fun createPaint(color: Int) = Paint().apply {
        this.color = color
    }

    override fun onDraw(canvas: Canvas) {
        // Draw order matters: track first, then buffer, then played portion, and the thumb last so
        // it sits on top.
        super.onDraw(canvas)
        drawTrack(canvas)
        drawBuffer(canvas)
        drawProgress(canvas)
        canvas.drawBitmap(thumbBitmap, getCursorOffsetX(), getBitmapTop(), null)
    }

    private fun getBitmapTop(): Float {
        return centerY - thumbHalfWidth
    }

    /**
     * Whatever height the parent offers, the view is measured at exactly barHeight, and the width
     * is kept for all x calculations.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY)
        )
        barWidth = getMeasuredWidth()
    }

    private val touchListener: OnTouchListener = OnTouchListener { v, event ->
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = true
            // Stops parent scrolling containers from taking over the gesture while dragging.
            parent.requestDisallowInterceptTouchEvent(true)
            // The position at touch-down is kept so the seek listener gets both where the drag
            // started and where it ended.
            dragStartPosition = position
            lastTouchX = event.x
            if (event.x < position || event.x > position) {
                setPositionInner((event.x / barWidth * duration).toInt())
            }
            return@OnTouchListener true
        } else if (action == MotionEvent.ACTION_MOVE) {
            parent.requestDisallowInterceptTouchEvent(true)
            seekingBackward = event.x - lastTouchX < 0
            // Moves of 10 pixels or less since the last update are skipped, which limits how often
            // the position changes during a drag.
            if (abs(event.x - lastTouchX) > 10) {
                lastTouchX = event.x
                setPositionInner((event.x / barWidth * duration).toInt())
            }
            return@OnTouchListener true
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPositionInner((event.x / barWidth * duration).toInt())
            // The drag ends before the listener runs, so later setPosition calls from the player
            // take effect again.
            dragging = false
            if (seekListener != null) {
                seekListener!!.onSeek(dragStartPosition, position, duration)
            }
            return@OnTouchListener true
        }
        true
    }

    /**
     * Runs after the property initializers above it, including touchListener.
     */
    init {
        init()
    }

    fun setBufferingPercent(percent: Int) {
        bufferingPercent = percent
        invalidate()
    }

    fun setDuration(duration: Int) {
        // Does not redraw; the new duration shows on the next invalidate, for example from
        // setPosition.
        this.duration = duration
    }

    fun setPosition(position: Int) {
        // While dragging, progress updates from playback are dropped so they do not fight the
        // finger.
        if (dragging) return

        var pos = position
        if (pos < 0) pos = 0
        setPositionInner(pos)
    }

    /**
     * Played fraction of the full bar width, without the thumb padding used by getCursorOffsetX; 0
     * when position, duration or width is zero.
     */
    private fun getBackwardLen(): Float {
        return if (position == 0 || duration == 0 || barWidth == 0) 0f
        else position * 1f / duration * barWidth
    }

    fun setOnSeekListener(onSeekListener: OnSeekListener?) {
        seekListener = onSeekListener
    }

    interface OnSeekListener {
        fun onSeek(_start: Int, _progress: Int, duration: Int)
    }
}
