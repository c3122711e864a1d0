package com.ximalaya.ting.kid.bookview.internal

import android.content.Context
import android.database.DataSetObserver
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * The pager under BookView: a ViewPager that reads its pages from a PageAdapter, and whose
 * swiping can be switched off.
 */
internal class BookViewPager(context: Context) : ViewPager(context) {

    interface PageTransformer : ViewPager.PageTransformer

    var scrollEnabled = true

    fun setPageAdapter(pageAdapter: PageAdapter) {
        adapter = PagerAdapterWrapper(pageAdapter)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onTouchEvent(ev)
    }

    /**
     * Hands the pager's calls to the PageAdapter, and its data changes back to the pager.
     */
    private class PagerAdapterWrapper(private val pages: PageAdapter) : PagerAdapter() {

        init {
            pages.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    notifyDataSetChanged()
                }
            })
        }

        override fun getCount(): Int = pages.count

        override fun isViewFromObject(view: View, `object`: Any): Boolean = pages.isViewFromObject(view, `object`)

        override fun instantiateItem(container: ViewGroup, position: Int): Any = pages.instantiateItem(container, position)

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            pages.destroyItem(container, position, `object`)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            pages.setPrimaryItem(container, position, `object`)
        }

        override fun getItemPosition(`object`: Any): Int = pages.getItemPosition(`object`)

        override fun getPageWidth(position: Int): Float = pages.getPageWidth(position)

        override fun startUpdate(container: ViewGroup) {
            pages.startUpdate(container)
        }

        override fun finishUpdate(container: ViewGroup) {
            pages.finishUpdate(container)
        }
    }
}
