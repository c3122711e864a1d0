package device.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylador.xiaoyasmartdevice.data.bean.DeviceListBean
import com.sylador.xiaoyasmartdevice.http.XYCommonRequestManager
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenHardwareResourcesInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn
import app.util4.doOnError
import app.util4.doOnNext

/**
 * Data of the "my devices" page: the bound device list (reloaded by the page while it is shown)
 * and the banner resources below it (loaded once).
 */
class DeviceListViewModel : ViewModel() {

    val deviceListLiveData = MutableLiveData<DeviceListBean?>()
    val hardwareResourcesLiveData = MutableLiveData<DravaRenHardwareResourcesInfo?>()
    val errorLiveData = MutableLiveData<String?>()

    init {
        FlowApi.getHardwareResources()
            .doOnNext { hardwareResourcesLiveData.postValue(it.data) }
            .doOnError { errorLiveData.postValue(it.message) }
            .launchIn(viewModelScope)
    }

    fun loadDeviceList() {
        XYCommonRequestManager.getDeviceList(object : IDataCallBack<DeviceListBean> {
            override fun onSuccess(data: DeviceListBean?) {
                deviceListLiveData.postValue(data)
            }

            override fun onError(code: Int, message: String?) {
                errorLiveData.postValue(message)
            }
        })
    }
}
