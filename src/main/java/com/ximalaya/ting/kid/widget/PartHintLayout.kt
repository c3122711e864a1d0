/*
 * Shows a hint view in a full-size overlay on a decor view, placed next to an anchor view, and
 * removes the overlay on a tap. The Builder gathers the settings and passes them to the secondary
 * constructor. show() then takes or inflates the hint view, measures it, and sets its top and left
 * margins from the anchor's window position and the gravity bits. It then binds the click handler
 * and adds the overlay to the decor view. A touch-down inside any unblocked view dismisses the
 * overlay without consuming that touch, and dismissWithAnimation waits for the animator to end
 * before removing it.
 */
package com.ximalaya.ting.kid.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import util2.DisplayUtils

/**
 * 部分提示。
 *
 *
 * 添加在mDecorView上，位置根据锚点view在窗口中的坐标计算。
 */
class PartHintLayout(private val mContext: Context, attrs: AttributeSet? = null) :
    FrameLayout(mContext, attrs) {

    /**
     * 水平方向的gravity：含1时靠左，含2时居中，否则靠右。
     */
    // 对于添加到Decor view上的layout，不论是什么方向（rtl\ltr），我们的坐标系都是从左上角开始，x轴由左至右增大，y轴由上至下增大
    @Retention(AnnotationRetention.SOURCE)
    annotation class HorizontalGravity

    /**
     * 垂直方向的gravity：含8时位于锚点上方，否则位于锚点下方。
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class VerticalGravity

    private var hintView: View? = null
    /**
     * addHintView throws IllegalArgumentException when this is NO_ID and hintView is null;
     * hintView wins when both are set.
     */
    private var hintViewId = View.NO_ID

    // 默认靠左且位于锚点上方
    private var gravity = 9
    /**
     * Holds start, top, end and bottom in dp, in that order, converted to pixels only when used;
     * only the entries for the chosen side are read.
     */
    private var margins = IntArray(4)

    /**
     * Checked only on ACTION_DOWN, against each view's window bounds.
     */
    private var unblockedViews: List<View> = mutableListOf()
    private var clickListener: OnClickListener? = null
    /**
     * Assigned in addHintView, so anything reading it before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRealHintView: View
    private var width = 0
    private var height = 0

    private lateinit var mAnchorView: View
    private lateinit var mDecorView: ViewGroup
    private var animator: ObjectAnimator? = null

    /**
     * Runs before the secondary constructor body, so the overlay always asks to fill its parent.
     */
    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Stores the Builder's margin array and view list by reference, so later Builder calls still
     * change what this layout reads.
     */
    constructor(
        context: Context,
        hintView: View?,
        hintViewId: Int,
        clickListener: OnClickListener?,
        width: Int,
        height: Int,
        gravity: Int,
        marginDip: IntArray,
        anchorView: View,
        decorView: ViewGroup,
        unblockedViewList: List<View>,
        animator: ObjectAnimator?
    ) : this(context) {
        this.hintView = hintView
        this.hintViewId = hintViewId
        this.clickListener = clickListener
        this.width = width
        this.height = height
        this.gravity = gravity
        this.margins = marginDip
        this.mAnchorView = anchorView
        this.mDecorView = decorView
        this.unblockedViews = unblockedViewList
        this.animator = animator
    }

    /**
     * The margins are the anchor's window coordinates plus offsets, so the hint lands correctly
     * only where the decor view starts at the window's top-left. Example, gravity 9 (left, above):
     * anchor at (100, 500), size 200x40, hint 120x60, margins [4,0,0,8] dp at density 2. That
     * gives left = 100+8 = 108 and top = 500-60-16 = 424. With bit 2 instead, left =
     * 100+((200-120) shr 1) = 140. Bit 1 is tested first, so gravity 3 means left.
     */
    private fun setMargin2LayoutParams(layoutParams: FrameLayout.LayoutParams) {
        val anchorViewLoc = IntArray(2)
        mAnchorView.getLocationInWindow(anchorViewLoc)
        // The hint is not laid out yet, so it must be measured here before measuredWidth and
        // measuredHeight hold usable values.
        measureChild(
            mRealHintView,
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
        val leftMargin: Int
        val topMargin: Int

        // 水平方向上计算margin
        leftMargin = if (gravity and 1 != 0) {
            // 靠左
            anchorViewLoc[0] + dp2px(margins[0])
        } else if (gravity and 2 != 0) {
            // 居中
            anchorViewLoc[0] + (mAnchorView.width - mRealHintView.measuredWidth shr 1)
        } else {
            // 靠右
            anchorViewLoc[0] + mAnchorView.width - mRealHintView.measuredWidth - dp2px(
                margins[2]
            )
        }

        // 垂直方向上计算margin
        topMargin = if (gravity and 8 != 0) {
            // 位于锚点上方
            anchorViewLoc[1] - mRealHintView.measuredHeight - dp2px(margins[3])
        } else {
            // 位于锚点下方
            anchorViewLoc[1] + mAnchorView.height + dp2px(margins[1])
        }
        layoutParams.leftMargin = leftMargin
        layoutParams.topMargin = topMargin
    }

    /**
     * TOP|LEFT makes the margins count from the top-left corner. The cast holds because
     * addHintView attached the hint with FrameLayout.LayoutParams, and reassigning the params asks
     * for a new layout.
     */
    private fun updateLayoutParams() {
        val layoutParams: ViewGroup.LayoutParams = mRealHintView.layoutParams
        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.LEFT
        setMargin2LayoutParams(layoutParams)
        mRealHintView.layoutParams = layoutParams
    }

    /**
     * Animator.cancel also delivers onAnimationEnd, so a cancelled animation still dismisses; each
     * call adds another listener to the same animator.
     */
    fun dismissWithAnimation() {
        if (animator != null) {
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    dismiss()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator!!.start()
        } else {
            dismiss()
        }
    }

    /**
     * ev.x and ev.y are relative to this layout but are compared with window bounds, so they match
     * only when the overlay sits at the window origin. Returning false leaves the down event
     * unhandled here, and later events go to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val x = ev.x
            val y = ev.y
            for (unblockedView in unblockedViews) {
                if (isPointInView(unblockedView, x, y)) {
                    dismiss()
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Inflating with a null root drops the XML root's layout params, which is why addView supplies
     * width and height explicitly.
     */
    private fun addHintView() {
        if (hintView == null && hintViewId == NO_ID) {
            throw IllegalArgumentException("mHintView and mHintViewId are invalid.")
        }
        mRealHintView =
            hintView ?: LayoutInflater.from(mContext).inflate(hintViewId, null)
        addView(mRealHintView, FrameLayout.LayoutParams(width, height))
    }

    /**
     * The left and top edges count as inside, while the right and bottom edges do not.
     */
    private fun isPointInView(view: View, x: Float, y: Float): Boolean {
        val realLeft = IntArray(2)
        view.getLocationInWindow(realLeft)
        val leftInWindow = realLeft[0]
        val topInWindow = realLeft[1]
        val left = leftInWindow.toFloat()
        val right = left + view.width
        val top = topInWindow.toFloat()
        val bottom = top + view.height
        return x >= left && x < right && y >= top && y < bottom
    }

    /**
     * The order matters: updateLayoutParams needs the hint view added, and margins are set before
     * the overlay is attached.
     */
    fun show() {
        addHintView()
        updateLayoutParams()
        bindClickListener()
        mDecorView.addView(this)
    }

    /**
     * The animation starts only after the overlay is on the decor view.
     */
    fun showWithAnimation(animationApply: AnimationApply) {
        show()
        animationApply.applyAnimation(mRealHintView)
    }

    /**
     * This only detaches the overlay; the hint view stays a child of this layout.
     */
    fun dismiss() {
        mDecorView.removeView(this)
    }

    private fun dp2px(dip: Int): Int {
        return DisplayUtils.dp2px(mContext, dip.toFloat())
    }

    /**
     * The overlay is removed before the listener runs; v is the hint view itself.
     */
    private fun handleClick(v: View) {
        dismiss()
        if (clickListener != null) {
            clickListener!!.onClick(v) //need to point out the view that works with.
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListener() {
        mRealHintView.setOnClickListener { v -> handleClick(v) }
    }

    /**
     * 以下属性可配置以改变hintView的属性和行为。
     */
    class Builder(private val context: Context) {
        private var hintView: View? = null
        private var clickListener: OnClickListener? = null
        private var hintViewId = View.NO_ID
        /**
         * build() reads this, so it throws UninitializedPropertyAccessException unless
         * setAnchorView was called first.
         */
        private lateinit var mAnchorView: View
        /**
         * build() also needs this, so setDecorView must be called before build().
         */
        private lateinit var mDecorView: ViewGroup
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT

        // 默认靠左且位于锚点上方
        private var gravity = 9
        /**
         * This array goes to the built layout as is, so later setMargins calls also change layouts
         * already built.
         */
        private val margins = IntArray(4)
        private var unblockedViews: MutableList<View> = mutableListOf()
        private var animator: ObjectAnimator? = null

        /**
         * 必须传入。
         *
         * @param anchor 提示所对齐的锚点view。
         * @return Builder
         */
        fun setAnchorView(anchor: View): Builder {
            this.mAnchorView = anchor
            return this
        }

        /**
         * 必须传入。
         * 一般传activity的根部即可。本布局会添加在此view之上。
         *
         * @param decorView 添加在的顶部装饰view。
         * @return Builder
         */
        fun setDecorView(decorView: ViewGroup): Builder {
            this.mDecorView = decorView
            return this
        }

        /**
         * @param hintView 作为提示的view。
         * @return Builder
         */
        fun setHintView(hintView: View): Builder {
            this.hintView = hintView
            return this
        }

        /**
         * 只接收单个view，按下此view时提示消失，且触摸事件不被本布局拦截。
         * 链式调用多次即可多次设置。
         *
         * @param view 按下时让提示消失并放行触摸事件的view。
         * @return Builder
         */
        fun addUnblockedView(view: View): Builder {
            unblockedViews.add(view)
            return this
        }

        /**
         * 单位是dp。
         * 默认没有margin。
         *
         * @param start 靠左时有效。
         * @param top 位于锚点下方时有效。
         * @param end 靠右时有效。
         * @param bottom 位于锚点上方时有效。
         * @return Builder
         */
        fun setMargins(start: Int, top: Int, end: Int, bottom: Int): Builder {
            margins[0] = start
            margins[1] = top
            margins[2] = end
            margins[3] = bottom
            return this
        }

        /**
         * 点击hint view时本功能消失，随后回调此listener。点击其他地方的情况参考 [addUnblockedView]
         * 。
         *
         * @return Builder
         */
        fun setClickListener(listener: OnClickListener): Builder {
            this.clickListener = listener
            return this
        }

        /**
         * @param animator 带动画消失时播放的动画，结束后移除本布局。
         * @return Builder
         */
        fun setAnimator(animator: ObjectAnimator): Builder {
            this.animator = animator
            return this
        }

        /**
         * 配置hint view相对于锚点view的位置。
         * 水平方向：含1时靠左，含2时居中，否则靠右。
         * 垂直方向：含8时位于锚点上方，否则位于锚点下方。
         *
         * @param horizontalGravity 水平方向的gravity
         * @param verticalGravity 垂直方向的gravity
         * @return Builder
         */
        fun setGravity(
            @HorizontalGravity horizontalGravity: Int,
            @VerticalGravity verticalGravity: Int
        ): Builder {
            // The two values are OR-ed into one bit field; for example, horizontal 2 and vertical
            // 8 give 10, which centres the hint above the anchor.
            gravity = horizontalGravity or verticalGravity
            return this
        }

        /**
         * 可以是像素值或者wrap_content或者match_parent，默认wrap_content。
         *
         * @param height 高度。
         * @return Builder
         */
        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        /**
         * Setting nothing but the anchor and decor view yields gravity 9, zero margins and
         * WRAP_CONTENT size.
         */
        fun build(): PartHintLayout {
            return PartHintLayout(
                context, hintView, hintViewId, clickListener,
                width, height, gravity, margins, mAnchorView, mDecorView, unblockedViews, animator
            )
        }
    }

    /**
     * A fun interface, so callers can pass a lambda; it receives the hint view after show() has
     * attached it.
     */
    fun interface AnimationApply {
        fun applyAnimation(target: View?)
    }

}
