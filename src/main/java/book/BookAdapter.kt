package book

import android.view.View
import android.view.ViewGroup
import com.ximalaya.ting.kid.bookview.internal.PageAdapter

/**
 * The pages of a book shown by BookView. Each page view is made by instantiateItem and placed by
 * the book itself; notifyDataSetChanged tells the book that the pages changed.
 */
abstract class BookAdapter {

    private var pageAdapter: PageAdapter? = null

    /**
     * Called by the book with the adapter its pager reads the pages through.
     */
    fun attachAdapter(adapter: PageAdapter) {
        pageAdapter = adapter
    }

    fun notifyDataSetChanged() {
        pageAdapter?.notifyDataSetChanged()
    }

    abstract val count: Int

    /**
     * The view of the page at position. The book adds it to its own page container.
     */
    abstract fun instantiateItem(container: ViewGroup, position: Int): Any

    abstract fun destroyItem(container: ViewGroup, position: Int, `object`: Any)

    open fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    open fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {}
}
