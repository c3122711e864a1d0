/*
 * Moves a floating view's content back and forth between a RecyclerView item and a separate top
 * layout, depending on scroll direction. The manager is a child attach listener: when a
 * FloatingConstraintLayout item attaches, it is remembered and marked attached. Detaching only
 * clears the flag and keeps the reference. handleTopFloatingLayout reads this state on each scroll
 * and moves the single child between the item and the top layout. resetFloatingView drops the
 * reference, so nothing moves until the item attaches again.
 */
package app.home.floating

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util4.LogUtil
import app.util4.ViewUtil2
import com.ximalaya.ting.kid.fragment.recommend.FloatingConstraintLayout

class HomeFloatingLayoutManager : RecyclerView.OnChildAttachStateChangeListener {

    private var floatingView: View? = null
    /**
     * Cleared on detach while floatingView still points at the detached item, so the second branch
     * can pin the content to the top.
     */
    private var floatingAttached = false

    companion object {
        private const val TAG = "HomeFloatingLayoutManag"
    }

    /**
     * 根据滚动方向，将悬浮内容在列表项与顶部悬浮布局之间移动
     */
    fun handleTopFloatingLayout(topFloatingLayout: ConstraintLayout, dy: Int) {
        val floatingView = this.floatingView ?: return

        val top = floatingView.top
        Log.d(TAG, "handleTopFloatingLayout: $top")

        val isScrollUp = dy < 0
        val isScrollDown = dy > 0

        when {
            // Scrolling up with the item's top at or below the list's top edge puts the content
            // back into the item and hides the top layout.
            isScrollUp && top >= 0 && floatingAttached -> {
                val parent = floatingView as ViewGroup
                if (topFloatingLayout.childCount != 0) {
                    val floatingChild = topFloatingLayout.getChildAt(0)
                    topFloatingLayout.removeView(floatingChild)
                    topFloatingLayout.visibility = View.GONE
                    parent.removeAllViews()
                    parent.addView(floatingChild)

                    LogUtil.logDebug(TAG, "handleTopFloatingLayout: remove floating")
                }
            }
            // Because && binds tighter than ||, this branch runs when scrolling down with the item
            // partly above the top, or whenever the item is detached, whatever dy is.
            isScrollDown && top < 0 || !floatingAttached -> {
                val parent = floatingView as ViewGroup
                if (parent.childCount != 0 && topFloatingLayout.childCount == 0) {
                    val floatingChild = parent.getChildAt(0)
                    // The item's height is set to the child's height before removal, so the list
                    // item keeps its space instead of collapsing while its content sits in the top
                    // layout.
                    if (floatingChild.height > 0) {
                        ViewUtil2.setHeight(floatingView, floatingChild.height)
                    }
                    parent.removeView(floatingChild)
                    topFloatingLayout.removeAllViews()
                    topFloatingLayout.addView(floatingChild)
                    topFloatingLayout.visibility = View.VISIBLE

                    LogUtil.logDebug(TAG, "handleTopFloatingLayout: add floating")
                }
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (view is FloatingConstraintLayout) {
            this.floatingView = view
            floatingAttached = true
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        if (view is FloatingConstraintLayout) {
            floatingAttached = false
        }
    }

    fun resetFloatingView() {
        floatingView = null
    }

}
