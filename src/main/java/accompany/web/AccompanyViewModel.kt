/*
 * Runs the FlowApi.boboFirstAtHome flow in viewModelScope, so it stops when the ViewModel is
 * cleared. It copies the reply's success flag into AccompanyWebViewManager and then calls the
 * caller's callback. Errors go to ErrorLogFunction, which only logs them.
 */
package accompany.web

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext

class AccompanyViewModel : ViewModel() {

    /**
     * 调用接口 获取Bobo 首次进入的标记
     */
    fun queryAccompanyFirstOpenState(callback: () -> Unit) {
        FlowApi.boboFirstAtHome
            .doOnNext {
                // Null data and a success that is not true both store false. The flag is set
                // before callback() so that the callback reads the new value.
                AccompanyWebViewManager.setFirstEnter(it.data?.success == true)
                callback()
            }
            .doOnError(ErrorLogFunction)
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * [queryAccompanyFirstOpenState] 异常log 方法
     */
    private object ErrorLogFunction: Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            LogUtil.logDebug("MainPageViewModel", "queryAccompanyFirstOpenState $throwable")
        }
    }
}
