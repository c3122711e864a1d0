/*
 * Decides whether the Baidu cloud-disk entry opens natively or through a web login page. jumpCheck
 * shows a progress dialog the user cannot cancel, fetches an app token through AuthManager,
 * exchanges it for Baidu access data, and routes on the response. The emission, error and
 * token-fault paths each hide the dialog again.
 */
package netdisk

import android.view.Gravity
import app.navigation.Navigator
import app.util4.LogUtil
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.sylador.xiaoyasmartdevice.http.control.AuthManager
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.fragmentui.ProgressDialogFragment
import com.ximalaya.ting.kid.service.flow.EvtaRiaApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

object BaiduNetDiskManager {
    fun jumpCheck(kidActivity: KidActivity) {
        showProgressDialog(kidActivity)
        AuthManager().let {
            it.getToken(object : AuthManager.TokenCallBack {
                override fun onSuccess(token: String) {
                    LogUtil.logDebug("BaiduNetDiskManager", "jumpCheck token received")
                    // The AuthManager is released as soon as either callback fires, before the
                    // token is used for the network call.
                    it.release()
                    EvtaRiaApi.getBaiduAccessToken(token).doOnNext {
                        LogUtil.logDebug("BaiduNetDiskManager", "jumpCheck onSuccess: ${it.data}")
                        hideProgressDialog(kidActivity)
                        it.data?.let {
                            // Example: action 2 with a non-null accessToken opens the native disk
                            // screen, while action 2 without a token, or any other action, opens
                            // redirectUrl as a web page; a null data object only hides the dialog.
                            when {
                                it.action == 2 && it.accessToken != null -> {
                                    Navigator.openBaiduNetDisk(kidActivity)
                                }
                                else -> {
                                    Navigator.openWebPage(kidActivity, it.redirectUrl, "百度网盘")
                                }
                            }
                        }
                    }.doOnError {
                        hideProgressDialog(kidActivity)
                        ToastUtil.showToast("登录失败，请重试", gravity = Gravity.CENTER)
                        it.printStackTrace()
                        LogUtil.logError("BaiduNetDiskManager", "jumpCheck error = ${it.message}")
                    }.launchIn(MainScope()).start()
                }

                override fun onFault(errorMsg: String) {
                    it.release()
                    hideProgressDialog(kidActivity)
                    ToastUtil.showToast("登录失败，请重试", gravity = Gravity.CENTER)
                    LogUtil.logError("BaiduNetDiskManager", "getXyToken error msg: $errorMsg")
                }
            })
        }
    }

    /**
     * Shared across calls; show and hide use the same Integer.MIN_VALUE key, so hiding dismisses
     * whichever dialog was shown under that key.
     */
    var progressDialog : ProgressDialogFragment? = null

    private fun showProgressDialog(activity: KidActivity) {
        progressDialog = ProgressDialogFragment()
        // Not cancelable, so the dialog stays until one of the callbacks hides it.
        progressDialog?.setCancelable(false)
        activity.showDialogFragment(progressDialog!!, Integer.MIN_VALUE)
    }

    private fun hideProgressDialog(activity: KidActivity) {
        activity.dismissDialogFragment(Integer.MIN_VALUE)
        progressDialog = null
    }
}
