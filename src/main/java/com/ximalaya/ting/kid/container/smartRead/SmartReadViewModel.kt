/*
 * Fetches a device banner, a device record and a pairing result from FlowApi, collecting each flow
 * in viewModelScope so the work stops when the ViewModel is cleared. Non-null response data goes
 * to onSuccess; null data or a flow error goes to onError. Only the banner is also stored in
 * bannerData.
 */
package com.ximalaya.ting.kid.container.smartRead

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceBannerBean
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceInfo
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenPairInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class SmartReadViewModel(): ViewModel() {

    companion object{
        /**
         * Companion field, so one value is shared by every instance; this class never reads or
         * writes it.
         */
        var currentSn: String = ""
    }

    val bannerData = MutableLiveData<DravaRenDeviceBannerBean>()

    fun querySmartReadBanner(onSuccess:(banner:DravaRenDeviceBannerBean) -> Unit,onError:() -> Unit){
        FlowApi.getDravaRenDeviceBanner()
            .doOnNext {
                if(it.data != null){
                    // postValue can be called off the main thread; observers receive the value
                    // later on the main thread, so onSuccess below may run first.
                    bannerData.postValue(it.data)
                    onSuccess(it.data)
                } else{
                    onError()
                }
            }
            .doOnError {
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun querySmartReadDevice(onSuccess: (device:DravaRenDeviceInfo) -> Unit,onError:() -> Unit){
        FlowApi.getDravaRenDevice()
            .doOnNext {
                if(it.data != null){
                    onSuccess(it.data)
                } else{
                    onError()
                }
            }
            .doOnError {
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun buildUserLicenseSn(sn:String, onSuccess:(info:DravaRenPairInfo) -> Unit, onError:(msg:String) -> Unit){
        FlowApi.getDravaRenPair(sn)
            .doOnNext {
                if(it.data != null){
                    onSuccess(it.data)
                } else{
                    // Prefers message, then msg, and falls back to an empty string, so onError
                    // always gets a non-null string.
                    onError(it?.message ?: it?.msg ?: "");
                }
            }
            .doOnError {
                onError(it.message ?: "");
            }
            .launchIn(viewModelScope)
            .start()
    }
}
