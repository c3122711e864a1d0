/*
 * A floating promotional image driven by FloatingViewData. Assigning data with show set to true
 * loads its cover and records a tracking event; the view becomes visible only once the image has
 * loaded and show is still true. Clearing the data, or changing fragmentTab, hides it.
 * hideThenScheduleShow slides it off to the right, then slides it back 1s after the last call. The
 * hiding and showing flags, set by animation callbacks, keep repeated calls from restarting an
 * animation already in progress.
 */
package com.ximalaya.ting.kid.widget

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import coil.request.ImageRequest
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.FloatingViewData
import util2.DisplayUtils
import coil.request.ImageResult
import app.util4.ImageUtil
import app.core.ImageUrlResizer
import scaledrawable.ScaledDrawable
import app.trace2.ChannelTracker

class XiaomaorImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * Only an actual change has any effect. The old data is cleared first, which makes the view
     * GONE through its setter, before the new tab is stored and the listener is told.
     */
    var fragmentTab: String? = null
        set(value) {
            if (field != value) {
                floatingViewData = null
                field = value
                onPageChangedListener?.onPageChanged(value)
            }
        }

    /**
     * A null value or show != true hides the view immediately. For show == true, visibility is
     * left for loadCover's success callback to set.
     */
    var floatingViewData: FloatingViewData? = null
        set(value) {
            field = value
            if (value?.show == true) {
                loadCover(value.coverPath)
                ChannelTracker.trackModuleSlip(
                    value.linkUrl,
                    value.dataTag,
                    TingApplication.getInstance().getServiceManager().getAccountService()
                )
            } else {
                visibility = GONE
            }
        }

    val actionLink: String?
        get() {
            return floatingViewData?.linkUrl
        }

    /**
     * Slide distance for hide, 57dp converted to pixels for this context's display.
     */
    private val hiddenOffset = DisplayUtils.dp2px(context, 57f)
    /**
     * True only between the start of a hide animation and its end or cancel.
     */
    private var hiding = false
    /**
     * True only between the start of a show animation and its end or cancel.
     */
    private var showing = false

    var onPageChangedListener: OnPageChangedListener? = null


    //隐藏1S后再次显示，期间再次触发隐藏会重新计时
    private val showRunnable = Runnable {
        show()
    }

    private fun setHiding(flag: Boolean) {
        hiding = flag
    }

    private fun setShowing(flag: Boolean) {
        showing = flag
    }

    /**
     * Ignores calls while a hide is already animating. A running show is canceled first; its
     * cancel callback clears showing.
     */
    private fun hide() {
        if (hiding) {
            return
        }

        if (showing) {
            animate().cancel()
        }

        animate().withLayer()
                .setDuration(300)
                .translationX(hiddenOffset.toFloat())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                        setHiding(false)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        setHiding(false)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        setHiding(true)
                    }
                })
                .start()
    }

    private fun loadCover(path: String?) {
        // On API 28 and above, an AnimatedImageDrawable inside a ScaledDrawable gets a repeat
        // count of 1.
        ImageUtil.loadRequest(this, ImageUrlResizer.resize(path), listener = object : ImageRequest.Listener {
            override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                super.onSuccess(request, metadata)
                val drawable = drawable
                if (Build.VERSION.SDK_INT >= 28) {
                    (drawable as? ScaledDrawable)?.child?.let {
                        (it as? AnimatedImageDrawable)?.repeatCount = 1
                    }
                }
                //命令可能发生的快，图片加载的慢，此时应该判断加载完成时，当前的命令是什么
                if (floatingViewData?.show == true) {
                    visibility = VISIBLE
                }
            }
        })
    }

    /**
     * Acts only while visible. Removing the pending runnable before posting again means a burst of
     * calls shows the view 1000ms after the last one.
     */
    fun hideThenScheduleShow(time: Float) {
        if (visibility == View.VISIBLE) {
            hide()

            removeCallbacks(showRunnable)
            postDelayed(showRunnable, 1000L)
        }
    }

    /**
     * Ignores calls while a show is already animating, and cancels a running hide. When the slide
     * back ends, the drawable's animation starts if it is a ScaledDrawable.
     */
    private fun show() {
        if (showing) {
            return
        }

        if (hiding) {
            animate().cancel()
        }

        animate().withLayer()
                .setDuration(300)
                .translationX(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                        setShowing(false)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        (drawable as? ScaledDrawable)?.start()
                        setShowing(false)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        setShowing(true)
                    }
                })
                .start()

    }

    /**
     * Receives the new fragmentTab each time it changes, after the floating data has been cleared.
     */
    interface OnPageChangedListener {
        fun onPageChanged(fragmentTab: String?)
    }
}
