/*
 * Shows a comment prompt in the player that first grows from a small square into a full row, then
 * cycles through a list of comments by cross-fading between two stacked row bindings. setDataList
 * resets the index and, for a non-empty list, runs the expand sequence. When that sequence ends
 * uncancelled it marks the view expanded and schedules rotation on the main-thread handler every
 * five seconds. Each rotation binds the next comment into the hidden bottom row, fades the top row
 * out and the bottom row in, then swaps the two references so the shown row is held in topBinding
 * again. Tapping a row hides the view and navigates by the current comment's businessType, using
 * the album and track given through setAlbumAndTrack.
 */
package com.ximalaya.ting.kid.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.binding.PlayerCommentBinding
import app.binding.TextRowBinding
import app.navigation.Navigator
import app.trace2.reportCommentClick
import app.trace2.reportCommentSlide
import app.util3.SpannableTextHelper
import app.util4.LogUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.palypage.CommentModel
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

class PlayerOneKeySendCommentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Row stacked beneath topBinding and kept transparent until a rotation fades it in;
     * swapBindings exchanges it with topBinding after each fade.
     */
    private var bottomBinding: TextRowBinding?

    private var comments: List<CommentModel> = emptyList()

    /**
     * Holds only the expand sequence so a restart or detach can cancel it; the rotation fade sets
     * are not stored here.
     */
    private var currentAnimator: AnimatorSet? = null

    /**
     * Index in comments of the comment shown in the top row; advanceComment wraps it to 0 and the
     * click handler reads it.
     */
    private var currentIndex = 0

    /**
     * True only after the expand sequence ends without being cancelled, and reset at each restart;
     * setLoopEnable schedules nothing while it is false.
     */
    private var expanded = false

    /**
     * Carries every delayed rotation step, so removeCallbacksAndMessages(null) stops rotation
     * entirely.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var topBinding: TextRowBinding?

    private var albumDetail: AlbumDetail? = null
    private var track: ConcreteTrack? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        PlayerCommentBinding.inflate(layoutInflater, this, true)
        topBinding = TextRowBinding.inflate(layoutInflater, this, false)
        bottomBinding = TextRowBinding.inflate(layoutInflater, this, false)
        // Bottom row is added before the top row so the top row draws above it.
        addView(bottomBinding?.root)
        addView(topBinding?.root)
        // Starts transparent so only the top row is visible before the first fade.
        bottomBinding?.run { root.alpha = 0f }
        val onClick = View.OnClickListener {
            this@PlayerOneKeySendCommentView.visibility = View.GONE
            // Reads the comment at currentIndex, which after each completed fade is the one shown
            // in the top row.
            val comment = comments[currentIndex]
            // businessType 1 opens the message notice page; any other value opens the album
            // comment page, passing 0 when no album or track is set.
            if (comment.businessType == 1) {
                (context as? BaseActivity)?.let { baseActivity ->
                    Navigator.openMessageNotice(baseActivity, "soundModule")
                }
            } else {
                (context as? BaseActivity)?.let { baseActivity ->
                    Navigator.openAlbumComment(baseActivity, albumDetail?.id ?: 0, track?.trackId
                            ?: 0, "soundModule", 0, "")
                }
            }

            reportCommentClick(albumDetail, "评论", comment.businessId, comment.businessType)
        }

        topBinding?.run { contentLayout.setOnClickListener(onClick) }
        bottomBinding?.run { contentLayout.setOnClickListener(onClick) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    fun setDataList(dataList: List<CommentModel>) {
        // Drops steps scheduled for the old list before the index is reset for the new one.
        handler.removeCallbacksAndMessages(null)
        comments = dataList
        currentIndex = 0
        updateVisibility()
    }

    /**
     * false only clears pending steps; true restarts the five-second timer, but only when the view
     * is visible and expanded.
     */
    fun setLoopEnable(loopEnable: Boolean) {
        handler.removeCallbacksAndMessages(null)
        if (visibility == View.GONE || !expanded) {
            return
        }
        if (loopEnable) {
            handler.postDelayed({ advanceComment() }, 5 * 1000L)
        }
    }

    private fun bindComment(comment: CommentModel, view: TextRowBinding?) {
        view ?: return
        // Applies one TextAppearanceSpan across the whole styled content.
        val spannable = SpannableTextHelper.styleMarkedText(comment.content) { spannableStringBuilder ->
            spannableStringBuilder.setSpan(TextAppearanceSpan(TingApplication.getAppContext(), 2132017171), 0, spannableStringBuilder.length, 0x11)
        }
        view.subtitleText.text = spannable

        // Title text is chosen by the same businessType test as the click handler.
        if (comment.businessType == 1) {
            view.titleText.text = "去查看"
        } else {
            view.titleText.text = "去评论"
        }
    }

    private fun swapBindings() {
        val temp = topBinding
        topBinding = bottomBinding
        bottomBinding = temp
    }

    private fun updateVisibility() {
        if (comments.isEmpty()) {
            this@PlayerOneKeySendCommentView.visibility = View.GONE
        } else {
            this@PlayerOneKeySendCommentView.visibility = View.VISIBLE
            startExpandAnimation()
        }
    }


    fun setAlbumAndTrack(albumDetail: AlbumDetail?, track: ConcreteTrack?) {
        this@PlayerOneKeySendCommentView.albumDetail = albumDetail
        this@PlayerOneKeySendCommentView.track = track
    }

    /**
     * Example: with a minimum size of 56 px and a measured footer width of 180 px, the footer
     * grows as a 0→56 square in 200 ms, widens 56→180 in 300 ms, then the content fades in over
     * 200 ms.
     */
    private fun startExpandAnimation() {
        //cancel previous animation
        currentAnimator?.cancel()
        currentAnimator = null
        // Cleared so setLoopEnable cannot start rotation while the sequence runs.
        expanded = false

        // First comment is bound before measuring so the measured width fits its text.
        bindComment(comments[0], topBinding)
        val footer = topBinding?.footerLayout ?: return
        val content = topBinding?.contentLayout ?: return
        // Measures with no constraints to get the footer's natural width, which is the target of
        // the widening step.
        footer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Content stays hidden until the final fade step.
        content.alpha = 0f
        val measuredWidth = footer.measuredWidth
        LogUtil.d(TAG, "startExpandAnimation: $measuredWidth")
        val demension = BaseUtil.dp2px(TingApplication.getAppContext(), 28f)
        val mViewMin = demension
        val sizeAnim = ValueAnimator.ofInt(0, mViewMin)
        sizeAnim.duration = 200
        sizeAnim.addUpdateListener { applySizeAnimation(footer, it) }

        val gradientAnimation = ValueAnimator.ofInt(mViewMin, measuredWidth)
        gradientAnimation.duration = 300
        gradientAnimation.interpolator = LinearInterpolator()
        gradientAnimation.addUpdateListener { applyWidthAnimation(footer, it) }
        gradientAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                //wrap content
                footer.layoutParams?.let {
                    // Restores WRAP_CONTENT so later text changes resize the footer instead of
                    // keeping the animated pixel width.
                    it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    footer.layoutParams = it
                }

                // Rebinds the top row and preloads the second comment into the hidden bottom row,
                // so the first rotation has content ready.
                comments.size.let { commentCount ->
                    val comment = comments[0]
                    bindComment(comment, topBinding)
                    if (commentCount >= 2) {
                        bindComment(comments[1], bottomBinding)
                    }
                    reportCommentSlide(albumDetail, "评论", comment.businessId, comment.businessType)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        val contentAnim = ObjectAnimator.ofFloat(content, "alpha", 0f, 1f)
        contentAnim.duration = 200

        currentAnimator = AnimatorSet().apply {
            playSequentially(sizeAnim, gradientAnimation, contentAnim)
            addListener(object : Animator.AnimatorListener {
                // AnimatorSet calls onAnimationEnd after onAnimationCancel too, so this flag stops
                // a cancelled sequence from marking the view expanded.
                private var canceled = false

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (canceled) {
                        return
                    }
                    expanded = true
                    // Schedules only the first step; later steps reschedule themselves in
                    // advanceComment.
                    handler.postDelayed(LoopRunnable(this@PlayerOneKeySendCommentView), 5 * 1000L)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    canceled = true
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            start()
        }

    }

    class LoopRunnable(private val view: PlayerOneKeySendCommentView) : Runnable {
        override fun run() {
            view.advanceComment()
        }

    }

    /**
     * Example: with 3 comments at index 2, the index becomes 3 and wraps to 0. With one comment or
     * fewer it returns without rescheduling, so rotation stops.
     */
    private fun advanceComment() {
        if (comments.size <= 1) {
            return
        }
        currentIndex++
        if (currentIndex >= comments.size) {
            currentIndex = 0
        }
        val comment = comments[currentIndex]
        // Binds into the hidden bottom row before it fades in.
        bindComment(comment, bottomBinding)
        reportCommentSlide(albumDetail, "评论", comment.businessId, comment.businessType)
        // The two 750 ms fades run one after the other, so the top row is fully gone before the
        // bottom row appears.
        val outAnimator = ObjectAnimator.ofFloat(topBinding?.root, "alpha", 1f, 0f)
        outAnimator.duration = 750L
        val inAnimator = ObjectAnimator.ofFloat(bottomBinding?.root, "alpha", 0f, 1f)
        inAnimator.duration = 750L
        AnimatorSet().apply {
            playSequentially(outAnimator, inAnimator)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Swaps only when the fade ends, so topBinding again refers to the visible
                    // row.
                    swapBindings()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            start()
        }
        // Measured from the start of this step, so the 1.5 s fade takes part of each five-second
        // interval.
        handler.postDelayed({ advanceComment() }, 5 * 1000L)
    }

    /**
     * Changes only the width, keeping the height reached by the square step.
     */
    private fun applyWidthAnimation(footer: LinearLayout, animation: ValueAnimator) {
        if (topBinding == null) {
            return
        }
        val totalWidth = animation.animatedValue as Int
        footer.layoutParams?.let { lp ->
            lp.width = totalWidth
            footer.layoutParams = lp
        }
    }

    /**
     * Sets width and height to the same value, so the footer grows as a square.
     */
    private fun applySizeAnimation(footer: LinearLayout, animation: ValueAnimator) {
        if (topBinding == null) {
            return
        }
        val totalSize = animation.animatedValue as Int
        footer.layoutParams?.let { lp ->
            lp.width = totalSize
            lp.height = totalSize
            footer.layoutParams = lp
        }
    }

    companion object {

        private const val TAG = "PlayerOneKeySendComment"

    }
}
