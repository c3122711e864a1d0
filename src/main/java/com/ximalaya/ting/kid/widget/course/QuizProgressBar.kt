/*
 * Draws a horizontal bar filled in proportion to cur out of max over the app background colour.
 * Both setters invalidate, so any change repaints.
 */
package com.ximalaya.ting.kid.widget.course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.ximalaya.ting.kid.R

class QuizProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint().apply {
        color = context.resources.getColor(R.color.host_color)
    }

    var max = 0
        set(value) {
            field = value
            invalidate()
        }
    var cur = 0
        set(value) {
            field = value
            invalidate()
        }

    init {
        setBackgroundResource(R.color.app_background)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is filled when max or cur is zero or negative, which also avoids dividing by
        // zero.
        if (max > 0 && cur > 0) {
            // Integer maths is done before the float conversion. With width 300, cur 2 and max 5,
            // 600 / 5 fills 120 px.
            canvas.drawRect(0f, 0f, (width * cur / max).toFloat(), height.toFloat(), paint)
        }
    }
}
