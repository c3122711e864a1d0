/*
 * Loads recommended albums for the player page one page at a time, optionally together with extend
 * info, and collects the returned albums in one list. Each query sends the current pageIndex, and
 * appendAlbums then adds the albums and advances the page unless the response is marked last.
 * resetPaging puts paging back to page 1 and empties the list. Results go to callbacks, which
 * receive null when a request fails. Requests run in viewModelScope.
 */
package playback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbum
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.zip
import app.util4.doOnError
import app.util4.doOnNext

class PlayerRecommendViewModel : ViewModel() {

    /**
     * Page number sent with each request; it starts at 1 and moves forward only through
     * appendAlbums.
     */
    private var pageIndex = 1

    private var pageSize = 20

    /**
     * getRecommendAlbums returns this list itself, so callers see it grow as pages arrive and
     * empty after resetPaging.
     */
    private val recommendAlbums = mutableListOf<PlayerRecommendAlbum>()

    private fun nextPage() {
        pageIndex++
    }

    fun resetPaging() {
        pageIndex = 1
        recommendAlbums.clear()
    }

    fun getRecommendAlbums(): List<PlayerRecommendAlbum> {
        return recommendAlbums
    }

    private fun appendAlbums(albums: PlayerRecommendAlbumInfo?) {
        if (null == albums) {
            return
        }
        // The page advances whenever isLast is false, even if the album list is null or empty.
        if (!albums.isLast) {
            nextPage()
        }
        albums.recommendAlbumList?.let {
            if (it.isNotEmpty()) {
                recommendAlbums.addAll(it)
            }
        }
    }

    fun queryRecommendAlbum(
        albumId: Long,
        recommendType: Int,
        trackId: Long,
        onSuccess: (PlayerRecommendAlbumInfo?) -> Unit,
    ) {
        var childId = AccountManager.getInstance().selectedChild?.id
        var accountId = AccountManager.getInstance().account?.id
        // When the account is not logged in with a child, both ids are sent as 0 instead of
        // whatever the account manager holds.
        if (!AccountManager.getInstance().isLoggedInWithChild) {
            childId = 0L
            accountId = 0L
        }
        FlowApi.getRecommendAlbumPlayer(
            albumId,
            childId,
            pageIndex,
            pageSize,
            recommendType,
            trackId,
            accountId,
        ).doOnNext {
            appendAlbums(it.data)
            onSuccess(it.data)
        }.doOnError {
            onSuccess(null)
        }.launchIn(viewModelScope).start()
    }

    fun queryExtendInfo(albumId: Long?, trackId: Long?, onSuccess: (PlayExtendInfo?) -> Unit) {
        FlowApi.getExtendInfo(albumId, trackId)
            .doOnNext {
                onSuccess(it.data)
            }
            .doOnError {
                onSuccess(null)
            }.launchIn(viewModelScope).start()
    }

    fun queryRecommendAndExtendInfo(
        albumId: Long,
        recommendType: Int,
        trackId: Long,
        onSuccess: (PlayerRecommendAlbumInfo?, PlayExtendInfo?) -> Unit,
    ) {
        var childId = AccountManager.getInstance().selectedChild?.id
        var accountId = AccountManager.getInstance().account?.id
        if (!AccountManager.getInstance().isLoggedInWithChild) {
            childId = 0L
            accountId = 0L
        }
        // On failure, emit a placeholder response (code -1) so the combined request still completes
        val recommendFlow = FlowApi.getRecommendAlbumPlayer(
            albumId,
            childId,
            pageIndex,
            pageSize,
            recommendType,
            trackId,
            accountId,
        ).catch {
            emit(BaseResponse(-1, null, null))
        }
        // Extend info is fetched only for the first page. zip waits for one value from each flow,
        // and each catch turns a failure into a response with null data. For example, a failed
        // recommendation with a successful extend request gives onSuccess(null, extendInfo).
        if (pageIndex == 1) {
            val extendFlow = FlowApi.getExtendInfo(albumId, trackId).catch {
                emit(BaseResponse(-1, null, null))
            }

            recommendFlow.zip(extendFlow) { p, e ->
                Pair(p.data, e.data)
            }.doOnNext {
                appendAlbums(it.first)
                onSuccess(it.first, it.second)
            }.doOnError {
                onSuccess(null, null)
            }.launchIn(viewModelScope).start()
        } else {
            // Later pages request only recommendations, so the extend info passed to onSuccess is
            // always null.
            recommendFlow.doOnNext {
                appendAlbums(it.data)
                onSuccess(it.data, null)
            }.doOnError {
                onSuccess(null, null)
            }.launchIn(viewModelScope).start()
        }
    }

    companion object {
    }
}
