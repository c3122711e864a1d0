/*
 * Draws a text range with its own colour, size and optional typeface, using a TextPaint copied
 * from the line's paint for both measuring and drawing, so the paint passed in is left unchanged.
 */
package com.ximalaya.ting.kid.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ReplacementSpan

class TextStyleSpan(private val textColor: Int, private val textSize: Int, private val typeface: Typeface?): ReplacementSpan() {

    private fun createPaint(sourcePaint: Paint): TextPaint {
        return TextPaint(sourcePaint).apply {
            textSize = this@TextStyleSpan.textSize.toFloat()
            color = textColor
            // With no typeface given, the copied paint keeps the source paint's typeface.
            this@TextStyleSpan.typeface?.let { this@apply.typeface = it }
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, sourcePaint: Paint) {
        val target = text.subSequence(start, end)
        val paint = createPaint(sourcePaint)
        val fontMetrics = paint.fontMetricsInt
        // Vertically centre the text within the line's top/bottom
        val baseline = y - ((fontMetrics.descent + y + y + fontMetrics.ascent).toFloat() / 2 - (bottom + top) / 2f)
        canvas.drawText(target.toString(), x, baseline, paint)
    }

    /**
     * The font metrics are left as they are, so the line height still comes from the surrounding
     * text and not from this span's size.
     */
    override fun getSize(sourcePaint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        val target = text.subSequence(start, end)
        return createPaint(sourcePaint).measureText(target.toString()).toInt()
    }

}
