package lib.app.core.main.ui.live

import android.view.View
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider

/**
 * The list refreshes when pulled at its top and never loads more.
 */
class LiveLessonScrollBoundaryDecider : ScrollBoundaryDecider {
    override fun canRefresh(content: View): Boolean = !content.canScrollVertically(-1)

    override fun canLoadMore(content: View): Boolean = false
}
