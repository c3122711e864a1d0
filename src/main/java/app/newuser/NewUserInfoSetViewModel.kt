/*
 * Checks whether the device is new and reports the user's hobby choices through FlowApi. Each flow
 * is collected in viewModelScope, so collection stops when the ViewModel is cleared.
 * queryIsNewDevice stores its result in the companion, where every instance shares it. It also
 * sets NewUserFlowHelper.pageFlowActive before calling success.
 */
package app.newuser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.NewUserFlowHelper
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class NewUserInfoSetViewModel : ViewModel() {

    companion object {
        @get:JvmName("newDeviceFlag")
        var newDeviceFlag: Boolean? = null

        /** Null until queryIsNewDevice has received data. */
        @JvmStatic
        fun getNewDeviceFlag(): Boolean? = newDeviceFlag
    }

    /**
     * 查询当前设备是否为新设备
     */
    fun queryIsNewDevice(success: (isNew: Boolean) -> Unit, error: (msg: String?) -> Unit) {
        FlowApi.getDeviceState()
            .doOnNext {
                if (it.data == null) {
                    error(it.msg)
                } else {
                    // The device counts as new when userActiveTime is null or blank, so an empty
                    // string gives true.
                    newDeviceFlag = it.data.userActiveTime.isNullOrBlank()
                    NewUserFlowHelper.pageFlowActive = newDeviceFlag!!
                    success(newDeviceFlag!!)
                }
            }.doOnError {
                // Any upstream failure reports a fixed offline message, not the exception's text.
                error(ResourceUtils.getString2(R.string.new_user_get_offline))
            }.launchIn(viewModelScope).start()
    }

    /**
     * 上报用户偏好配置
     */
    fun reportUserHobby(newUserHobbyConfig: UserHobbyConfig) {
        // The outcome is only logged, and callers learn nothing of success or failure.
        FlowApi.getHobbyReport(
            newUserHobbyConfig.strategyId ?: "",
            newUserHobbyConfig.interestTagConfig,
            newUserHobbyConfig.ipTagConfig,
            newUserHobbyConfig.ipConfig,
            true,
        ).doOnNext {
            LogUtil.logDebug("NewUserInfoSetViewModel", "reportUserHobby success")
        }.doOnError {
            LogUtil.logDebug("NewUserInfoSetViewModel", "getUserHobby " + it)
        }.launchIn(viewModelScope).start()
    }
}
