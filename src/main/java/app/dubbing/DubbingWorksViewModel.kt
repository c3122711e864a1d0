/*
 * Loads a dubbing work's details for observers and pages through the rank list of the segment it
 * belongs to. queryDubbingWorkInfo posts the details, or null on failure, and records the segment
 * id and rank page size that loadNextRankPage then sends with each request.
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

class DubbingWorksViewModel : ViewModel() {
    val detailsLiveData = MutableLiveData<DubbingDetailsInfo>()
    var workId : Long = 0
    private var segmentId: Long = 0
    private var page: Int = 1
    private var pageSize: Int = 0

    fun queryDubbingWorkInfo() {
        FlowApi.getDubbingDetails(workId).doOnNext {
            detailsLiveData.value = it.data
            pageSize = it.data?.dubbingRank?.pageSize ?: 20
            // Reads back the value just set, and becomes 0 when the details lack segment info.
            segmentId = detailsLiveData.value?.segmentInfo?.segmentId ?: 0
            page = 1
        }.doOnError {
            detailsLiveData.value = null
        }.launchIn(viewModelScope).start()
    }

    fun loadNextRankPage(onSuccess: (DubbingRankInfo?) -> Unit) {
        page++
        FlowApi.getDubbingRank(segmentId, page, pageSize).doOnNext {
            onSuccess(it.data)
        }.doOnError {
            onSuccess(null)
        }.launchIn(viewModelScope).start()
    }


}
