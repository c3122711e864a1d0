/*
 * Shows a looping banner carousel: a ViewPager fed by a BannerAdapter, a page indicator, and a
 * timer that moves to the next page every loopTime2 milliseconds. Touching the pager stops the
 * timer and lifting the finger restarts it. Attaching to the window starts it and detaching stops
 * it. When a page at either end is selected, onPageSelected stores a target index, and
 * onPageScrollStateChanged jumps there without animation once scrolling is idle. onPageScrolled
 * works out the page the swipe is heading to and passes that page's colour and offset to the
 * scroll listener.
 */
package com.ximalaya.ting.kid.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.Banner

class WrapBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var pager: ViewPager? = null
    private var adapter: BannerAdapter? = null

    // 滚动停止后需要无动画跳转到的位置，-1 表示不跳转
    private var loopTime = 0
    /**
     * Last index reported by onPageSelected; the timer advances from this value, not from
     * pager.currentItem.
     */
    private var selectedPosition = 0
    /**
     * Set before leaving the window so that an already posted loopRunnable does nothing.
     */
    private var detached = false
    /**
     * True between DOWN/MOVE and UP/CANCEL/OUTSIDE; the timer keeps rescheduling meanwhile but
     * does not turn the page.
     */
    private var touching = false
    private var colorEnable = false

    private var scroller: FixedSpeedScroller? = null

    private var clickListener: BannerView.OnBannerClickListener? = null
    private var scrollListener: BannerView.OnBannerScrollListener? = null
    private var colorChangeListener: BannerView.OnBannerColorChangeListener? = null

    private var indicator: CirclePageIndicator? = null

    /**
     * Pixel offset from the previous onPageScrolled call; comparing it with the new one gives the
     * swipe direction.
     */
    private var lastPositionOffset = 0

    private var scrollState = 0
    private var gotoLeft = false
    private var lastIdleState = 0

    // 自动轮播间隔（毫秒）
    private var loopTime2 = 4000

    /**
     * Reschedules itself only while the adapter has more than one page, so with one or zero pages
     * the timer stops after one run. It turns on fixed-speed scrolling before an automatic page
     * change, and stopLoop turns it off.
     */
    private val loopRunnable = object : Runnable {
        override fun run() {
            if (detached) return
            adapter?.let {
                if (it.count > 1) {
                    scroller!!.setFixedSpeedEnabled(true)
                    if (pager!!.visibility == View.VISIBLE && !touching) {
                        pager!!.currentItem = selectedPosition + 1
                    }
                    postDelayed(this, loopTime2.toLong())
                }
            }
        }
    }

    /**
     * Int.MAX_VALUE means no target page has been found for the current scroll step.
     */
    var willGoIndex = Int.MAX_VALUE

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WrapBannerView)
        // 轮播间隔属性
        loopTime2 = typedArray.getInt(0, 4000)
        typedArray.recycle()
        initView(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        pager?.setOnTouchListener { v, event -> onTouch(v, event) }
    }

    private fun onTouch(v: View?, event: MotionEvent): Boolean {
        var isConsume = false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touching = true
                stopLoop()
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> {
                touching = false
                startLoop()
            }
        }
        // Always false, so the ViewPager still gets every event and can swipe normally.
        return isConsume
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_banner, this, true).also {
            bindViews(it)
            initTouchListener() // 初始化事件响应
        }
    }

    /**
     * 绑定view
     */
    private fun bindViews(view: View) {
        pager = view.findViewById(R.id.pager)
        indicator = view.findViewById(R.id.indicator)
        pager?.addOnPageChangeListener(this)
        scroller = FixedSpeedScroller(pager?.context, DecelerateInterpolator())
        pager?.pageMargin = BaseUtil.dp2px(context, 16f)
        // Must run after the scroller is created, because the adapter-driven timer dereferences
        // it.
        setScroller(pager, scroller!!)
    }

    private fun dispatchScroll(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Skips pages the adapter has no Banner for, and skips offsets at rest (0 or 1, or 0
        // pixels), so listeners only see in-between positions.
        val banner = adapter!!.getBanner(position)
        banner ?: return
        if (positionOffsetPixels == 0 || positionOffset == 1f || positionOffset == 0f) {
            return
        }
        scrollListener?.onScroll(
            banner.evaluatorColor,
            position,
            positionOffset,
            colorEnable
        )
    }

    fun setBanners(context: Context, banners: List<Banner>?) {
        // colorEnable and both listeners reach the adapter only here, so setGetColorEnable and the
        // listener setters must be called before setBanners.
        pager?.adapter = BannerAdapter(context, banners, colorEnable).also {
            adapter = it
        }
        // Keeps every page alive off screen, so pages are not rebuilt during the loop jumps.
        pager?.offscreenPageLimit = adapter!!.count
        // Starts on index 1, because selecting index 0 would store a jump target.
        pager?.currentItem = 1
        indicator?.setViewPager(pager)
        indicator?.setPagerRealCount(adapter!!.realCount)
        adapter?.setOnBannerClickListener(clickListener)
        adapter?.setOnBannerColorChangeListener(colorChangeListener)
        if (banners == null || banners.isEmpty() || banners.size <= 1) {
            indicator?.visibility = View.GONE
        } else {
            indicator?.visibility = View.VISIBLE
        }
    }

    private fun setScroller(pager: ViewPager?, scroller: Scroller) {
        try {
            val viewPager = ViewPager::class.java
            // Swaps ViewPager's private mScroller field by reflection; if that fails, the stack
            // trace is printed and the default scroller stays.
            val scrollSpeedField = viewPager.getDeclaredField("mScroller")
            scrollSpeedField.isAccessible = true
            scrollSpeedField[pager] = scroller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        startLoop()
    }

    override fun onDetachedFromWindow() {
        // Stops first, then marks the view detached, so a runnable already in the queue returns
        // early.
        stopLoop()
        detached = true
        super.onDetachedFromWindow()
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (loopTime != -1) {
                // Example: with count 5, selecting index 4 stores pageLimit; when the swipe
                // settles, the pager moves there without animation and the target is cleared.
                pager!!.setCurrentItem(loopTime, false)
                loopTime = -1
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        if (positionOffsetPixels == 0
            || positionOffset == 0f
            || positionOffset == 1f
        ) {
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                // 正在手动滑动
                dispatchScroll(position, positionOffset, positionOffsetPixels)
            } else {
                // 未在手动拖动
                dispatchScroll(pager!!.currentItem, positionOffset, positionOffsetPixels)
            }
        } else {
            // The swipe is settling on its own and is almost finished, so it is treated as done.
            if (scrollState != ViewPager.SCROLL_STATE_DRAGGING && 0.999f <= positionOffset) {
                // 没有正在手动拖动，但是已经进入自动拖动，直接认为已经滑动了
                dispatchScroll(pager!!.currentItem, 0f, 0)
                return
            }
            // 正在滑动或者点击一下pager
            willGoIndex = Int.MAX_VALUE
            // Direction is worked out from the change in pixel offset. Example: on item 3, a drag
            // toward item 4 reports position 3 with the offset rising, so the target is 4. A drag
            // back reports position 2 with the offset falling, so the target is 2.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && lastIdleState == ViewPager.SCROLL_STATE_IDLE) {
                // 当前是拖动状态，上一个状态是空闲状态
                // 证明这是刚开始拖住屏幕，这一次的页面滑动将是历史最低点或者最高点，所以预判方向有效
                if (lastPositionOffset > positionOffsetPixels) {
                    // 向左拖动
                    gotoLeft = true
                    willGoIndex = position
                    // When the falling offset still reports the current page as position, the
                    // target is moved forward to the next page instead.
                    if (position == pager!!.currentItem) {
                        // 越界修复
                        willGoIndex += 1
                        gotoLeft = false
                    }
                } else if (lastPositionOffset < positionOffsetPixels && lastPositionOffset != 0) {
                    // 向右拖动
                    gotoLeft = false
                    willGoIndex = position + 1
                    // When the rising offset would target the current page, the target is moved
                    // back to position instead.
                    if (willGoIndex == pager!!.currentItem) {
                        // 越界修复
                        willGoIndex -= 1
                        gotoLeft = true
                    }
                }
            } else {
                // 其余情况：根据偏移变化判断方向
                if (lastPositionOffset > positionOffsetPixels) {
                    // 向左滑动
                    gotoLeft = true
                    willGoIndex = position
                } else if (lastPositionOffset < positionOffsetPixels) {
                    if (lastPositionOffset != 0) {
                        // 向右滑动
                        gotoLeft = false
                        willGoIndex = position + 1
                    }
                }
            }
            if (willGoIndex != Int.MAX_VALUE) {
                // For leftward moves the offset is flipped, so 0.7 is reported as 0.3. The value
                // then measures how far the target page has come into view.
                dispatchScroll(
                    willGoIndex,
                    if (gotoLeft) 1 - positionOffset else positionOffset,
                    positionOffsetPixels
                )
            }
        }
        // Only idle states are stored, so lastIdleState is never DRAGGING or SETTLING.
        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING && scrollState != ViewPager.SCROLL_STATE_SETTLING) {
            // 记录最近一次的空闲状态
            lastIdleState = scrollState
        }
        lastPositionOffset = positionOffsetPixels
    }

    override fun onPageSelected(position: Int) {
        selectedPosition = position
        adapter!!.let {
            // Example with count 5: index 4 stores pageLimit, index 0 stores bannerCount, and
            // indexes 1 to 3 store -1 (no jump).
            loopTime = when (position) {
                it.count - 1 -> {
                    it.pageLimit
                }
                0 -> {
                    it.bannerCount
                }
                else -> {
                    -1
                }
            }
            // onShow fires only for pages that do not trigger a jump, so an end page is not
            // reported before the jump.
            if (clickListener != null && loopTime == -1) {
                clickListener!!.onShow(it.getBannerPosition(position), it.getBanner(position))
            }
        }
    }

    fun startLoop() {
        // Removing the callback first keeps repeated calls, such as one per touch release, from
        // queuing more than one timer.
        removeCallbacks(loopRunnable)
        postDelayed(loopRunnable, loopTime2.toLong())
    }

    fun stopLoop() {
        scroller!!.setFixedSpeedEnabled(false)
        removeCallbacks(loopRunnable)
    }

    fun setGetColorEnable(enable: Boolean) {
        colorEnable = enable
    }

    /**
     * This value is overwritten by the next onPageScrolled that detects a direction.
     */
    fun setGotoLeft(gotoLeft: Boolean) {
        this.gotoLeft = gotoLeft
    }

    fun setLoopTime(time: Int) {
        // Affects only later scheduling; a runnable already posted keeps its old delay.
        loopTime2 = time
    }

    fun setOnBannerClickListener(listener: BannerView.OnBannerClickListener?) {
        clickListener = listener
    }

    fun setOnBannerColorChangeListener(listener: BannerView.OnBannerColorChangeListener?) {
        colorChangeListener = listener
    }

    fun setOnBannerScrollListener(listener: BannerView.OnBannerScrollListener?) {
        scrollListener = listener
    }

    companion object
}
