/*
 * Measures itself to the system status bar height and takes its width from the parent's spec, so
 * it reserves that space in a layout. The height is read once from the platform's
 * status_bar_height dimension and kept in a companion field that every instance shares.
 */
package com.ximalaya.ting.kid.zxing.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarPlaceholder(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private fun getStatusBarHeight(): Int {
        // -1 means not yet loaded. A result of 0 from a missing resource is cached too, so the
        // lookup is never retried.
        if (cachedStatusBarHeight == -1) {
            cachedStatusBarHeight = resolveStatusBarHeight(context)
        }
        return cachedStatusBarHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // heightMeasureSpec is ignored, so the height stays the same whatever the parent allows.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getStatusBarHeight()
        )
    }

    companion object {

        private var cachedStatusBarHeight = -1

        /**
         * 获取状态栏高度
         */
        fun resolveStatusBarHeight(context: Context): Int {
            if (cachedStatusBarHeight == -1) {
                cachedStatusBarHeight = loadStatusBarHeight(context)
            }

            return cachedStatusBarHeight
        }

        private fun loadStatusBarHeight(context: Context): Int {
            var result = 0
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }
    }
}
