/*
 * Stops video playback in read-wall recommendation views when the home page is hidden. Views are
 * tracked while attached to the RecyclerView, and scroll events are ignored.
 */
package home

import android.view.View
import com.ximalaya.ting.kid.widget.recommend.RecommendReadWallView

class ReadWallManager : AbsHomeItemManager() {
    private val readWallViews = mutableListOf<RecommendReadWallView>()

    override fun onScrollStateChanged(state: Int) {
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            dispatchReadWall(true)
        } else {
            dispatchReadWall(false)
        }
    }

    /**
     * Only the hidden case acts, calling stopPlayback on each tracked view; a visible page leaves
     * them unchanged.
     */
    private fun dispatchReadWall(visible: Boolean) {
        if (readWallViews.size == 0) {
            return
        }

        for (v in readWallViews) {
            if (!visible) {
                v.stopPlayback()
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (view is RecommendReadWallView) {
            readWallViews.add(view)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        if (view is RecommendReadWallView) {
            readWallViews.remove(view)
        }
    }
}
