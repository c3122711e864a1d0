/*
 * Loads the role list for one album and track and publishes it through the roleList LiveData.
 */
package app.pelvoza

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaRoleInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util4.doOnError
import app.util4.doOnNext
import kotlinx.coroutines.flow.launchIn

/**
 * ai许愿页的ViewModel
 */
class PelvoZaTransformViewModel: ViewModel() {

    /**
     * Both ids are read when getPelvoZaRoleList runs, so set them first; each defaults to 0.
     */
    var albumId = 0L
    var trackId = 0L
    val roleList = MutableLiveData<KidPelvoZaRoleInfo?>()

    fun getPelvoZaRoleList() {
        FlowApi.getKidPelvoZaRole(albumId, trackId).doOnNext {
            roleList.value = it.data
        }.doOnError {
            // Observers get null both on failure and when a response carries no data.
            roleList.value = null
        }.launchIn(viewModelScope)
            .start()
    }
}
