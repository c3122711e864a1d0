/*
 * Requests one page of coupons through FlowApi and reports the outcome through the caller's
 * callbacks. The flow is collected in viewModelScope, so the request is cancelled along with the
 * ViewModel. The promo-code list from each successful response is kept and sent with the next
 * request.
 */
package container.coupons

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.coupons.CouponInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

/**
 * Coupons ViewModel
 */
class CouponsViewModel : ViewModel() {

    var promoCodeList: List<Long>? = emptyList()
    var page = 1

    fun queryCouponContent(
        filter: Int,
        onPreExecute: () -> Unit,
        onSuccess: (CouponInfo) -> Unit,
        onError: () -> Unit
    ) {
        onPreExecute()
        FlowApi.getCouponList(filter, promoCodeList, "xxm", page, 20)
            .doOnNext {
                // A response without data goes to onError, the same path as a failed flow.
                if (it.data != null) {
                    promoCodeList = it.data.promoCodeList
                    onSuccess(it.data)
                } else {
                    onError()
                }
            }
            .doOnError {
                onError()
            }.launchIn(viewModelScope).start()
    }

    override fun onCleared() {
        super.onCleared()
    }

    companion object

}
