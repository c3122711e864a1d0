/*
 * Base for home-list item managers fed RecyclerView scroll, page visibility and child
 * attach/detach events; only the scroll-state and visibility hooks must be implemented, and the
 * rest do nothing by default.
 */
package home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AbsHomeItemManager : RecyclerView.OnChildAttachStateChangeListener {
    open fun onReset() {}

    abstract fun onScrollStateChanged(state: Int)

    open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    abstract fun onVisibilityChanged(visible: Boolean)

    override fun onChildViewDetachedFromWindow(view: View) {}

    override fun onChildViewAttachedToWindow(view: View) {}
}
