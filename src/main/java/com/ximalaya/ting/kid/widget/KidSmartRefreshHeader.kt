/*
 * Alternative SmartRefreshLayout header that inflates a layout containing an animated image and
 * makes its content container transparent. It reacts only in onStateChanged: the frame animation
 * starts when pulling down begins and stops when the refresh finishes. Every other RefreshHeader
 * callback is empty or returns a fixed value. The header therefore moves with the content and
 * never follows the drag percentage.
 */
package com.ximalaya.ting.kid.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.ximalaya.ting.kid.R

@SuppressLint("RestrictedApi")
class KidSmartRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Public and nullable. It stays null when the image's drawable is not an AnimationDrawable,
     * and then state changes have no effect on the image.
     */
    var animationDrawable: AnimationDrawable? = null

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.item_recyclerview_refresh_header, this)
        val ivHeader = findViewById<ImageView>(R.id.animationView)
        val drawable = ivHeader.drawable
        if (drawable is AnimationDrawable) {
            animationDrawable = drawable
        }
        // The background is set to transparent in code, so any background the layout gives this
        // container does not show behind the header.
        findViewById<View>(R.id.content_container).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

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

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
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
        // Unlike KidRefreshHeader, there is no isRunning check, and Loading and None do nothing.
        // The animation started on PullDownToRefresh carries on through release and loading until
        // RefreshFinish.
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                animationDrawable?.start()
            }
            RefreshState.RefreshFinish -> {
                animationDrawable?.stop()
            }
            else -> {}
        }
    }
}
