/*
 * Replaces a text range with a rounded-rectangle background and the same text drawn on top of it.
 * getSize reports the text width and shrinks the line's font metrics to the glyphs' height,
 * centred on the font's midline. draw then paints the background as a band around the baseline,
 * followed by the text, which can be recoloured.
 */
package com.ximalaya.ting.kid.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import androidx.annotation.Px

class RoundBackgroundSpan(
        @ColorInt private val backgroundColor: Int,
        @Px private val cornerRadius: Int,
        @ColorInt private val textColor: Int?
): ReplacementSpan() {

    /**
     * Built on the first draw and reused after that, so corner radius and colour are fixed for the
     * life of the span.
     */
    private var background: GradientDrawable? = null

    private fun getBackgroundDrawable(): Drawable{
        return background ?: GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setCornerRadius(cornerRadius.toFloat())
            setColor(backgroundColor)
        }.also { background = it }
    }

    override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
    ) {
        if (text == null || text.isEmpty()) {
            return
        }
        //draw background
        val endX = paint.measureText(text.toString(), start, end) + x
        // The background spans the measured text width, the same width getSize returns.
        getBackgroundDrawable().apply {
            // The band reaches 20% of the line height above and below the baseline: for top 0,
            // bottom 50 and y 40 the margin is 10, so it spans 30 to 50.
            val margin = (bottom - top) * 0.2f
            val top = y - margin
            val bottom = y + margin
            setBounds(x.toInt(), top.toInt(), endX.toInt(), bottom.toInt())
            draw(canvas)
        }

        //draw text
        textColor?.let { paint.color = it }
        // The paint passed in is the one recoloured above, so the text is drawn in textColor when
        // one is given.
        canvas.drawText(text.toString(), start, end, x, y.toFloat(), paint)
    }

    private val textBounds = Rect()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        if (text == null || text.isEmpty()) {
            return 0
        }
        // textBounds holds the tight ink bounds of the glyphs, so height below ignores the font's
        // extra leading.
        paint.getTextBounds(text.toString(), start, end, textBounds)
        fmi?.also {
            val fontMetricsInt = paint.fontMetricsInt
            val height = textBounds.bottom - textBounds.top
            // The midpoint between ascent and descent: with ascent -40 and descent 10 the centre
            // is -15, so glyphs 30 tall give top/ascent -30 and descent/bottom 0.
            val center = (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 + fontMetricsInt.ascent
            it.descent = center + height / 2
            it.bottom = it.descent
            it.top = center - height / 2
            it.ascent = it.top
        }
        // The width comes from measureText, not from the ink bounds, so it matches the spacing
        // draw uses.
        return paint.measureText(text.toString(), start, end).toInt()
    }
}
