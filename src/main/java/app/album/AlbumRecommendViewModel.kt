/*
 * Requests similar-album recommendations for a book and position type, keeps the latest result in
 * recommendInfo, and reports the outcome through the success or error callback.
 */
package app.album

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class AlbumRecommendViewModel : ViewModel() {

    var recommendInfo: AlbumRecommendInfo? = null
    var position = 0
    var albumId: Long? = -1L
    var keyword: String = ""

    fun similarRecommendList(
            bookId: Long,
            positionType: Long,
            onSuccess: ((AlbumRecommendInfo) -> Unit),
            onError: (() -> Unit)
    ) {
        FlowApi.getAlbumRecommend(bookId, positionType).doOnNext {
            // Overwritten on every emission, including with null when the response has no data, in
            // which case onError runs instead of onSuccess.
            recommendInfo = it.data
            it.data?.let(onSuccess) ?: onError()

        }.doOnError {
            onError()
        }.launchIn(viewModelScope).start()
    }
}
