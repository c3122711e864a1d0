/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a looping Lottie animation. The
 * layout calls onInitialized first, and the header then asks the kernel to paint its background in
 * mDesColor if that is nonzero, otherwise white. The animation view is built and added lazily on
 * the first onMoving call, then started in onReleased. onFinish returns 0, so the header closes
 * with no extra delay once refreshing ends. Horizontal drag, auto open and primary colors are
 * ignored. Translate style moves the header together with the content.
 */
package com.sylador.xiaoyasmartdevice.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.sylador.xiaoyasmartdevice.R
import app.util4.ScreenUtils

class RefreshViewHeader : LinearLayout, RefreshHeader {

    private lateinit var mContext: Context
    private var kernel: RefreshKernel? = null
    private var mLottieAnimationView: LottieAnimationView? = null
    /**
     * Set once the animation view exists; onMoving fires repeatedly during a drag, so this keeps
     * it from adding a second view.
     */
    private var mHasInit: Boolean = false
    private var mDesColor: Int = 0


    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        this.kernel = kernel
        val color = if (mDesColor != 0) mDesColor else Color.parseColor("#ffffff")
        kernel.requestDrawBackgroundFor(this, color)
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {

    }

    private fun initLottie() {
        // Full width and a fixed height of 60dp converted to pixels.
        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.instance.dpToPx(60f))
        val lottieAnimationView = LottieAnimationView(mContext)
        mLottieAnimationView = lottieAnimationView
        lottieAnimationView.layoutParams = layoutParams
        // Looping keeps the animation running for as long as the refresh lasts.
        mLottieAnimationView!!.loop(true)
        mLottieAnimationView?.setAnimation(R.raw.refresh)
        // The header itself centers its children and stacks them vertically.
        gravity = Gravity.CENTER
        orientation = VERTICAL
        addView(mLottieAnimationView)
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // the animation view is created lazily on the first pull
        if (!mHasInit) {
            initLottie()
            mHasInit = true
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // If no onMoving call came first, the view is still null and the ?. call does nothing.
        mLottieAnimationView?.playAnimation()
    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The value is the delay in milliseconds before the header closes after a refresh.
        return 0
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): RefreshViewHeader {
        return this
    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None -> {
            }
            RefreshState.PullDownToRefresh -> {
            }
            RefreshState.Refreshing -> {
            }
            RefreshState.ReleaseToRefresh -> {
            }
            else -> {

            }
        }
    }

    /**
     * Every constructor stores the context, because initLottie runs later and needs it to build
     * the view.
     */
    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet, i: Int) : super(context, attr, i) {
        mContext = context
    }
}
