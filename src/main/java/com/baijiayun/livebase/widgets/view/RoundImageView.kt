/*
 * Draws a filled circle behind the image, then lets the normal image drawing paint on top of it.
 * The fill color comes from the circle_background attribute, or can be replaced later through
 * setCircleBackgroundColor. The paint and the bounds rectangle are built once in init and reused
 * on every draw.
 */
package com.baijiayun.livebase.widgets.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.R

class RoundImageView : AppCompatImageView {
    /**
     * Bounds for the circle, created in init and reset on each onDraw.
     */
    private lateinit var oval: RectF
    /**
     * Share of a full turn to sweep. At 1f the arc is a whole circle.
     */
    private val ratio = 1f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private lateinit var mPaint: Paint

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?) {
        // The attribute holds a color resource id. A result of 0 means none was set, and the paint
        // falls back to white.
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        val circleBackground = a.getResourceId(R.styleable.RoundImageView_circle_background, 0)
        a.recycle()
        mPaint = Paint()
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        mPaint.strokeWidth = 4f
        val color = if (circleBackground == 0) Color.WHITE else ContextCompat.getColor(context, circleBackground)
        mPaint.color = color
        oval = RectF()
    }

    private var width: Float = 0f
    private var height: Float = 0f

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val a = getWidth().toFloat()
        val b = getHeight().toFloat()
        // Makes a square as tall as the view, centered horizontally. For a 200x100 view this gives
        // (50, 0, 150, 100), a circle with a diameter of 100.
        oval.set(a / 2 - b / 2, b / 2 - b / 2, a / 2 + b / 2, b / 2 + b / 2)
        // Sweeps from the top (-90) through 360 degrees with the FILL style, so the whole disc is
        // painted.
        canvas.drawArc(oval, -90f, 360 * ratio, false, mPaint)
        // Runs after the circle so the image is drawn over it.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        width = measuredWidth.toFloat()
        height = measuredWidth.toFloat()
    }

    /**
     * The new color shows on the next onDraw.
     */
    fun setCircleBackgroundColor(@ColorInt color: Int) {
        mPaint.color = color
    }
}
