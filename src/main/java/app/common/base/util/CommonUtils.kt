package app.common.base.util

import androidx.annotation.StringRes
import app.device2.LogUtil
import app.device2.NetworkUtil
import app.device2.ToastUtil
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication

/**
 * Network state, toasts and logs for the smart-device helpers.
 */
object CommonUtils {

    fun isNetworkAvailable(): Boolean = NetworkUtil.isNetworkAvailable(SmartDeviceApplication.getApplication())

    fun showToastText(text: String) = ToastUtil.showToast(text)

    fun showToast(@StringRes resId: Int) = ToastUtil.showToastById(resId)

    fun log(tag: String, msg: String) = LogUtil.info(tag, msg)
}
