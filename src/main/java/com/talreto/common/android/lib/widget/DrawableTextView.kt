/*
 * Extends CustomFontTextView so that its relative compound drawables can be given fixed sizes per
 * side and a tint color. Each size field starts at -1, meaning unset. A side keeps its own bounds
 * unless both its width and height are set. Setting drawableColor reapplies bounds and tint to the
 * current drawables and sets them back in start, top, end, bottom order.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import app.util4.BuildVersion

class DrawableTextView : CustomFontTextView {
    private var topHeight = -1
    private var topWidth = -1
    private var bottomHeight = -1
    private var bottomWidth = -1
    private var startHeight = -1
    private var startWidth = -1
    private var endHeight = -1
    private var endWidth = -1
    /**
     * -1 means no tint, and a tint is applied only when BuildVersion.isAtLeastM() is false.
     */
    var drawableColor = -1
        set(value) {
            field = value
            compoundDrawablesRelative.applyDrawables()
        }


    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs2(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttrs2(context, attrs, defStyleAttr)
    }


    private fun initAttrs2(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    /**
     * The index follows the START, TOP, END and BOTTOM constants, so a drawable at index 1 takes
     * topWidth and topHeight; a null drawable is skipped.
     */
    private fun Drawable?.applyDrawableBounds(
        paramInt: Int
    ) {
        if (this == null) return
        var height = -1
        var width = -1
        when (paramInt) {
            TOP -> {
                width = topWidth
                height = topHeight
            }
            BOTTOM -> {
                width = bottomWidth
                height = bottomHeight
            }
            START -> {
                width = startWidth
                height = startHeight
            }
            END -> {
                width = endWidth
                height = endHeight
            }
            else -> {}
        }
        if (width == -1 || height == -1) return

        setBounds(0, 0, width, height)

    }


    private fun Array<Drawable>.applyDrawables() {
        repeat(this.size) {
            val drawable = this[it]
            drawable.applyDrawableBounds(it)
            if (!BuildVersion.isAtLeastM() && drawableColor != -1) {
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), drawableColor)
            }
        }
        setCompoundDrawablesRelative(
            this[START], this[TOP], this[END], this[BOTTOM]
        )
    }

    /**
     * These indices match the order of the array from getCompoundDrawablesRelative.
     */
    companion object {
        const val START = 0
        const val TOP = 1
        const val END = 2
        const val BOTTOM = 3
    }
}
