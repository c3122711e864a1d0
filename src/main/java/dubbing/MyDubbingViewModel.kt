/*
 * Loads the current user's dubbing works one page at a time and reports start, success and failure
 * through callbacks. The request runs in viewModelScope, so it is cancelled when the ViewModel is
 * cleared.
 */
package dubbing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.domain.model.dubbing.MySegmentWorkInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn
import app.util4.doOnError
import app.util4.doOnNext

class MyDubbingViewModel : ViewModel() {


    /**
     * Page sent by queryMySegmentWork. Within this class, only onCleared changes it, resetting it
     * to 1.
     */
    var pageNo = 1


    fun queryMySegmentWork(
        onPreExecute: () -> Unit,
        onSuccess: (data: MySegmentWorkInfo) -> Unit,
        onError: () -> Unit
    ) {
        onPreExecute()
        // Requests 20 items per page.
        FlowApi.getMySegmentWork(pageNo, 20)
            .doOnNext {
                val data = it.data
                if (data != null) {
                    data.pageNo
                    onSuccess(data)
                } else {
                    // A response with null data is also reported as a failure.
                    onError()
                }
            }
            .doOnError {
                onError()
            }
            .launchIn(viewModelScope).start()
    }

    override fun onCleared() {
        super.onCleared()
        pageNo = 1
    }


    companion object


}
