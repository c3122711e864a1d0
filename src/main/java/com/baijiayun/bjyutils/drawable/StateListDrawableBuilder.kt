/*
 * Builds StateListDrawable instances in one of two ways: from fixed slots for pressed, disabled,
 * selected, checked and normal, or from parallel arrays of state sets and drawables. Setters store
 * into the builder and return it. build uses only the fixed slots, and multiBuild uses only the
 * arrays that multiState stored.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateListDrawableBuilder {
    private var normal: Drawable = ColorDrawable(Color.TRANSPARENT)
    private var pressed: Drawable? = null
    private var disabled: Drawable? = null
    private var selected: Drawable? = null
    private var checked: Drawable? = null

    private var states: Array<IntArray>? = null
    private var stateDrawables: Array<Drawable>? = null

    /**
     * StateListDrawable uses the first entry whose states match, so this order sets priority: a
     * view that is both pressed and selected shows pressed. Null slots add no entry, and normal
     * goes last under the wildcard as the fallback.
     */
    private fun setupStateListDrawable(drawable: StateListDrawable) {
        pressed?.also {
            drawable.addState(intArrayOf(android.R.attr.state_pressed), it)
        }
        disabled?.also {
            // A negated attribute means the state must be absent, so this entry matches whenever
            // the view is not enabled.
            drawable.addState(intArrayOf(android.R.attr.state_enabled.unaryMinus()), it)
        }
        selected?.also {
            drawable.addState(intArrayOf(android.R.attr.state_selected), it)
        }
        checked?.also {
            drawable.addState(intArrayOf(android.R.attr.state_checked), it)
        }
        drawable.addState(StateSet.WILD_CARD, normal)
    }


    fun build(): StateListDrawable {
        val drawable = StateListDrawable()
        setupStateListDrawable(drawable)
        return drawable
    }

    fun checked(checked: Drawable?): StateListDrawableBuilder {
        this.checked = checked
        return this
    }

    fun disabled(disabled: Drawable?): StateListDrawableBuilder {
        this.disabled = disabled
        return this
    }

    /**
     * 创建包含多个状态的StateListDrawable
     */
    fun multiBuild(): StateListDrawable {
        val drawable = StateListDrawable()
        // If no multiState call was accepted, the drawable has no entries. Array order gives
        // priority, as in build.
        states?.also { states ->
            (0 until states.size).forEach { index ->
                drawable.addState(states[index], stateDrawables?.get(index))
            }
        }
        return drawable
    }

    /**
     * 设置多个状态的Drawable
     */
    fun multiState(states: Array<IntArray>, drawables: Array<Drawable>): StateListDrawableBuilder {
        // Arrays of different lengths are ignored, and any pair stored earlier is kept.
        if (states.size == drawables.size) {
            this.states = states
            this.stateDrawables = drawables
        }
        return this
    }

    fun normal(normal: Drawable): StateListDrawableBuilder {
        this.normal = normal
        return this
    }

    fun pressed(pressed: Drawable?): StateListDrawableBuilder {
        this.pressed = pressed
        return this
    }

    fun selected(selected: Drawable?): StateListDrawableBuilder {
        this.selected = selected
        return this
    }
}
