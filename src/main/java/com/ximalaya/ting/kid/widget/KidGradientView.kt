/*
 * Fills the whole view with a two-color linear gradient that runs either horizontally or
 * vertically. The colors come from XML attributes at construction and can be changed later through
 * the setters. Each setter, and every layout pass, rebuilds the shader from the current width and
 * height and then redraws. Rebuilding on layout keeps the gradient's end point matched to the
 * view's real size.
 */
package com.ximalaya.ting.kid.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.ximalaya.ting.kid.R

class KidGradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private var gradient: LinearGradient? = null

    private var startColor: Int = 0xFFFFFF

    private var endColor: Int = 0xFFFFFF

    // 0 draws a horizontal gradient, any other value a vertical one
    private var angleType: Int = 1

    init {
        context.obtainStyledAttributes(attrs, R.styleable.KidGradientView).let {
            startColor = it.getColor(R.styleable.KidGradientView_startColor, startColor)
            endColor = it.getColor(R.styleable.KidGradientView_endColor, endColor)
            it.recycle()
        }
    }

    fun setAngleType(type: Int) {
        angleType = type
        updateGradient()
    }

    fun setEndColor(color: Int) {
        endColor = color
        updateGradient()
    }

    fun setStartColor(color: Int) {
        startColor = color
        updateGradient()
    }

    /**
     * The gradient is built from the current width and height. If this runs before the first
     * layout, both are 0 and the gradient has zero length, but the onLayout call replaces it once
     * the size is known.
     */
    private fun updateGradient() {
        gradient = if (angleType == 0) {
            LinearGradient(
                0f,
                0f,
                width.toFloat(),
                0f,
                startColor,
                endColor,
                Shader.TileMode.CLAMP
            )
        } else {
            LinearGradient(
                0f,
                0f,
                0f,
                height.toFloat(),
                startColor,
                endColor,
                Shader.TileMode.CLAMP
            )
        }
        paint.shader = gradient
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    /**
     * The gradient is rebuilt on every layout pass, even when the size has not changed, so its end
     * point always follows the new width or height.
     */
    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateGradient()
    }
}
