/*
 * Wraps two wish-feature request flows from FlowApi and passes their results to the caller's
 * callbacks. Each flow is launched in viewModelScope, so it stops when the ViewModel is cleared.
 */
package app.pelvoza

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.domain.model.pelvoza.ReceiveBenefitInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.SoundMadeCardInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util4.doOnError
import app.util4.doOnNext
import kotlinx.coroutines.flow.launchIn

/**
 * ai许愿相关接口
 */
class KidPelvoZaViewModel : ViewModel() {

    var soundCardInfo: SoundMadeCardInfo? = null

    // 请求接口领取体验权益
    fun getExperienceBenefit(onSuccess: (ReceiveBenefitInfo) -> Unit, onError: () -> Unit) {
        FlowApi.getReceiveBenefit().doOnNext {
            // The ?: branch runs only when data is null, because onSuccess returns Unit, which is
            // never null.
            it.data?.let { data ->
                onSuccess.invoke(data)
            } ?: onError.invoke()
        }.doOnError {
            onError.invoke()
        }.launchIn(viewModelScope)
            .start()

    }

    // 请求接口拉取ai许愿卡片配置
    fun getSoundCardInfo(onSuccess: (SoundMadeCardInfo) -> Unit, onError: () -> Unit) {
        FlowApi.getSoundMadeCard().doOnNext {
            // This is set before the null check, so a response without data clears the previous
            // card; only non-null data reaches the cache and onSuccess.
            soundCardInfo = it.data
            it?.data?.let {  data ->
                SoundMadeCardCache.setMadeCard(data)
                onSuccess.invoke(data)
            } ?: onError.invoke()
        }.doOnError {
            onError.invoke()
        }.launchIn(viewModelScope)
            .start()
    }
}
