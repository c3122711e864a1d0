package com.baijiayun.bjyutils.drawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Builds a GradientDrawable: fill, stroke, corners, shape and size. Corner radii and sizes are in
 * pixels; cornerRadii takes topLeft, topRight, bottomRight, bottomLeft.
 */
class DrawableBuilder {
    private var shape: Int = GradientDrawable.RECTANGLE
    private var solidColor: Int = Color.TRANSPARENT
    private var solidColorStateList: ColorStateList? = null
    private var strokeWidth: Int = 0
    private var strokeColor: Int = Color.TRANSPARENT
    private var cornerRadius: Int = 0
    private var cornerRadii: FloatArray? = null
    private var width: Int = -1
    private var height: Int = -1

    fun shape(shape: Int): DrawableBuilder {
        this.shape = shape
        return this
    }

    fun size(width: Int, height: Int): DrawableBuilder {
        this.width = width
        this.height = height
        return this
    }

    fun solidColor(color: Int): DrawableBuilder {
        this.solidColor = color
        return this
    }

    fun solidColorStateList(colorStateList: ColorStateList?): DrawableBuilder {
        this.solidColorStateList = colorStateList
        return this
    }

    fun strokeWidth(width: Int): DrawableBuilder {
        this.strokeWidth = width
        return this
    }

    fun strokeColor(color: Int): DrawableBuilder {
        this.strokeColor = color
        return this
    }

    fun cornerRadius(radius: Int): DrawableBuilder {
        this.cornerRadius = radius
        this.cornerRadii = null
        return this
    }

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int): DrawableBuilder {
        this.cornerRadii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
        return this
    }

    fun topLeftRadius(radius: Int): DrawableBuilder = corner(0, radius)

    fun bottomLeftRadius(radius: Int): DrawableBuilder = corner(6, radius)

    // Sets one corner; the others keep their radii (or the uniform cornerRadius).
    private fun corner(index: Int, radius: Int): DrawableBuilder {
        val radii = cornerRadii ?: FloatArray(8) { cornerRadius.toFloat() }
        radii[index] = radius.toFloat()
        radii[index + 1] = radius.toFloat()
        this.cornerRadii = radii
        return this
    }

    fun build(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = shape
        val colors = solidColorStateList
        if (colors != null) {
            drawable.color = colors
        } else {
            drawable.setColor(solidColor)
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor)
        }
        val radii = cornerRadii
        if (radii != null) {
            drawable.cornerRadii = radii
        } else if (cornerRadius > 0) {
            drawable.cornerRadius = cornerRadius.toFloat()
        }
        if (width >= 0 || height >= 0) {
            drawable.setSize(width, height)
        }
        return drawable
    }
}
