/*
 * Plays a one-shot lottery egg sequence as soon as the view exists: the egg drops in, pulses
 * through a 3-2-1 countdown, then bursts and notifies the AnimListener. Each stage starts from the
 * end of the one before it. The end of the fall starts the pulse and the timer, and the timer's
 * last tick starts the burst. Every animator and the timer subscription is kept in a field so that
 * destroy can stop whichever stage is running when the view goes away.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LotteryAnimFragment : BasePadFragment() {

    private var fallAnim: ObjectAnimator?=null
    private var scaleAnimSet: AnimatorSet?=null
    private var timerDispose: Disposable?=null
    private var boomAnimSet:AnimatorSet?=null
    private var listener: AnimListener?=null
    /**
     * These look up the view on each access, and requireView throws when there is no view, so they
     * only work between onViewCreated and onDestroyView.
     */
    private val ivEgg get() = requireView().findViewById<ImageView>(R.id.ivEgg)
    private val ivEggBoom get() = requireView().findViewById<ImageView>(R.id.ivEggBoom)
    private val tvCountDown get() = requireView().findViewById<TextView>(R.id.tvCountDown)
    override fun getLayoutId(): Int = R.layout.bjy_layout_lottery_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startAnim()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroy()
    }

    private fun startAnim() {
        //启动下落动画
        ivEgg.setVisibility(View.VISIBLE)
        ivEgg.setImageResource(R.drawable.bjy_ic_egg_fall)
        var viewHeight = 0f
        with((ivEgg.getLayoutParams() as ConstraintLayout.LayoutParams)) {
            // Landscape drops the egg from a full screen height above, other orientations from
            // half; a 1920 px tall portrait screen gives viewHeight 960, so the egg travels from
            // -960 to 0.
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                bottomMargin = getDp(14)
                viewHeight = context?.run { DisplayUtils.getScreenHeightPixels(this).toFloat() }?:0f
            }else{
                bottomMargin = getDp(160)
                viewHeight = (context?.run { DisplayUtils.getScreenHeightPixels(this) } ?: 0) / 2f
            }
        }

        // Moves from -viewHeight back to the laid-out position in 400 ms, slowing near the end.
        fallAnim = ObjectAnimator.ofFloat(ivEgg, "translationY", -viewHeight, 0f).apply {
            interpolator = DecelerateInterpolator()
            duration = 400
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    //开始放大缩小动画
                    //切换图片
                    ivEgg.setImageResource(R.drawable.bjy_ic_egg_countdown)
                    //倒计时文本
                    tvCountDown.setVisibility(View.VISIBLE)
                    tvCountDown.text = "3"
                    // Clears any earlier timer so only one countdown drives the text.
                    RxUtils.dispose(timerDispose)
                    val scaleX = ObjectAnimator.ofFloat(ivEgg, "scaleX", 1f, 0.8f)
                    val scaleY = ObjectAnimator.ofFloat(ivEgg, "scaleY", 1f, 0.8f)
                    scaleAnimSet = AnimatorSet()
                    scaleAnimSet?.apply {
                        playTogether(scaleX,scaleY)
                        // Shrinks the egg once to 80% over 2 s, inside the 3 s countdown.
                        duration = 2000
                        interpolator = LinearInterpolator()
                        start()
                    }
                    startTimer()

                }

            })
        }

    }
    /**
     * Ticks once a second after subscription: tick 0 shows 2, tick 1 shows 1, and tick 2 shows 0
     * and starts the burst, so after the initial 3 the text counts down over three seconds.
     */
    fun startTimer(){
        timerDispose = Observable.interval(1,TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                tvCountDown.text = (2-it).toString()
                if (it==2L){
                    // Stopped at tick 2 so no further ticks run and the text never goes negative.
                    RxUtils.dispose(timerDispose)
                    //爆炸动画
                    val scaleX = ObjectAnimator.ofFloat(ivEggBoom, "scaleX", 0.9f, 1f)
                    val scaleY = ObjectAnimator.ofFloat(ivEggBoom, "scaleY", 0.9f, 1f)
                    val alpha = ObjectAnimator.ofFloat(ivEggBoom,"alpha",1f,0.3f)
                    boomAnimSet = AnimatorSet()
                    boomAnimSet?.apply{
                        playTogether(scaleX,scaleY,alpha)
                        duration = 300
                        interpolator  = LinearInterpolator()
                        start()
                    }
                    // Swaps the egg for the burst image while the burst grows slightly and fades
                    // from alpha 1 to 0.3 over 300 ms.
                    ivEggBoom.visibility = View.VISIBLE
                    tvCountDown.visibility = View.INVISIBLE
                    ivEgg.visibility = View.INVISIBLE

                    scaleAnimSet?.cancel()
                    boomAnimSet?.addListener(object : AnimatorListenerAdapter(){
                        // Cancelling an AnimatorSet reports both cancel and end, and both are
                        // routed to onAnimationEnd, so this flag limits onAnimDismiss to one call.
                        private var handled = false
                        override fun onAnimationCancel(animation: Animator) {
                            onAnimationEnd(animation)
                        }
                        override fun onAnimationEnd(animation: Animator) {
                            if (handled) return
                            handled = true
                            ivEggBoom.visibility = View.GONE
                            listener?.onAnimDismiss()
                        }
                    })
                }
            }
    }

    fun destroy(){
        RxUtils.dispose(timerDispose)
        // listeners go first so cancelling does not restart the countdown
        fallAnim?.removeAllListeners()
        fallAnim?.cancel()
        scaleAnimSet?.cancel()
        // The burst is cancelled while its listener is still attached, so a burst that is running
        // still ends with onAnimDismiss.
        boomAnimSet?.cancel()
        boomAnimSet?.removeAllListeners()
    }

    interface AnimListener{
        fun onAnimDismiss()
    }
    /**
     * Only one listener is kept, and a later call replaces it; without any call the sequence ends
     * with no notification.
     */
    fun setAnimListener(listener: AnimListener){
        this.listener = listener
    }
}
