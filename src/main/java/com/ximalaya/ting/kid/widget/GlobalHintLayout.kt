/*
 * Shows a hint view as a full-window overlay on a given decor view, placed next to an anchor view.
 * The Builder collects the hint source, size, gravity bits, dip margins, anchor, decor view and
 * the views that stay reachable, and build hands them to the secondary constructor. show runs
 * addHintView, layoutRealHintView and setClickListeners in that order, because the last two read
 * realHintView, which only addHintView sets, and then attaches the overlay. A tap on the overlay
 * or on the hint, or a press inside an unblocked view, removes the overlay from the decor view.
 */
package com.ximalaya.ting.kid.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.trace2.ChannelTracker
import util2.DisplayUtils

class GlobalHintLayout(private val mContext: Context, attrs: AttributeSet? = null) : FrameLayout(mContext, attrs) {

    private var hintView: View? = null
    private var hintViewId = -1
    private lateinit var realHintView: View

    // Bit 8 places the hint above the anchor; bit 1 aligns left, bit 2 centers, otherwise aligns right
    @VerticalGravity
    @HorizontalGravity
    private var gravity = 9

    /**
     * Indexed left, top, right, bottom as filled by Builder.setMargin; only one vertical and at
     * most one horizontal entry is used, chosen by gravity, and centering uses none.
     */
    private var marginDip = IntArray(4)

    private lateinit var decorView: ViewGroup
    private var onClickListener: OnClickListener? = null
    private lateinit var anchorView: View
    private var unblockedViewList: List<View> = ArrayList()

    private var width = 0
    private var height = 0

    /**
     * Match-parent params make the overlay cover the decor view, so presses anywhere reach
     * dispatchTouchEvent and the overlay's dismissing click listener.
     */
    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    constructor(
        context: Context,
        hintView: View?,
        hintViewId: Int,
        onClickListener: OnClickListener?,
        width: Int,
        height: Int,
        @VerticalGravity @HorizontalGravity gravity: Int,
        marginDip: IntArray,
        anchorView: View,
        decorView: ViewGroup,
        unblockedViewList: List<View>
    ) : this(context) {
        this.hintView = hintView
        this.hintViewId = hintViewId
        this.onClickListener = onClickListener
        this.width = width
        this.height = height
        this.gravity = gravity
        this.marginDip = marginDip
        this.anchorView = anchorView
        this.decorView = decorView
        this.unblockedViewList = unblockedViewList
    }

    /**
     * Margins are taken from the anchor's window coordinates, so the hint lines up with the anchor
     * only while the overlay's origin is the window's origin.
     */
    private fun setMargin2LayoutParams(layoutParams: LayoutParams) {
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]

        // The hint is measured first because the above-anchor, right-aligned and centered cases
        // subtract its measured height or width.
        measureChild(
            realHintView,
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )

        // Example at 2x density: anchor top 500, hint height 100 and marginDip[3] of 4 dip give
        // 500 - 100 - 8 = 392 with bit 8 set; without it, an anchor 40 px tall and marginDip[1] of
        // 4 dip give 500 + 40 + 8 = 548.
        val resultMarginTop: Int =
            if (gravity and 8 != 0) {
                top - realHintView.measuredHeight - dipToPx(marginDip[3])
            } else {
                top + anchorView.height + dipToPx(marginDip[1])
            }

        // Left alignment wins when bits 1 and 2 are both set. Example: anchor left 100, width 200,
        // hint width 80 centers at 100 + (120 shr 1) = 160, and right-aligned with marginDip[2] of
        // 0 gives 100 + 200 - 80 = 220.
        val resultMarginLeft: Int =
            when {
                gravity and 1 != 0 -> {
                    left + dipToPx(marginDip[0])
                }
                gravity and 2 == 0 -> {
                    left + anchorView.width - realHintView.measuredWidth - dipToPx(marginDip[2])
                }
                else -> {
                    // Infix shr binds looser than minus, so the difference is halved; a hint wider
                    // than the anchor gives a negative offset and overhangs both sides equally.
                    left + (anchorView.width - realHintView.measuredWidth shr 1)
                }
            }

        layoutParams.marginStart = resultMarginLeft
        layoutParams.topMargin = resultMarginTop
    }

    fun layoutRealHintView() {
        // Relies on the FrameLayout params that addHintView gave the hint; START|TOP gravity makes
        // the computed margins act as absolute offsets.
        val layoutParams = realHintView.layoutParams as LayoutParams
        layoutParams.gravity = Gravity.START or Gravity.TOP
        setMargin2LayoutParams(layoutParams)
        realHintView.layoutParams = layoutParams
    }

    /**
     * A press inside any unblocked view removes the overlay and returns false, so the overlay does
     * not claim that press; every other event goes through normal dispatch to the hint or the
     * overlay's own listener.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            for (view in unblockedViewList) {
                if (isTouchInside(view, ev.x, ev.y)) {
                    ChannelTracker.trackChannelClick()
                    dismiss()
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A given hintView takes precedence over hintViewId. Inflating with a null parent drops the
     * layout root's XML params, so the width and height passed here size the hint.
     */
    fun addHintView() {
        if (hintView == null && hintViewId == -1) {
            throw IllegalArgumentException("mHintView and mHintViewId are invalid.")
        }
        realHintView = hintView ?: LayoutInflater.from(mContext).inflate(hintViewId, null)
        addView(realHintView, LayoutParams(width, height))
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setClickListeners() {
        // Clicks that miss the hint land on the full-size overlay and only dismiss it.
        setOnClickListener { dismiss() }
        // The overlay is removed before the caller's listener runs, and the hint view is passed as
        // the clicked view.
        realHintView.setOnClickListener { v ->
            dismiss()
            onClickListener?.onClick(v)
        }
    }

    /**
     * Left and top edges count as inside, right and bottom do not; event coordinates are matched
     * against window coordinates under the same origin assumption as setMargin2LayoutParams.
     */
    fun isTouchInside(view: View, x: Float, y: Float): Boolean {
        val location = IntArray(2)
        view.getLocationInWindow(location)

        val left = location[0].toFloat()
        val right = left + view.width

        val top = location[1].toFloat()
        val bottom = top + view.height

        return x >= left && x < right && y >= top && y < bottom
    }

    fun show() {
        addHintView()
        layoutRealHintView()
        setClickListeners()
        decorView.addView(this)
    }

    /**
     * show runs first so the animation starts on a hint that is already added and positioned.
     */
    fun showWithAnimation(animationApply: AnimationApply) {
        show()
        animationApply.applyAnimation(realHintView)
        ChannelTracker.trackChannelSlipLog()
    }

    fun dismiss() {
        decorView.removeView(this)
    }

    fun dipToPx(dips: Int): Int {
        return DisplayUtils.dp2px(mContext, dips.toFloat())
    }

    /**
     * build reads the lateinit anchorView and decorView, so setAnchorView and setDecorView must be
     * called first or build throws. The margin array and unblocked-view list pass over as the same
     * objects, so later changes through this builder reach the built layout.
     */
    class Builder(private val context: Context) {
        private var hintViewId = -1
        private var hintView: View? = null

        @VerticalGravity
        @HorizontalGravity
        private var gravity: Int = 9
        private val marginDip: IntArray = IntArray(4)
        private lateinit var decorView: ViewGroup
        private var width = LayoutParams.WRAP_CONTENT
        private var height = LayoutParams.WRAP_CONTENT
        private var onClickListener: OnClickListener? = null
        private lateinit var anchorView: View
        private var unblockedViews: MutableList<View> = ArrayList()

        fun addUnblockedView(view: View): Builder {
            unblockedViews.add(view)
            return this
        }

        fun setAnchorView(anchor: View): Builder {
            this.anchorView = anchor
            return this
        }

        fun build(): GlobalHintLayout {
            return GlobalHintLayout(
                context,
                hintView,
                hintViewId,
                onClickListener,
                width,
                height,
                gravity,
                marginDip,
                anchorView,
                decorView,
                unblockedViews
            )
        }

        fun setDecorView(decorView: ViewGroup): Builder {
            this.decorView = decorView
            return this
        }

        fun setHintView(hintView: View): Builder {
            this.hintView = hintView
            return this
        }

        fun setMargin(
            leftDip: Int,
            topDip: Int,
            rightDip: Int,
            bottomDip: Int
        ): Builder {
            marginDip[0] = leftDip
            marginDip[1] = topDip
            marginDip[2] = rightDip
            marginDip[3] = bottomDip
            return this
        }

        fun setGravity(
            horizontal: Int,
            vertical: Int
        ): Builder {
            // The two flags are combined with bitwise or; the default 9 is 8 or 1, meaning above
            // the anchor and left-aligned.
            gravity = horizontal or vertical
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }
    }

    interface AnimationApply {
        fun applyAnimation(view: View?)
    }

    companion object

    @Retention(AnnotationRetention.SOURCE)
    annotation class VerticalGravity

    @Retention(AnnotationRetention.SOURCE)
    annotation class HorizontalGravity
}
