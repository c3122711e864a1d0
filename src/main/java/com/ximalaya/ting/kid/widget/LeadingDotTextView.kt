/*
 * Text view that draws a small filled dot at its left edge after the normal text drawing. The dot
 * is centered vertically within the height of the first line.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import util2.DisplayUtils

class LeadingDotTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(
    context,
    attrs
) {
    private val dotRadius = DisplayUtils.dp2px(context, 3f).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val color = paint.color
        val height = lineHeight
        paint.color = -0xcccccd
        // The center y is r + (h - 2r) / 2, which equals h / 2. For example, r = 9px and h = 60px
        // give y = 30. The paint's color is restored afterwards so later text drawing keeps its
        // own color.
        canvas.drawCircle(dotRadius, dotRadius + (height - dotRadius * 2f) / 2f, dotRadius, paint)
        paint.color = color
    }
}
