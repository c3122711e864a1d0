/*
 * Serves the Flutter account settings page: onMethodCall sends each channel method to a handler
 * that reads the current account or asks the passport service to bind or unbind a third-party
 * login. Bind and unbind replies come from per-request callbacks and are posted to the UI thread
 * as maps with a success flag and a message. An account listener is registered once Flutter is
 * ready and removed in onDestroyView; it pops the page when the current account has no basic info.
 */
package com.ximalaya.ting.kid.container.setting

import com.ximalaya.ting.android.loginservice.BaseResponse
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import messaging.MethodCall
import messaging.MethodChannel
import app.navigation.Navigator
import app.util4.LogUtil

class AccountSettingFlutterFragment : BaseFlutterFragment() {

    /**
     * Both events run the same check on the UI thread: when the current account or its basic info
     * is null, the elvis branch pops this page; otherwise nothing happens.
     */
    private val accountListener2 = object : AccountListener {
        override fun onAccountStateChanged() {
            postToUi {
                getAccountService().currentAccount?.basicInfo ?: apply { this@AccountSettingFlutterFragment.popBack() }
            }
        }

        override fun onAccountChanged() {
            postToUi {
                //检测到内存中的账号为未登录状态或未绑定状态,则退出
                getAccountService().currentAccount?.basicInfo ?: apply { this@AccountSettingFlutterFragment.popBack() }
            }
        }
    }

    /**
     * Each bind or unbind request gets its own callback, which replies only to that request's
     * result.
     */
    private fun bindCallback(result: MethodChannel.Result) = object : IDataCallBackUseLogin<BaseResponse> {
        override fun onSuccess(baseResponse: BaseResponse?) {
            LogUtil.logDebug(TAG, "mBind3rdCallback onSuccess >>>> $baseResponse")
            postToUi {
                val resultMap = hashMapOf<String, Any>("success" to true, "msg" to "成功")
                result.success(resultMap)
            }
        }

        // Failures still go through result.success, with success false and the server message, so
        // the Dart side reads both outcomes from the map and not as a channel error.
        override fun onError(errCode: Int, message: String) {
            LogUtil.logDebug(TAG, "mBind3rdCallback onError >>>> code=$errCode, message=$message")
            postToUi {
                val resultMap = hashMapOf<String, Any>("success" to false, "msg" to message)
                result.success(resultMap)
            }
        }
    }

    private fun unbindCallback(result: MethodChannel.Result) = object : IDataCallBackUseLogin<BaseResponse> {
        override fun onSuccess(baseResponse: BaseResponse?) {
            LogUtil.logDebug(TAG, "mUnbind3rdCallback onSuccess >>>> $baseResponse")
            postToUi {
                val resultMap = hashMapOf<String, Any>("success" to true, "msg" to "成功")
                result.success(resultMap)
            }
        }

        override fun onError(errCode: Int, message: String) {
            LogUtil.logDebug(TAG, "mUnbind3rdCallback onError >>>> code=$errCode, message=$message")
            postToUi {
                val resultMap = hashMapOf<String, Any>("success" to false, "msg" to message)
                result.success(resultMap)
            }
        }
    }

    override fun onFlutterReady() {
        super.onFlutterReady()
        getAccountService().registerAccountListener(accountListener2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getAccountService().unregisterAccountListener(accountListener2)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Unknown methods and logoffAccount send no reply; logoffAccount only opens the account
        // logout URL in a web page.
        when (call.method) {

            "getThirdPartInfo" -> fetchThirdPartInfo(result)

            /**
             * 绑定第三方
             */
            "bindThirdPart" -> bindThirdParty(call, result)

            /**
             * 解绑第三方
             */
            "unbindThirdPart" -> unbindThirdParty2(call, result)

            /**
             * 注销账号
             */
            "logoffAccount" -> Navigator.openWebUrl(mBaseActivity, getAccountService().accountLogoutUrl)
        }
    }

    private fun bindThirdParty(call: MethodCall, result: MethodChannel.Result) {
        val type = getThirdPartyType(call)
        if (type < 0) return
        getPassportService().bind3rdParty(mBaseActivity, type, bindCallback(result))
    }

    private fun fetchThirdPartInfo(result: MethodChannel.Result) {
        val account = getAccountService().currentAccount
        val basicInfoN = account?.basicInfo
        // QQ is hidden, with a null name and showQQ false, while the WeChat nickname comes from
        // the bound entry found by getThirdPartyInfo.
        val resultMap = hashMapOf<String, Any?>(
                "phone" to basicInfoN?.mPhone,
                "wechatName" to getThirdPartyInfo()?.thirdpartyNickname,
                "qqName" to null,
                "showWeChat" to true,
                "showQQ" to false
        )
        LogUtil.logDebug(TAG, "getThirdPartInfo -> map = $resultMap")
        result.success(resultMap)
    }

    /**
     * onMethodCall ignores the Boolean; true marks an unsupported type, for which no unbind
     * request is made and result gets no reply.
     */
    private fun unbindThirdParty2(call: MethodCall, result: MethodChannel.Result): Boolean {
        val type = getThirdPartyType(call)
        if (type < 0) return true
        getPassportService().unbind3rd(type, unbindCallback(result))
        return false
    }

    private fun getThirdPartyType(call: MethodCall): Int {
        // Maps Flutter type codes to passport ids: 1 becomes 2, 2 becomes 4, and a missing or
        // other value becomes -1, which both callers treat as unsupported.
        return when (call.argument<Int?>("type")) {
            1 -> 2
            2 -> 4
            else -> -1
        }
    }

    private fun queryThirdPartyInfo(thirdPartyId: Int): Account.ThirdPartyUserInfo? {
        val account = getAccountService().currentAccount
        val basicInfoN = account?.basicInfo
        // Null when there is no account, no basic info, no bindStatus list or no entry with a
        // matching id.
        return basicInfoN?.bindStatus?.firstOrNull { it.thirdpartyId == thirdPartyId }
    }

    private fun getThirdPartyInfo(): Account.ThirdPartyUserInfo? {
        // Tries the id the passport service reports for type 4 first, then falls back to the
        // literal id 4.
        return queryThirdPartyInfo(getPassportService().getKidThirdId(4))
            ?: queryThirdPartyInfo(4)
    }

}
