package lib.app.core.main.ui.live

import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.container.reading.LiveLessonListFragment

/**
 * Shows or hides the page title as the list scrolls.
 */
class LiveLessonScrollListener(private val fragment: LiveLessonListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.updateTopButtonVisibility()
    }
}
