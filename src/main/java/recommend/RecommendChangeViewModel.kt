/*
 * Fetches a replacement set of recommended albums for a column item and publishes success or error
 * through result. The hitCount of the last published data is sent back with the next request for
 * the same item.
 */
package recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import mvvm.Resource2
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.album.RecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class RecommendChangeViewModel() : ViewModel() {

    val result = MutableLiveData<Resource2<RecommendAlbumInfo>>()
    private var lastTitle = ""

    fun getRecommendChange(recommendCItem: RecommendCItem) {
        // Switching to an item with a different title resets hitCount on the current data to 1, so
        // the new item's request starts from 1.
        if (lastTitle != recommendCItem.title) {
            lastTitle = recommendCItem.title
            result.value?.data?.hitCount = 1
        }

        val children = FlowApi.getRecommendAlbums(
            contentType = recommendCItem.contentType.toString(),
            albumIds = recommendCItem.albumIdList,
            recommendScene = recommendCItem.labelStyle,
            recommendedAlbumSize = recommendCItem.recommendedSize,
            hitCount = result.value?.data?.hitCount ?: 1
        )

        children.doOnNext {
            // Wraps the response data, which may be null, in a success resource posted to
            // observers.
            result.postValue(Resource2<RecommendAlbumInfo>().success(it.data))
        }.doOnError {
            // The thrown error is posted as an error resource, replacing whatever result held
            // before.
            result.postValue(Resource2<RecommendAlbumInfo>().error(it))
        }.launchIn(viewModelScope).start()
    }


    override fun onCleared() {
        super.onCleared()
    }
}
