/*
 * Wraps each page view from a BookAdapter in a PageContainer so that the pager draws the page
 * through a PageTransformer. Containers are created and added here, while the inner views come
 * from the BookAdapter. Lookups and destruction unwrap the container's first child before passing
 * it back. bookView and pageTransformer must be set before the first instantiateItem, because each
 * new container copies them.
 */
package com.ximalaya.ting.kid.bookview.internal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import book.BookAdapter
import com.ximalaya.ting.kid.bookview.BookView
import com.ximalaya.ting.kid.bookview.transformer.PageTransformer

internal class BookPagerAdapter(private val context: Context, private val bookAdapter: BookAdapter) : com.ximalaya.ting.kid.bookview.internal.PageAdapter() {
    
    init {
        // This runs before the property initializers below, since Kotlin initializes properties
        // and init blocks in declaration order.
        bookAdapter.attachAdapter(this)
    }
    
    /**
     * Maps each live position to its container; entries are added in instantiateItem and removed
     * in destroyItem.
     */
    private val pages = mutableMapOf<Int, PageContainer>()
    lateinit var bookView: BookView
    lateinit var pageTransformer: PageTransformer
    var primaryPage: PageContainer? = null
    
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The pager's object is the container, but the BookAdapter receives its own view, the
        // container's first child.
        val adapterView = (`object` as PageContainer).getChildAt(0)
        container.removeView(pages[position])
        // Emptying the container detaches the inner view before it is handed back to the
        // BookAdapter.
        pages[position]!!.removeAllViews()
        pages.remove(position)
        bookAdapter.destroyItem(container, position, adapterView)
    }
    
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity is decided by the BookAdapter, comparing the inner views rather than the
        // containers.
        return bookAdapter.isViewFromObject((view as PageContainer).getChildAt(0), (obj as PageContainer).getChildAt(0))
    }
    
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any?) {
        if (`object` == null) return
        // Holds the current container for use outside the adapter.
        primaryPage = `object` as PageContainer
        val adapterView = `object`.getChildAt(0)
        bookAdapter.setPrimaryItem(container, position, adapterView)
    }
    
    override fun instantiateItem(container: ViewGroup, position: Int): PageContainer {
        val pageContainer = PageContainer(context)
        pageContainer.tag = position
        pageContainer.bookView = bookView
        pageContainer.pageTransformer = pageTransformer
        val obj = bookAdapter.instantiateItem(container, position) as View
        pageContainer.addView(obj, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        container.addView(pageContainer, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        pages[position] = pageContainer
        return pageContainer
    }
    
    override fun getCount(): Int {
        return bookAdapter.count
    }
    
    
}
