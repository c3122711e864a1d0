/*
 * Pull-to-refresh header for SmartRefreshLayout that shows one inflated image and plays its frame
 * animation while a refresh runs. The layout drives it through the RefreshHeader callbacks.
 * onStateChanged shows the image and starts the animation on Loading, and stops it on None or
 * RefreshFinish. onStartAnimator and onFinish also start and stop the animation. The drag
 * callbacks are empty, so pulling does not change the image.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.ximalaya.ting.kid.R

class KidRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshHeader {

    private var loadingImage: ImageView? = null
    private var animationDrawable: AnimationDrawable? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_refresh_header, this)
        loadingImage = findViewById(R.id.iv_head_refresh)

        // The animation is cached only when the image's drawable is an AnimationDrawable.
        // Otherwise animationDrawable stays null and startAnimation and stopAnimation do nothing.
        val drawable = loadingImage?.drawable
        if (drawable is AnimationDrawable) {
            animationDrawable = drawable
        }
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        startAnimation()
    }

    /**
     * Returning 0 asks the layout for no extra delay before the header closes.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        stopAnimation()
        return 0
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetY: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Starts and stops here can overlap with those from onStartAnimator and onFinish. Both
        // paths go through the same isRunning checks, so a repeated start or stop is skipped.
        when (newState) {
            RefreshState.None -> {
                stopAnimation()
                loadingImage?.visibility = View.VISIBLE
            }
            RefreshState.PullDownToRefresh -> {
                loadingImage?.visibility = View.VISIBLE
            }
            RefreshState.ReleaseToRefresh -> {
                loadingImage?.visibility = View.VISIBLE
            }
            RefreshState.Loading -> {
                loadingImage?.visibility = View.VISIBLE
                startAnimation()
            }
            RefreshState.RefreshFinish -> {
                stopAnimation()
            }
            else -> {}
        }
    }

    /**
     * Does nothing when no AnimationDrawable was found or when the animation is already running.
     */
    fun startAnimation() {
        animationDrawable?.let {
            if (!it.isRunning)
                it.start()
        }
    }

    fun stopAnimation() {
        animationDrawable?.let {
            if (it.isRunning)
                it.stop()
        }

    }
}
