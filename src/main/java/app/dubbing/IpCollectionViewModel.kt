/*
 * Fetches an IP collection by id and reports the outcome through callbacks rather than LiveData,
 * keeping the last successful result in ipCollectionInfo until the ViewModel is cleared.
 */
package app.dubbing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.dubbing.IpCollectionInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class IpCollectionViewModel : ViewModel() {
   var ipCollectionInfo: IpCollectionInfo? = null

    fun queryIpCollectionList(collectionId : Long, onPreExecute : ()->Unit, onSuccess: (IpCollectionInfo) -> Unit, onError : ()->Unit){
        onPreExecute()
        FlowApi.getIpCollection(collectionId).doOnNext {
            val data = it.data
            // A response without data is reported as an error, and the cached value is left
            // unchanged.
            if (data != null) {
                onSuccess(data)
                ipCollectionInfo = data
            }else{
                onError()
            }
        }.doOnError {
            onError()
        }.launchIn(viewModelScope).start()
    }



    override fun onCleared() {
        super.onCleared()
        ipCollectionInfo = null
    }

}
