/*
 * Plays a one-shot pop-up effect on this layout: it grows from nothing, holds while a light image
 * spins, then shrinks away. startAnim drives the sequence. It starts a looping rotation on the
 * light image and a 300 ms scale-in on the whole view, then posts animtorRunnable to scale the
 * view back out 2000 ms later. cancelAnim and destroyAnim share the three animator fields and the
 * posted runnable, so a restart or a detach stops whatever is still running. The gift picture
 * comes from a URL through Glide or from a drawable resource.
 */
package com.baijiayun.videoplayer.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutAwardBinding

/**
 * 功能：礼物特效控件
 */
internal class CustomerGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: BjyPbLayoutAwardBinding
    private var userName = ""
    private var scaleOutAnimatorSet: AnimatorSet? = null
    var scaleInAnimatorSet: AnimatorSet? = null
    var rotationAnimator: ObjectAnimator? = null
    /**
     * Cancels without dropping references or listeners. Removing the posted runnable keeps an
     * earlier 2000 ms scale-out from cutting short a newly started animation.
     */
    private fun cancelAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleInAnimatorSet?.cancel()
        rotationAnimator?.cancel()
        removeCallbacks(animtorRunnable)
    }

    /**
     * Shrinks the view from 1 to 0 over 300 ms; the view stays at scale 0 rather than GONE. Once
     * it finishes, it stops the endless rotation and releases the scale-in set.
     */
    private val animtorRunnable = Runnable {
        scaleOutAnimatorSet = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f)
        val animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f)
        scaleOutAnimatorSet!!.duration = 300
        scaleOutAnimatorSet!!.interpolator = DecelerateInterpolator()
        scaleOutAnimatorSet!!.play(animatorX).with(animatorY)
        scaleOutAnimatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                rotationAnimator?.cancel()
                rotationAnimator = null
                scaleInAnimatorSet?.cancel()
                scaleInAnimatorSet?.removeAllListeners()
                scaleInAnimatorSet = null
            }
        })
        scaleOutAnimatorSet!!.start()
    }

    fun startAnim() {
        cancelAnim()
        rotationAnimator = ObjectAnimator.ofFloat(binding.ivLight, "rotation", 0f, 360f).also {
            it.duration = 2600
            it.repeatCount = ObjectAnimator.INFINITE
            // With REVERSE, each cycle turns back from 360 to 0 instead of snapping to 0.
            it.repeatMode = ObjectAnimator.REVERSE
            it.start()
        }
        scaleInAnimatorSet = AnimatorSet()
        // The three keyframes are evenly spaced over 300 ms, so scale reaches 0.8 at 150 ms and 1
        // at 300 ms.
        val animatorX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 0.8f, 1f)
        val animatorY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 0.8f, 1f)
        scaleInAnimatorSet?.also {
            it.duration = 300
            it.interpolator = DecelerateInterpolator()
            it.playTogether(animatorX, animatorY)
            it.start()
        }
        // Scale-out starts at 2000 ms and ends at 2300 ms after startAnim.
        postDelayed(animtorRunnable, 2000)
    }

    /**
     * Also clears listeners and nulls the fields, then hides the view.
     */
    private fun destroyAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleOutAnimatorSet?.removeAllListeners()
        scaleOutAnimatorSet = null
        scaleInAnimatorSet?.cancel()
        scaleInAnimatorSet?.removeAllListeners()
        scaleInAnimatorSet = null
        rotationAnimator?.cancel()
        rotationAnimator?.removeAllListeners()
        rotationAnimator = null
        removeCallbacks(animtorRunnable)
        visibility = GONE
    }

    fun loadImage(url: String) {
        Glide.with(context).load(url).into(binding.ivGift)
    }

    fun setImageResource(resId: Int) {
        binding.ivGift.setImageResource(resId)
    }

    fun setUserName(userName: String) {
        this.userName = userName
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAnim()
    }

    init {
        // Inflating with this as root attaches the layout's children here, which bind(this) then
        // needs in order to find them.
        LayoutInflater.from(getContext()).inflate(R.layout.bjy_pb_layout_award, this)
        binding = BjyPbLayoutAwardBinding.bind(this)
        // A FrameLayout skips drawing itself by default; this lets its own drawing run when
        // invalidate is called.
        setWillNotDraw(false)
    }
}
