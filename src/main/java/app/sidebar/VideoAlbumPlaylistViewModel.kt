/*
 * Holds the paging state of the video album sidebar playlist and loads its categories and record
 * pages through FlowApi. Every request needs a non-blank keyword. Each tab is bound to a source
 * id, and a change of source resets the loaded page window firstPage..lastPage. Initial loads
 * replace that window, load-more extends it forward and pull-refresh extends it backward.
 * applyPage runs before each result callback.
 */
package app.sidebar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.VideoAlbumRecordDetailData
import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto
import com.ximalaya.ting.kid.domain.model.VideoAlbumTingListData
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn
import kotlin.math.min

class VideoAlbumPlaylistViewModel : ViewModel() {
    /**
     * Last result of loadCategories. It becomes null for a blank keyword and is left unchanged on
     * error.
     */
    var categories: VideoAlbumTingListData? = null
    private var sourceId: Long? = null
    var keyword: String = ""
    var firstPage: Int = 1
        private set
    private var lastPage: Int = 1

    /**
     * 加载列表页
     */
    fun requestRightList(
        loadKind: LoadType,
        selectedTab: VideoAlbumSidebarTabDto,
        onResult: (VideoAlbumRecordDetailData?, InsertKind) -> Unit
    ) {
        // A blank keyword or a source id of 0 ends at once with a null REPLACE result, and no
        // request is sent.
        if (keyword.isBlank()) {
            onResult(null, InsertKind.REPLACE)
            return
        }
        val boundSourceId = selectedTab.sourceId
        if (boundSourceId == 0L) {
            onResult(null, InsertKind.REPLACE)
            return
        }
        val currentSourceId = sourceId
        // A new source id restarts the window at page 1, so pages from the previous tab cannot
        // steer this request.
        if (currentSourceId == null || currentSourceId != boundSourceId) {
            sourceId = boundSourceId
            firstPage = 1
            lastPage = 1
        }
        val isFirstPage: Boolean
        val requestPage: Int
        val insertKind: InsertKind
        when (loadKind) {
            LoadType.INITIAL_TAB -> {
                isFirstPage = true
                requestPage = VideoAlbumSidebarPages.getPageIndex(selectedTab)
                insertKind = InsertKind.REPLACE
            }
            // Load-more asks for the page after the last loaded one. For example, lastPage 2
            // requests page 3 and appends it.
            LoadType.LOAD_MORE -> {
                isFirstPage = false
                requestPage = lastPage + 1
                insertKind = InsertKind.APPEND
            }
            LoadType.PULL_REFRESH -> {
                // While earlier pages exist, firstPage 3 requests page 2 and inserts it after the
                // header. At page 1 it reloads the tab's own page and replaces the list.
                if (firstPage > 1) {
                    isFirstPage = false
                    requestPage = firstPage - 1
                    insertKind = InsertKind.PREPEND_AFTER_HEADER
                } else {
                    isFirstPage = false
                    requestPage = VideoAlbumSidebarPages.getPageIndex(selectedTab)
                    insertKind = InsertKind.REPLACE
                }
            }
        }

        FlowApi.getTrackRecords(selectedTab.albumId, boundSourceId, isFirstPage, requestPage)
            .doOnNext {
                val data = it.data
                // Only ret 0 with a data body counts as success. Any other reply, or an error,
                // still calls onResult with null and the planned insert kind.
                if (it.ret == 0 && data != null) {
                    data.records?.forEach { item ->
                        item.albumId = selectedTab.albumId
                    }
                    // The window is updated before onResult, so the callback already sees the new
                    // bounds.
                    applyPage(insertKind, data, requestPage)
                    onResult(data, insertKind)
                } else {
                    onResult(null, insertKind)
                }
            }
            .doOnError {
                onResult(null, insertKind)
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun hasPreviousPage(): Boolean = firstPage > 1

    /**
     * 用 total 与已加载页数判断「接口上是否还有更多页」。
     */
    fun hasMore(requestPage: Int, data: VideoAlbumRecordDetailData?): Boolean {
        val total = data?.total ?: 0
        if (total > 0) {
            // Pages are taken as 20 records each. With lastPage 2 and total 50, 40 < 50, so more
            // pages remain. Without a total, a full page of 20 means more.
            return lastPage * 20 < total
        }
        return (data?.records?.size ?: 0) >= 20
    }

    /**
     * 加载分类信息
     */
    fun loadCategories(onSuccess: (VideoAlbumTingListData?) -> Unit) {
        if (keyword.isBlank()) {
            categories = null
            onSuccess(null)
            return
        }
        FlowApi.getVideoAlbumTingList(keyword)
            .doOnNext {
                // Null data is still stored and passed on.
                it.data.also { v ->
                    categories = v
                    onSuccess(v)
                }
            }
            .doOnError { onSuccess(null) }
            .launchIn(viewModelScope)
            .start()
    }

    fun reset() {
        sourceId = null
        firstPage = 1
        lastPage = 1
    }

    private fun applyPage(kind: InsertKind, data: VideoAlbumRecordDetailData, requestedPage: Int) {
        // The server's page number is used when it is positive, otherwise the requested one. For
        // example, currentPage 0 for request 4 gives 4, and anything below 1 becomes 1.
        val page = data.currentPage.takeIf { it > 0 } ?: requestedPage
        val p = page.coerceAtLeast(1)
        val hasRecords = !data.records.isNullOrEmpty()
        when (kind) {
            InsertKind.REPLACE -> {
                firstPage = p
                lastPage = p
            }
            InsertKind.APPEND -> {
                // An empty page leaves the bounds as they were, so the next load-more asks for the
                // same page again.
                if (hasRecords) {
                    lastPage = p
                }
            }
            InsertKind.PREPEND_AFTER_HEADER -> {
                if (hasRecords) {
                    firstPage = min(firstPage, p)
                }
            }
        }
    }

    companion object
}
