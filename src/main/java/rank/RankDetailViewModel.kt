/*
 * Loads one page of a rank's albums, twenty per page, and reports the outcome through
 * caller-supplied callbacks instead of LiveData.
 */
package rank

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum
import com.ximalaya.ting.kid.domain.model.rank.RankAlbums
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class RankDetailViewModel : ViewModel() {
    /**
     * The page sent with each request. This class never changes it, so callers set it before
     * querying.
     */
    var page = 1
    private val albums = arrayListOf<RankAlbum>()

    fun queryRankList(
        rankId: Long?,
        onPreExecute: () -> Unit,
        onSuccess: (rankAlbums: RankAlbums) -> Unit,
        onError: () -> Unit
    ) {
        // Runs synchronously before the request is launched in viewModelScope.
        onPreExecute()
        // A null rankId is sent as -1.
        FlowApi.getRankAlbums(id = rankId ?: -1, page, 20)
            .doOnNext {
                // Success needs data in the response; a response without data goes to onError as
                // well.
                it.data?.let {
                    val currentPage = it.currentPage
                    onSuccess(it)
                } ?: onError()
            }
            .doOnError { onError() }.launchIn(viewModelScope).start()
    }

    override fun onCleared() {
        super.onCleared()
        albums.clear()
    }

    companion object {
    }
}
