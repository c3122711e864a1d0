/*
 * Draws a TextView's text twice, first as a stroke in the stroke color and then as a fill in the
 * text color, to give it an outline. Half the stroke width is kept as extra padding on every side,
 * so the outline has room inside the view; the caller's own padding is stored separately and the
 * inset is added back whenever padding, layout direction or stroke width changes. During drawing,
 * the normal TextView pass runs with transparent text colors, and then the layout is drawn twice
 * more, shifted down to honor vertical gravity.
 */
package com.ximalaya.ting.kid.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.ximalaya.ting.kid.R

/**
 * 提供了描边功能，提供了自定义xml属性，支持 'android:gravity' 属性来上下居中
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(
    context, attrs, defStyleAttr
) {

    /**
     * Read from XML in init as a color attribute; changed later only through setStrokeColor.
     */
    private var strokeColor = Color.WHITE
    /**
     * Stroke width in pixels, also used to size the padding inset.
     */
    private var strokeWidth = 4

    /**
     * Base padding as the caller set it, without the stroke inset; applyPadding adds the inset on
     * top before passing it to the superclass.
     */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0

    init {
        // The two attributes are read by index (0 for color, 1 for width), so their order in the
        // styleable must stay the same.
        val a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyleAttr, 0)
        try {
            strokeColor = a.getColor(0, Color.WHITE)
            strokeWidth = a.getInteger(1, 4)
        } finally {
            a.recycle()
        }

        // Captures the padding from XML before any inset is added, so the inset is applied once
        // and not stacked on top of XML padding.
        savePadding()
        includeFontPadding = false
        applyPadding()
        clipToOutline = false
        // The software layer sets how every drawing pass of this view is rendered, including both
        // stroke and fill passes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Integer half of the stroke: width 4 gives 2, width 5 also gives 2.
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline fun getHorizontalInset() = strokeWidth / 2

    @Suppress("NOTHING_TO_INLINE")
    private inline fun getVerticalInset() = strokeWidth / 2

    /**
     * Calls super.setPadding directly because the overridden setPadding would store the inset
     * values as base padding.
     */
    private fun applyPadding() {
        val hi = getHorizontalInset()
        val vi = getVerticalInset()
        super.setPadding(paddingLeft + hi, paddingTop + vi, paddingRight + hi, paddingBottom + vi)
    }

    private fun savePadding() {
        paddingLeft = super.getPaddingLeft()
        paddingTop = super.getPaddingTop()
        paddingRight = super.getPaddingRight()
        paddingBottom = super.getPaddingBottom()
    }

    /**
     * Returns how far to push the layout down inside the space between the top and bottom compound
     * padding. For example, height 100 with 10 padding each side gives 80; text 40 high gives 20
     * when centered and 40 for BOTTOM. TOP gravity, no layout yet, or text at least as tall as the
     * space all give 0.
     */
    private fun getVerticalOffset(): Int {
        val va = gravity and Gravity.VERTICAL_GRAVITY_MASK
        if (va == Gravity.TOP) {
            return 0
        }
        val ty = layout ?: return 0
        val ch = height - compoundPaddingTop - compoundPaddingBottom
        val th = ty.height
        if (th >= ch) {
            return 0
        }
        if (va == Gravity.BOTTOM) {
            return ch - th
        }
        // center vertically
        return (ch - th) shr 1
    }

    @SuppressLint("RtlHardcoded")
    override fun onDraw(canvas: Canvas) {
        val layout: Layout? = layout
        // With no layout or no text, the normal TextView drawing is enough, so there is nothing to
        // outline.
        if (layout == null || text.isNullOrEmpty()) {
            super.onDraw(canvas)
            return
        }
        // The real colors are saved so they can be put back right after the transparent pass.
        val trueColor = currentTextColor
        val trueHintColor = currentHintTextColor
        // 文字绘制颜色设置为透明，达到不绘制的目的
        setTextColor(Color.TRANSPARENT)
        setHintTextColor(Color.TRANSPARENT)
        // Draws everything but the text (background, compound drawables and so on), because the
        // text colors are transparent at this point.
        super.onDraw(canvas)
        setTextColor(trueColor)
        setHintTextColor(trueHintColor)

        val textColor = if (text.isNullOrEmpty() && !hint.isNullOrEmpty()) trueHintColor else trueColor

        val w = this.width.toFloat()
        val h = this.height.toFloat()
        val saveCount = canvas.save()
        // Clip to the view's bounds so the stroke, which spreads past the glyphs, cannot draw
        // outside the view.
        canvas.clipRect(0f, 0f, w, h)
        try {
            val vo = getVerticalOffset()
            // Moves the canvas to where TextView would place the text, plus the gravity offset,
            // because Layout.draw draws from its own origin.
            canvas.translate(compoundPaddingLeft.toFloat(), (extendedPaddingTop + vo).toFloat())

            val p = paint
            // First pass: the shared text paint draws the glyphs filled and stroked, with round
            // joins and caps, in the stroke color.
            p.apply {
                isAntiAlias = true
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = this@StrokeTextView.strokeWidth.toFloat()
                strokeJoin = Paint.Join.ROUND
                strokeCap = Paint.Cap.ROUND
                color = strokeColor
            }
            layout.draw(canvas)

            // Second pass draws the plain fill on top, so only the outer half of the stroke stays
            // visible around each glyph.
            p.apply {
                style = Paint.Style.FILL
                this.strokeWidth = 0f
                color = textColor
            }
            layout.draw(canvas)
        } finally {
            // Undoes the clip and translate even if drawing throws.
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Layout direction changes can make TextView recompute its padding, so the inset is applied
     * again.
     */
    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        applyPadding()
    }

    /**
     * Treats caller values as base padding and adds the stroke inset, so the outline keeps its
     * space whatever padding is set.
     */
    override fun setPadding(l: Int, t: Int, r: Int, b: Int) {
        paddingLeft = l
        paddingTop = t
        paddingRight = r
        paddingBottom = b
        applyPadding()
    }

    /**
     * Turns start and end into left and right using the current direction, then reuses the same
     * base-padding storage.
     */
    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        paddingLeft = if (isRtl) end else start
        paddingTop = top
        paddingRight = if (isRtl) start else end
        paddingBottom = bottom
        applyPadding()
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        strokeColor = color
        invalidate()
    }

    /**
     * A new width changes the inset padding, so layout is requested as well as a redraw.
     */
    fun setStrokeWidth(width: Int) {
        strokeWidth = width
        applyPadding()
        requestLayout()
        invalidate()
    }
}
