/*
 * Builds a ShapeDrawable that draws a Path scaled from a reference box to the drawable's bounds.
 * Chained setters store the path, its reference size and the intrinsic size, and return the same
 * builder, so they can be called in any order. build reads all stored values once. The reference
 * box is 100 by 100 unless path sets it.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape

class PathShapeDrawableBuilder {
    private var path: Path? = null
    private var pathStandardWidth = 100f
    private var pathStandardHeight = 100f
    private var width = -1
    private var height = -1

    /**
     * 构建ShapeDrawable
     */
    fun build(config: ((ShapeDrawable) -> Unit)? = null):ShapeDrawable{
        val shapeDrawable = ShapeDrawable()
        // A path and two positive sizes are needed. Otherwise the result has no shape and no
        // intrinsic size, and config is not run; for example, size(0) or a missing path() call
        // gives an empty ShapeDrawable.
        if (width > 0 && height > 0){
            path?.also { path->
                shapeDrawable.shape = PathShape(path, pathStandardWidth, pathStandardHeight)
                shapeDrawable.intrinsicWidth = width
                shapeDrawable.intrinsicHeight = height
                config?.invoke(shapeDrawable)
            }
        }

        return shapeDrawable
    }

    /**
     * 设置Drawable高度
     */
    fun height(height: Int): PathShapeDrawableBuilder {
        this.height = height
        return this
    }

    /**
     * 设置PathShape的Path
     */
    fun path(path: Path, pathStandardWidth: Float, pathStandardHeight: Float): PathShapeDrawableBuilder {
        this.path = path
        this.pathStandardWidth = pathStandardWidth
        this.pathStandardHeight = pathStandardHeight
        return this
    }

    /**
     * 设置Drawable的宽高
     */
    fun size(size: Int): PathShapeDrawableBuilder {
        width(size).height(size)
        return this
    }

    /**
     * 设置Drawable的宽度
     */
    fun width(width: Int): PathShapeDrawableBuilder {
        this.width = width
        return this
    }
}
