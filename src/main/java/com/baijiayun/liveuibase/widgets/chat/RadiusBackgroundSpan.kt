/*
 * Draws a range of text over a filled rounded rectangle. getSize stores the text width plus one
 * radius of padding on each side in mSize, and draw reuses that stored width for the background.
 * Text layout therefore has to call getSize before draw for the same range, which is the order it
 * uses.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RadiusBackgroundSpan : ReplacementSpan {
    // 背景宽度
    private var mSize = 0
    // 背景颜色
    private var mColor = 0
    // 圆角半径
    private var mRadius = 0

    private var mTextColor = 0

    constructor(color: Int, radius: Int) {
        mColor = color
        mRadius = radius
    }

    constructor(color: Int, textColor: Int, radius: Int) {
        mColor = color
        mTextColor = textColor
        mRadius = radius
    }

    override fun getSize(paint: Paint,
                         text: CharSequence,
                         start: Int,
                         end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        // For example, text measuring 50.7 px with radius 8 gives 50 + 16 = 66. fm is left
        // untouched, so the line height stays that of the plain text.
        mSize = paint.measureText(text, start, end).toInt() + mRadius * 2
        return mSize
    }

    override fun draw(canvas: Canvas,
                      text: CharSequence,
                      start: Int,
                      end: Int,
                      x: Float,
                      top: Int,
                      y: Int,
                      bottom: Int,
                      paint: Paint) {
        // The paint is shared with the rest of the line, so its color is saved first. The text is
        // then drawn in mTextColor, or in this saved color when mTextColor is 0.
        val color = paint.color
        paint.color = mColor
        paint.isAntiAlias = true
        // The background reaches 6 px above the ascent and 6 px below the descent, measured from
        // baseline y.
        val rect = RectF(x,
                y + paint.ascent() - 6,
                x + mSize,
                y + paint.descent() + 6)
        canvas.drawRoundRect(rect, mRadius.toFloat(), mRadius.toFloat(), paint)
        if (mTextColor != 0)
            paint.color = mTextColor
        else
            paint.color = color
        // Starting at x + mRadius centers the text inside the padding that getSize added.
        canvas.drawText(text, start, end, x + mRadius, y.toFloat(), paint)
    }

}
