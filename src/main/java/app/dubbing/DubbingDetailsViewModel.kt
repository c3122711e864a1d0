/*
 * Loads a dubbing's details for observers and pages through its rank list. querySegmentDetail
 * posts the details, or null on failure, to detailsLiveData and resets paging from the rank page
 * size they report, so it is meant to run before loadNextRankPage.
 */
package app.dubbing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingRankInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class DubbingDetailsViewModel : ViewModel() {
    val detailsLiveData = MutableLiveData<DubbingDetailsInfo>()
    var dubbingId: Long = 0
    private var page: Int = 1
    private var pageSize: Int = 0

    fun loadNextRankPage(onSuccess: (DubbingRankInfo?) -> Unit) {
        // The page advances before the request, so the first call after loading asks for page 2.
        page++
        FlowApi.getDubbingRank(dubbingId, page, pageSize).doOnNext {
            onSuccess(it.data)
        }.doOnError {
            onSuccess(null)
        }.launchIn(viewModelScope).start()
    }

    fun querySegmentDetail() {
        FlowApi.getDubbingDetailsByLong(dubbingId).doOnNext {
            detailsLiveData.value = it.data
            pageSize = it.data?.dubbingRank?.pageSize ?: 20
            page = 1
        }.doOnError {
            detailsLiveData.value = null
        }.launchIn(viewModelScope).start()
    }

    companion object
}
