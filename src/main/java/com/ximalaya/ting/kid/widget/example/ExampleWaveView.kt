/*
 * Draws an animated bar indicator: an odd number of rounded vertical bars, symmetric about the
 * centre and shorter toward the edges. Sizes, colours and count come from attributes once in the
 * constructor; start posts a tick that advances animPhase every 250ms and redraws, and onDraw
 * lights bars from the centre out up to that phase. stop cancels the pending tick and returns to
 * the still, all-lit image.
 */
package com.ximalaya.ting.kid.widget.example

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import com.ximalaya.ting.kid.R

class ExampleWaveView : View {

    private var animating = false

    /**
     * Even counts from attributes get one added, e.g. 6 becomes 7 and 0 becomes 1, so bars pair
     * around one centre bar; a negative count is rejected below.
     */
    private var lineNum = 7
    /**
     * Index of the outermost lit bar pair, from 0 to lineNum / 2.
     */
    private var animPhase = 0
    private val tickRunnable = Runnable {
        nextFrame()
    }

    @ColorInt
    private var lineColor = 0

    @ColorInt
    private var inactiveColor = 0

    private var lineWidth = 0

    private var minLineHeight = 0

    private var maxLineHeight = 0

    private var lineSpacing = 0

    private val paint: Paint

    /**
     * Height lost per step outward. With defaults at density 1 (max 28px, min 6px, 7 bars) it is
     * 2*22/7 ≈ 6.29, giving heights 28, 21.7, 15.4 and 9.1 for indices 0 to 3; anything lower is
     * clamped to minLineHeight.
     */
    private val lineHeightStep: Float


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        val a = context.obtainStyledAttributes(attrs, R.styleable.ExampleWaveView)

        lineColor = a.getColor(R.styleable.ExampleWaveView_lineColor,
            Color.parseColor("#FFC000"))

        inactiveColor = a.getColor(R.styleable.ExampleWaveView_inactiveColor,
            Color.parseColor("#B2B2B2"))

        lineWidth = a.getDimension(R.styleable.ExampleWaveView_lineWidth,
            dpToPx(context, 4f).toFloat()).toInt()

        minLineHeight = a.getDimension(R.styleable.ExampleWaveView_minLineHeight,
            dpToPx(context, 6f).toFloat()).toInt()

        maxLineHeight = a.getDimension(R.styleable.ExampleWaveView_maxLineHeight,
            dpToPx(context, 28f).toFloat()).toInt()

        lineSpacing = a.getDimension(R.styleable.ExampleWaveView_lineSpace,
            dpToPx(context, 6f).toFloat()).toInt()

        lineNum = a.getInteger(R.styleable.ExampleWaveView_maxLineNum, 7)

        a.recycle()

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = lineColor
        paint.strokeWidth = lineWidth.toFloat()

        if (0 == lineNum % 2) {
            lineNum += 1
        }

        lineHeightStep = 2f * (maxLineHeight - minLineHeight) / lineNum

        if (lineNum <= 0) {
            throw IllegalArgumentException("line num should be positive")
        }

        if (minLineHeight > maxLineHeight) {
            throw IllegalArgumentException("maxLineHeight should be greater than minLineHeight")
        }
    }

    fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.resources.displayMetrics).toInt()
    }

    /**
     * Removing the callback ends the self-reposting loop; phase 0 plus a redraw shows every bar in
     * lineColor.
     */
    fun stop() {
        if (animating) {
            animating = false
            removeCallbacks(tickRunnable)
            animPhase = 0
            postInvalidate()
        }
    }

    /**
     * The guard keeps repeated calls from starting parallel tick chains.
     */
    fun start() {
        if (!animating) {
            animating = true
            post(tickRunnable)
        }
    }

    /**
     * With 7 bars the phase cycles 1, 2, 3, 0, so the first frame after start already lights the
     * centre and its neighbours.
     */
    fun nextFrame() {
        if (animating) {
            animPhase += 1
            if (animPhase > lineNum / 2) {
                animPhase = 0
            }
            postInvalidate()
            postDelayed(tickRunnable, 250)
        } else {
            animPhase = 0
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        /**
         *
         *        1    2    3    4    5
         *       ▎    ▎    ▎    ▎    ▎
         *       ▎    ▎    ▎    ▎    ▎
         *  ▎    ▎    ▎    ▎    ▎    ▎    ▎
         *  ▎    ▎    ▎    ▎    ▎    ▎    ▎
         *  ▎    ▎    ▎    ▎    ▎    ▎    ▎
         *       ▎    ▎    ▎    ▎    ▎
         *       ▎    ▎    ▎    ▎    ▎
         *
         */

        val width = width
        val height = height
        val centerX = width / 2f
        val centerY = height / 2f

        // Index 0 is the centre bar, drawn twice at one x; index i sits i pitches to either side.
        for (index in 0..lineNum / 2) {

            val lineHeight = (maxLineHeight - index * lineHeightStep).run {
                if (this < minLineHeight) minLineHeight.toFloat() else this
            }

            if (animating) {
                if (index <= animPhase) {
                    paint.color = lineColor
                } else {
                    paint.color = inactiveColor
                }
            } else {
                paint.color = lineColor
            }

            // Pitch is lineSpacing plus lineWidth: with 6px and 4px, index 3 lands 30px from
            // centre.
            val leftLineX = centerX - index * lineSpacing - index * lineWidth

            canvas.drawLine(
                leftLineX, centerY - lineHeight / 2, leftLineX,
                centerY + lineHeight / 2, paint
            )

            val rightLineX = centerX + index * lineSpacing + index * lineWidth

            canvas.drawLine(
                rightLineX, centerY - lineHeight / 2, rightLineX,
                centerY + lineHeight / 2, paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Under AT_MOST the content width replaces the offered size: 7*4 + 6*6 = 64px, the outer
        // bars at ±30px plus half a 4px stroke each side; other modes keep the incoming size.
        when (widthMode) {
            MeasureSpec.AT_MOST -> {
                widthSize = lineNum * lineWidth + (lineNum - 1) * lineSpacing
            }
        }

        when (heightMode) {
            // Adding lineWidth leaves room for the round caps, half a stroke past each end of the
            // tallest bar.
            MeasureSpec.AT_MOST -> {
                heightSize = maxLineHeight + lineWidth
            }
        }

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthSize, widthMode),
            MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        )
    }

}
