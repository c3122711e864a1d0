/*
 * Wraps a set of FlowApi requests for the main page. Each public method builds one request flow,
 * attaches a success handler and an error handler, and launches it in viewModelScope. Results go
 * either to a callback from the caller or into shared holders: AccompanyWebViewManager's
 * first-enter flag and PlayStoreAccessor's benefit bean. The ViewModel keeps no fields of its own,
 * and the methods do not depend on being called in any order.
 */
package app.flags

import accompany.web.AccompanyWebViewManager
import fennoren.PlayStoreAccessor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.DiversionBusinessInfo
import com.ximalaya.ting.kid.domain.model.accompany.BoboBindingInfo
import com.ximalaya.ting.kid.domain.model.accompany.BoboGiftInfo
import com.ximalaya.ting.kid.domain.model.newuser.BusTypeBenefitBean
import com.ximalaya.ting.kid.domain.model.newuser.BusTypeBenefitInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn


/**
 * Every request runs in viewModelScope, so requests still pending when the ViewModel is cleared
 * are cancelled with that scope.
 */
class MainPageViewModel : ViewModel() {

    /**
     * success runs only when the response carries non-null data; a null data field or an error
     * never reaches the caller.
     */
    fun queryBoboGift(success: (BoboGiftInfo) -> Unit) {
        FlowApi.getBoboGift()
            .doOnNext {
                it.data?.let { data -> success(data) }
            }.doOnError {
                LogUtil.instance.logDebug("MainPageViewModel", "queryBoboGift $this")
            }.launchIn(viewModelScope).start()
    }

    /**
     * Like queryBoboGift, the callback is skipped for null data, but each response is also logged
     * in full.
     */
    fun queryBoboBinding(success: (BoboBindingInfo) -> Unit) {
        FlowApi.getBoboBinding().doOnNext {
            LogUtil.instance.logDebug("MainPageViewModel", "queryBoBoBinding $it")
            it.data?.let { data -> success(data) }
        }.doOnError {
            LogUtil.instance.logDebug("MainPageViewModel", "queryBoBoBinding error $this")
        }.launchIn(viewModelScope).start()
    }

    fun queryAccompanyFirstOpenState() {
        FlowApi.getBoboFirstAtHome()
            .doOnNext {
                // A missing data object or a missing success field both count as false, so any
                // response sets the flag rather than leaving it unchanged.
                val tag = it.data?.success ?: false
                AccompanyWebViewManager.setFirstEnter(tag)
            }.doOnError {
                LogUtil.instance.logDebug("MainPageViewModel", "queryAccompanyFirstOpenState $this")
            }.launchIn(viewModelScope).start()
    }

    /**
     * Only a non-null benefit list is stored; a response with null data leaves the stored bean
     * untouched.
     */
    fun queryBenefitByBusTypes(busTypes: List<Int>) {
        FlowApi.getBusTypeBenefits(busTypes)
            .doOnNext {
                LogUtil.instance.logDebug("MainPageViewModel", "queryBenefitByBusTypes $it")
                it.data?.let {
                    storeBenefitInfo(it)
                }
            }.doOnError {
                LogUtil.instance.logDebug("MainPageViewModel", "queryBenefitByBusTypes error $this")
            }.launchIn(viewModelScope).start()
    }

    private fun storeBenefitInfo(busTypes: List<BusTypeBenefitInfo>) {
        // All three flags start false, so an empty list stores a bean with every flag false.
        // Entries with business types other than 12, 3, 8 or 11 are ignored. A hasBenefit of null
        // counts the same as false. Example: [{12, true}, {8, null}] stores true, false, false.
        var hasHeJiuKu = false
        var hasNiuJinShu = false
        var hasNewConcept = false
        // A flag is only ever raised here; a later entry without benefit does not clear it.
        busTypes.forEach {
            when (it.businessType) {
                12, 3 -> {
                    if (it.hasBenefit == true) hasNiuJinShu = true
                }
                8 -> {
                    if (it.hasBenefit == true) hasHeJiuKu = true
                }
                11 -> {
                    if (it.hasBenefit == true) hasNewConcept = true
                }
            }
        }
        // The constructor arguments are positional, so their order here must match the bean's
        // parameter order.
        val benefitBean = BusTypeBenefitBean(hasNiuJinShu, hasHeJiuKu, hasNewConcept)
        PlayStoreAccessor.getBenefitBean().setValue(benefitBean)
        LogUtil.instance.logDebug(
            "MainPageViewModel",
            "权益数据已存储: 牛津树=$hasNiuJinShu, 何秋光=$hasHeJiuKu, 新概念=$hasNewConcept"
        )
    }

    /**
     * The response is only logged; the caller gets no result either way.
     */
    fun reportBoboGift(age: Int, isMember: Boolean) {
        val businessType = resolveBusType(age, isMember)
        FlowApi.setSwitchState(businessType)
            .doOnNext {
                LogUtil.instance.logDebug("MainPageViewModel", "reportBoBoGift $it")
            }.doOnError {
                LogUtil.instance.logDebug("MainPageViewModel", "reportBoBoGift error $this")
            }.launchIn(viewModelScope).start()
    }

    /**
     * Maps the age group and the membership flag to the business type that is reported.
     */
    private fun resolveBusType(age: Int, isMember: Boolean): Int {
        // For example, age 1 gives 11 for a member and 13 otherwise. Any other age, including 0 or
        // a negative value, gives 12 or 14.
        return when (age) {
            1 -> if (isMember) 11 else 13
            else -> if (isMember) 12 else 14
        }
    }

    fun queryDiversionVipInfo(
        onSuccess: (DiversionBusinessInfo) -> Unit
    ) {
        // onSuccess runs only when data is non-null.
        FlowApi.getDiversionBusiness().doOnNext {
            LogUtil.instance.logDebug("MainPageViewModel", "queryDiversionVipData ${it.data}")
            it.data?.let { data -> onSuccess(data) }
        }.doOnError {
            LogUtil.instance.logDebug("MainPageViewModel", "queryDiversionVipData $this")
        }.launchIn(viewModelScope).start()
    }

    fun updateDiversionVipInfo(dubbindId: Long, status: Int, onSuccess: () -> Unit) {
        // onSuccess runs for every emitted response, whatever its contents, because nothing here
        // checks data.
        FlowApi.updateDubbingStatus(dubbindId, status).doOnNext {
            LogUtil.instance.logDebug("MainPageViewModel", "updateDiversionVipInfo $it")
            onSuccess.invoke()
        }.doOnError {
            LogUtil.instance.logDebug("MainPageViewModel", "updateDiversionVipInfo $this")
        }.launchIn(viewModelScope).start()
    }

    fun reportKnowledgeCard(albumId: Long, age: Long) {
        // The response is only logged; nothing is passed back or stored.
        FlowApi.getAlbumFavoriteStatus(albumId, age)
            .doOnNext {
                LogUtil.instance.logDebug("MainPageViewModel", "reportKnowledgeCard $it")
            }.doOnError {
                LogUtil.instance.logDebug("MainPageViewModel", "reportKnowledgeCard error $this")
            }.launchIn(viewModelScope).start()
    }

    companion object
}
