package com.ximalaya.ting.kid.bookview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.pagetransform.FlipPageTransformer
import book.BookAdapter
import com.ximalaya.ting.kid.bookview.internal.BookPageTransformer
import com.ximalaya.ting.kid.bookview.internal.BookPagerAdapter
import com.ximalaya.ting.kid.bookview.internal.BookViewPager
import com.ximalaya.ting.kid.bookview.internal.PageContainer

/**
 * A book: the pages of a BookAdapter, turned by swiping or by setCurrentPage, each drawn through a
 * page-flip transformer. Pages from the page limit on cannot be turned to; a swipe past the last
 * page, taps and double taps are reported to the listener.
 */
class BookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface BookViewListener {
        fun onPageLimit(position: Int)
        fun onPageSelected(view: View, position: Int)
        fun onPageExitSoon(view: View, position: Int)
        fun onPageExited(view: View, position: Int)
        fun onPageEntering(view: View, position: Int)
        fun onSingleTap()
        fun onDoubleTap()
        fun onScrollEnd()
    }

    /**
     * How far (a share of the page width) a page is dragged before it stands on edge.
     */
    var pageDragFactor = 0.5f

    var isScrollEnabled: Boolean
        get() = viewPager.scrollEnabled
        set(value) {
            viewPager.scrollEnabled = value
        }

    val currentPage: Int
        get() = viewPager.currentItem

    private val viewPager = BookViewPager(context)
    private var listener: BookViewListener? = null
    private var pagerAdapter: BookPagerAdapter? = null
    private var pageLimit = Int.MAX_VALUE
    private var initPosition = 0
    private var selectedPage = -1
    private var scrollState = ViewPager.SCROLL_STATE_IDLE
    private var downX = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener?.onSingleTap()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener?.onDoubleTap()
            return true
        }
    })

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.setPageTransformer(false, BookPageTransformer())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (position >= pageLimit) {
                    // Turned back to the last page allowed.
                    viewPager.setCurrentItem(pageLimit - 1, false)
                    listener?.onPageLimit(position)
                    return
                }
                findViewWithPosition(position)?.let { listener?.onPageEntering(it, position) }
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    dispatchSelected()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    findViewWithPosition(selectedPage)?.let { listener?.onPageExitSoon(it, selectedPage) }
                }
                scrollState = state
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    dispatchSelected()
                }
            }
        })
    }

    private fun dispatchSelected() {
        val position = viewPager.currentItem
        if (position == selectedPage) {
            return
        }
        val exited = selectedPage
        selectedPage = position
        if (exited >= 0) {
            findViewWithPosition(exited)?.let { listener?.onPageExited(it, exited) }
        }
        findViewWithPosition(position)?.let { listener?.onPageSelected(it, position) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_UP -> {
                // A swipe toward the next page while on the last one.
                val count = pagerAdapter?.count ?: 0
                if (isScrollEnabled && count > 0 && viewPager.currentItem == count - 1 && downX - ev.x > touchSlop) {
                    listener?.onScrollEnd()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setBookViewListener(listener: BookViewListener?) {
        this.listener = listener
    }

    fun setBookAdapter(bookAdapter: BookAdapter) {
        val adapter = BookPagerAdapter(context, bookAdapter)
        adapter.bookView = this
        adapter.pageTransformer = FlipPageTransformer()
        pagerAdapter = adapter
        selectedPage = -1
        viewPager.setPageAdapter(adapter)
        viewPager.setCurrentItem(initPosition, false)
        post { dispatchSelected() }
    }

    fun setCurrentPage(position: Int) {
        viewPager.setCurrentItem(position, Math.abs(position - viewPager.currentItem) == 1)
    }

    /**
     * The page the book opens at once its adapter is set; moves there at once if it is set.
     */
    fun setInitPosition(position: Int) {
        initPosition = position
        if (pagerAdapter != null) {
            viewPager.setCurrentItem(position, false)
        }
    }

    /**
     * Pages from limit on cannot be turned to.
     */
    fun setPageLimit(limit: Int) {
        pageLimit = limit
    }

    /**
     * The adapter's view of the page at position, while that page is laid out.
     */
    fun findViewWithPosition(position: Int): View? {
        for (i in 0 until viewPager.childCount) {
            val child = viewPager.getChildAt(i)
            if (child is PageContainer && child.tag == position) {
                return child.getChildAt(0)
            }
        }
        return null
    }
}
