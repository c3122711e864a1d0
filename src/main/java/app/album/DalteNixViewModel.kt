/*
 * Loads a DalteNix detail by the resource's group id, adds share and rich intro links to it,
 * converts it and posts the result to detail. A response with null data or a failed request posts
 * null instead.
 */
package app.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.request3.UrlProvider
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.wrapper.DalteNixDetailWrapper
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class DalteNixViewModel : ViewModel() {

    val detail = MutableLiveData<DalteNixDetail>()

    /**
     * Mutates the wrapper in place, so the three fields are already set when convert() builds the
     * posted detail.
     */
    private fun attachShareInfo(data: DalteNixDetailWrapper.Data, resId: ResId) {
        val shareService = TingApplication.getTingApplication().getServiceManager().getContentService()
        val richIntroUrl: String = UrlProvider.getInstance().getAlbumRichIntroUrl(data.albumId)
        val shareUrl: String = shareService.getShareUrl(resId)
        val sharePath: String = shareService.getMiniProgramSharePath(resId)
        data.shareUrl = shareUrl
        data.shareMiniProgramPath = sharePath
        data.richIntro = richIntroUrl
        detail.postValue(data.convert())
    }

    fun queryDalteNixDetail(resId: ResId) {
        // The request uses only groupId, while the share links are built from the full resId.
        FlowApi.getDalteNixDetail(resId.groupId)
            .doOnNext {
                if (it.data != null) {
                    attachShareInfo(it.data!!, resId)
                } else {
                    detail.postValue(null)
                }
            }
            .doOnError {
                detail.postValue(null)
            }
            .launchIn(viewModelScope)
            .start()
    }

}
