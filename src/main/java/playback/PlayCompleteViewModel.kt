/*
 * Fetches pages of post-completion recommendations for albumId and passes each page's data, or
 * null on failure, to the caller's callback.
 */
package playback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.track.AlbumCompleteInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

/**
 * 播放完成页ViewModel，管理完成页数据查询（推荐内容分页）
 */
class PlayCompleteViewModel : ViewModel() {

    var hasMore = false

    var albumId: Long? = null

    private var pageNum = 1

    fun queryAlbumCompleteRecommendInfo(
        loadMore: Boolean,
        onResult: (AlbumCompleteInfo?) -> Unit
    ) {
        // A fresh query resets to page 1. Load-more advances the page first and rolls it back on
        // error, so after page 2 a failed load-more returns to 2 and the next attempt asks for 3
        // again. A null albumId is sent as 0.
        if (loadMore) {
            pageNum++
        } else {
            pageNum = 1
        }
        FlowApi.getAlbumCompleteInfo(
            albumId ?: 0L,
            pageNum,
            PAGE_SIZE
        )
            .doOnNext {
                onResult(it.data)
            }
            .doOnError {
                if (loadMore) {
                    pageNum--
                }
                onResult(null)
            }
            .launchIn(viewModelScope)
            .start()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
