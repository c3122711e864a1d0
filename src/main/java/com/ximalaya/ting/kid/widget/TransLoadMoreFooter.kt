/*
 * Load-more footer for SmartRefreshLayout that spins an icon while content is loading. The library
 * calls onStartAnimator when loading begins, which starts an endless linear rotation, and
 * onFinish, which cancels it. Most other callbacks are left empty, and the footer moves along with
 * the content using the Translate spinner style.
 */
package com.ximalaya.ting.kid.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.ximalaya.ting.kid.R

/**
 * 加载更多footer，旋转动画
 */
class TransLoadMoreFooter(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), RefreshFooter {
    private var rotateAnimator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_transhead_load_more, this)
        // Tints the icon with the app's dark green through a color filter.
        findViewById<ImageView>(R.id.icon).setColorFilter(ContextCompat.getColor(context, R.color.dark_green))
    }

    override fun getView(): View = this

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) { }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) { }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) { }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) { }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) { startRotation() }

    /**
     * Returns 0 so the footer gets no extra delay after loading ends.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        stopRotation()
        return 0
    }

    override fun setPrimaryColors(vararg colors: Int) { }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) { }

    override fun setNoMoreData(noMoreData: Boolean): Boolean = true

    private fun startRotation() {
        // If a rotation is already running, it keeps going instead of a second animator being
        // started on the same icon.
        if (rotateAnimator != null && rotateAnimator!!.isRunning) return

        // 36000 degrees over 30000 ms is 100 full turns, about 3.3 turns per second. Because 36000
        // is a whole number of turns, restarting at 0 causes no visible jump.
        rotateAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.icon), "rotation", 0f, 36000f).apply {
            duration = 30000
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun stopRotation() {
        // Cancel leaves the icon at its current angle; the next start builds a new animator from 0
        // degrees.
        rotateAnimator?.cancel()
    }
}
