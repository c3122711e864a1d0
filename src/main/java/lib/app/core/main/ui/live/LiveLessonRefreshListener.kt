package lib.app.core.main.ui.live

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ximalaya.ting.kid.container.reading.LiveLessonListFragment

/**
 * Pull to refresh reloads the list; the header is closed half a second later.
 */
class LiveLessonRefreshListener(private val fragment: LiveLessonListFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.onLoadFinished()
        refreshLayout.finishRefresh(500)
    }
}
