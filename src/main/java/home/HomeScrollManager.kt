package home

import androidx.recyclerview.widget.RecyclerView

/**
 * Follows how far the home list has scrolled down and whether that is past [threshold] pixels
 * (the home page passes half the screen height). A reset starts again from the top.
 */
class HomeScrollManager(private val threshold: Int) : AbsHomeItemManager() {

    var scrolledY = 0
        private set

    val isPastThreshold: Boolean
        get() = scrolledY > threshold

    override fun onReset() {
        scrolledY = 0
    }

    override fun onScrollStateChanged(state: Int) {
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        scrolledY += dy
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }
}
