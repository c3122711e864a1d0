/*
 * Draws a filled arrow shape that fits its bounds and keeps the outline in a Path that is rebuilt
 * only when the width or height changes; the colour, alpha and colour filter all go to one Paint.
 */
package com.ximalaya.ting.kid.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Filled downward arrow: a vertical shaft ending in a 45° arrow head.
 * The shaft width scales with the drawable's width.
 */
class ArrowDrawable: Drawable() {

    private val path = Path()
    private val paint = Paint()
    /**
     * Both start at 0, so the first draw with non-empty bounds builds the path.
     */
    private var cachedWidth = 0
    private var cachedHeight = 0

    init {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // Default colour until a caller uses setColor.
        setColor(-0x555556)
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val w = bounds.width()
        val h = bounds.height()
        if (cachedWidth != w || cachedHeight != h) {
            // Integer arithmetic: width 225 gives a shaft of 30, and width 100 gives 3000/225 =
            // 13.
            val strokeWidth = w * 30 / 225
            // 0.70710677 is sin 45°: b is the x and y step across a 45° band of thickness
            // strokeWidth, and a is the vertical run the slanted arm needs to be that thick.
            val b = strokeWidth * 0.70710677f
            val a = strokeWidth / 0.70710677f
            path.reset()
            // The outline starts at the bottom-centre tip, goes up the left head arm, in to the
            // left side of the shaft, and then mirrors those points on the right.
            path.moveTo(w / 2f, h.toFloat())
            path.lineTo(0f, h / 2f)
            path.lineTo(b, h / 2f - b)
            path.lineTo(w / 2f - strokeWidth / 2f, h - a - strokeWidth / 2f)
            path.lineTo(w / 2f - strokeWidth / 2f, 0f)
            path.lineTo(w / 2f + strokeWidth / 2f, 0f)
            path.lineTo(w / 2f + strokeWidth / 2f, h - a - strokeWidth / 2f)
            path.lineTo(w - b, h / 2f - b)
            path.lineTo(w.toFloat(), h / 2f)
            path.close()
            cachedWidth = w
            cachedHeight = h
        }
        canvas.drawPath(path, paint)
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter =colorFilter
    }

    override fun getOpacity(): Int {
        // Anti-aliased edges and a settable alpha leave pixels partly transparent.
        return PixelFormat.TRANSLUCENT
    }
}
