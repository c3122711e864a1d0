/*
 * Fans every hook out to a list of child managers, so one listener registered on the RecyclerView
 * can drive several managers. Children are called in the order they were added. A manager added
 * twice receives each event twice, and managers cannot be removed.
 */
package home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CompositeHomeItemManager : AbsHomeItemManager() {

    private val managers = mutableListOf<AbsHomeItemManager>()

    override fun onReset() {
        for (manager in managers) {
            manager.onReset()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        for (manager in managers) {
            manager.onScrollStateChanged(state)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        for (manager in managers) {
            manager.onScrolled(recyclerView, dx, dy)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        for (manager in managers) {
            manager.onVisibilityChanged(visible)
        }
    }

    fun addManager(absHomeItemManager: AbsHomeItemManager) {
        managers.add(absHomeItemManager)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        for (manager in managers) {
            manager.onChildViewAttachedToWindow(view)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        for (manager in managers) {
            manager.onChildViewDetachedFromWindow(view)
        }
    }
}
