/*
 * Loads data for a profile screen through FlowApi flows, each collected in viewModelScope so it
 * stops when the ViewModel is cleared. The coupon count goes back through callbacks. The purchased
 * album IDs go into PlayStoreAccessor's LiveData. The overview report goes into overviewReport.
 */
package app.viewmodel3

import fennoren.PlayStoreAccessor
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.LogUtil as Logger2
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.account.OverviewReportInfo
import com.ximalaya.ting.kid.domain.model.coupons.CouponNumInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class MineViewModel : ViewModel() {

    companion object {
        private const val TAG = "MineViewModel"
    }

    val overviewReport = MutableLiveData<OverviewReportInfo?>()

    fun queryCouponNum(onSuccess: (CouponNumInfo) -> Unit, onError: () -> Unit) {

        FlowApi.couponNum(1, "xxm")
            .doOnNext {
                // A response with null data counts as a failure: onError runs and a debug line is
                // logged, the same path as a flow error.
                it.data?.run {
                    onSuccess(this)
                } ?: onError().also {
                    Logger2.logDebug(TAG, "queryCouponNum data is null ")
                }
            }
            .doOnError {
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun getUserPurchaseAlbum(){
        FlowApi.getPurchaseAlbum().doOnNext {
            // Null data clears the shared value to null instead of keeping earlier IDs.
            PlayStoreAccessor.getTrackIds().value = it.data?.albumIds
        }.doOnError {
            Logger2.logDebug(TAG, "getUserPurchaseAlbum " + this)
        }.launchIn(viewModelScope).start()
    }

    fun queryOverviewReport() {
        FlowApi.overviewReport().doOnNext {
            overviewReport.value = it.data
        }.doOnError {
            Logger2.logError(TAG, this)
            // Failure and a report with null data both leave observers seeing null.
            overviewReport.value = null
        }.launchIn(viewModelScope)
            .start()
    }
}
