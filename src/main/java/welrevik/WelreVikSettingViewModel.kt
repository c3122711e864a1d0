/*
 * Fetches patch info and reports patch status through FlowApi flows launched in viewModelScope,
 * turning each response into a success or error callback. A response without usable data yields
 * code -8 with a message, and a failing flow yields -1 with an empty message.
 */
package welrevik

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikPatchInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util4.doOnError
import app.util4.doOnNext
import kotlinx.coroutines.flow.launchIn

class WelreVikSettingViewModel : ViewModel() {

    var vipUnlockLink: String? = null

    fun fetchPatchInfo(albumId: Long, showId: Int, onSuccess: (WelreVikPatchInfo) -> Unit, onError: (Int?, String?) -> Unit) {
        FlowApi.getWelreVikPatch(albumId, showId).doOnNext {
            it.data?.let { info ->
                onSuccess.invoke(info)
                // Assigned after onSuccess runs, so the callback still sees the link from the
                // previous fetch.
                vipUnlockLink = info.vipUnlockLink
            } ?: run {
                vipUnlockLink = null
                onError.invoke(-8, "获取睡前故事失败")
            }
        }.doOnError {
            onError.invoke(-1, "")
        }.launchIn(viewModelScope).start()
    }

    fun reportPatch(albumId: Long, showId: Int, onSuccess: () -> Unit, onError: (Int?, String?) -> Unit) {
        FlowApi.getWelreVikVipStatus(albumId, showId).doOnNext {
            val data = it.data
            // Null data and a false reportStatus both lead to the -8 error.
            if (data != null && data.reportStatus) {
                onSuccess.invoke()
            } else {
                onError.invoke(-8, "上报睡前故事失败")
            }
        }.doOnError {
            onError.invoke(-1, "")
        }.launchIn(viewModelScope).start()
    }

    companion object

}
