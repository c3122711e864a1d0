/*
 * Drives the login screens: it sends SMS codes, starts phone, quick, third-party and QR-code
 * logins through the passport service, and passes each outcome to the callbacks the caller
 * supplied. Each request method first clears every stored callback, then saves the new ones and
 * hands a shared callback object to the service; that object forwards results to whatever
 * callbacks are stored at the time. A login result whose `ret` asks for extra steps becomes an
 * Intent given to the blocked callback, and any other result counts as success. After a successful
 * login, the play records gathered by a listener are moved to the selected child's user data and
 * cleared. The listener and the special return-code handler are registered in `init` and the
 * listener is removed in `onCleared`.
 */
package app.login3

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.passport.XmLoginCallbackWrapper
import app.passport2.HandleRequestCodeAdapter
import app.passport2.PassportServiceImpl
import app.util4.LogUtil
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.BaseResponse
import com.ximalaya.ting.android.loginservice.IHandleRequestCode
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.login.LoginInfo
import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener
import com.ximalaya.ting.kid.fragment.account.login.BindMobileFragment
import com.ximalaya.ting.kid.fragment.account.login.VerifyMobilePreviewFragment
import com.ximalaya.ting.kid.passport.PassportService
import com.ximalaya.ting.kid.passport.callback.PassportCallback
import com.ximalaya.ting.kid.passport.model.PassportLoginInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.launchIn

class LoginViewModel : ViewModel() {
    /**
     * Latest list pushed by `playRecordListener`; stays null until the listener first fires, and
     * `uploadPlayRecords` then has nothing to copy.
     */
    private var playRecords: List<PlayRecord>? = null

    /**
     * Resolved once, when the view model is built; `userDataService` below is taken from it with a
     * null argument and is the service the listener is registered on.
     */
    private val accountService: AccountService =
        TingApplication.getInstance().getServiceManager().accountService
    private val userDataService: UserDataService = accountService.getUserDataService(null)
    /**
     * A getter, so the application's passport service is looked up again on every use instead of
     * being kept.
     */
    private val passportService: PassportService
        get() = TingApplication.getInstance().getPassportService()

    private val playRecordListener = PlayRecordListener { playRecords = it }

    /**
     * Set by callers; `getLoginTypeName` and `recordLoginInfo` read it.
     */
    var loginType = 0

    /**
     * Only one set of these is live at a time, because every request method calls `clearCallbacks`
     * before storing its own.
     */
    private var smsSuccessCallback: (() -> Unit)? = null
    private var smsFailureCallback: ((String) -> Unit)? = null
    private var loginBeginCallback: (() -> Unit)? = null
    private var loginBlockedCallback: ((PassportLoginInfo, Intent) -> Unit)? = null
    private var loginSuccessCallback: ((String) -> Unit)? = null
    private var loginFailureCallback: ((String) -> Unit)? = null
    private var verifySuccessCallback: ((String?) -> Unit)? = null
    private var verifyFailureCallback: ((String) -> Unit)? = null

    private var qrCodeLogin: QrCodeLogin? = null
    /**
     * Written only by `loginWithThirdSdk2` and read only by `getSdkTypeUnused`.
     */
    private var sdkType = 0

    fun getSdkTypeUnused() = sdkType

    /**
     * 获取登录类型
     */
    fun getLoginTypeName(): String {
        // Values 0 to 4 map to fixed labels, so loginType 3 yields "weixin"; any other value
        // yields "unknown".
        return when (loginType) {
            0 -> "password"
            1 -> "security-code"
            2 -> "qq"
            3 -> "weixin"
            4 -> "weibo"
            else -> "unknown"
        }
    }

    /**
     * Stores the current `loginType` with the phone and country code under the "last_login_info"
     * key; the debug log also prints the phone number.
     */
    fun recordLoginInfo(phone: String, countryCode: String) {
        LogUtil.logDebug(
            "LoginViewModel",
            "${hashCode()} recordLoginInfo loginType=$loginType phone=$phone"
        )
        val lastLoginInfo = LoginInfo(loginType, phone, countryCode)
        TingApplication.getInstance().getDataStoreCompat()
            .put("last_login_info", lastLoginInfo)
    }

    /**
     * Clears all eight slots, including the verify and SMS ones, so a request of one kind also
     * detaches callbacks left by a request of another kind.
     */
    private fun clearCallbacks() {
        smsSuccessCallback = null
        smsFailureCallback = null
        loginBeginCallback = null
        loginSuccessCallback = null
        loginBlockedCallback = null
        loginFailureCallback = null
        verifySuccessCallback = null
        verifyFailureCallback = null
    }

    fun sendBindSmsCode(
        fragmentActivity: FragmentActivity,
        phoneWithCC: String,
        success: () -> Unit,
        failure: (message: String) -> Unit
    ) {
        clearCallbacks()
        smsSuccessCallback = success
        smsFailureCallback = failure
        passportService.sendVerifyCode2Bind(fragmentActivity, phoneWithCC, smsCallback)
    }

    fun sendLoginSmsCode(
        fragmentActivity: FragmentActivity,
        phoneWithCC: String,
        success: () -> Unit,
        failure: (message: String) -> Unit
    ) {
        clearCallbacks()
        smsSuccessCallback = success
        smsFailureCallback = failure
        passportService.sendVerifyCode2Login(fragmentActivity, phoneWithCC, smsCallback)
    }

    fun sendVerifySmsCode(
        fragmentActivity: FragmentActivity,
        phoneCipher: String,
        success: () -> Unit,
        failure: (message: String) -> Unit
    ) {
        clearCallbacks()
        smsSuccessCallback = success
        smsFailureCallback = failure
        passportService.sendVerifyCode2Verify(fragmentActivity, phoneCipher, smsCallback)
    }

    /**
     * Shared by all three SMS send methods; it reports through the SMS slots as they stand when
     * the service replies.
     */
    private val smsCallback = object : IDataCallBackUseLogin<BaseResponse?> {

        override fun onSuccess(`object`: BaseResponse?) {
            LogUtil.logDebug("LoginViewModel", "mSendSmsCallback onSuccess >> ")
            `object`?.let { LogUtil.logDebug("LoginViewModel", "ret=${it.ret}, msg=${it.msg}") }
            smsSuccessCallback?.invoke()
        }

        override fun onError(code: Int, message: String) {
            LogUtil.logError("LoginViewModel", "mSendSmsCallback >> code=$code, message=$message")
            // An empty server message is swapped for the generic request-failure string for the
            // caller, while `logSendSmsError` still receives the original message.
            val msg = if (TextUtils.isEmpty(message)) {
                TingApplication
                    .getAppContext().getString(R.string.request_fail)
            } else message

            smsFailureCallback?.invoke(msg)
            logSendSmsError(code, message)
        }
    }

    fun loginWithPhone2(
        fragmentActivity: FragmentActivity,
        phoneWithCC: String,
        smsCode: String,
        begin: () -> Unit,
        success: (message: String) -> Unit,
        blocked: (PassportLoginInfo, Intent) -> Unit,
        failure: (message: String) -> Unit
    ) {
        clearCallbacks()
        loginBeginCallback = begin
        loginSuccessCallback = success
        loginBlockedCallback = blocked
        loginFailureCallback = failure
        passportService.loginWithPhone(fragmentActivity, false, phoneWithCC, smsCode, loginCallback)
    }

    fun loginQuickly2(
        begin: () -> Unit,
        success: (message: String) -> Unit,
        blocked: (PassportLoginInfo, Intent) -> Unit,
        failure: (message: String) -> Unit
    ) {
        clearCallbacks()
        loginBeginCallback = begin
        loginSuccessCallback = success
        loginBlockedCallback = blocked
        loginFailureCallback = failure
        passportService.loginQuickly(loginCallback)
    }

    fun loginWithThirdSdk2(
        fragmentActivity: FragmentActivity,
        sdkType: Int,
        begin: () -> Unit,
        success: (message: String) -> Unit,
        blocked: (PassportLoginInfo, Intent) -> Unit,
        failure: (message: String) -> Unit
    ) {
        clearCallbacks()
        loginBeginCallback = begin
        loginSuccessCallback = success
        loginBlockedCallback = blocked
        loginFailureCallback = failure
        this.sdkType = sdkType
        passportService.loginWithThirdSdk(false, sdkType, fragmentActivity, loginCallback)
    }

    /**
     * Shared by the phone, quick and third-party logins, and also reached from
     * `completeQrCodeLogin` and `specialRetCodeHandler`, which do not store callbacks of their
     * own.
     */
    private val loginCallback = object : PassportCallback {
        override fun onLoginBegin() {
            LogUtil.logDebug("LoginViewModel", "mLoginCallback onLoginBegin >>>>>> ")
            loginBeginCallback?.invoke()
        }

        override fun onLoginFailed(code: Int, message: String?) {
            LogUtil.logDebug(
                "LoginViewModel",
                "mLoginCallback onLoginFailed >>>>>> code=$code, message=$message"
            )
            // A literal "null" text is treated like a missing message; for example, message
            // "expired" with code 7 gives "expired(7)", while null with code 7 gives the
            // login-failed string followed by "(7)".
            val msg = if (!TextUtils.isEmpty(message) && "null" != message) {
                "$message($code)"
            } else {
                val errorMsg = TingApplication.getAppContext().getString(R.string.login_failed)
                "$errorMsg($code)"
            }
            loginFailureCallback?.invoke(msg)
        }

        override fun onLoginSuccess(passportLoginInfo: PassportLoginInfo) {
            LogUtil.logDebug(
                "LoginViewModel",
                "mLoginCallback onLoginSuccess >>>>>> passportLoginInfo=$passportLoginInfo"
            )
            // Two `ret` values stop the login and pass an Intent to the blocked callback instead
            // of reporting success; every other value counts as success.
            when (passportLoginInfo.ret) {
                20004 -> {
                    // The Intent carries only the biz key for the bind screen.
                    val intent = Intent(
                        TingApplication.getAppContext(),
                        BindMobileFragment::class.java
                    )
                    intent.putExtra("arg.biz_key", passportLoginInfo.bizKey)
                    loginBlockedCallback?.invoke(passportLoginInfo, intent)
                }
                20005 -> {
                    // This Intent carries the biz key together with the encrypted and masked phone
                    // for the verify screen.
                    val intent = Intent(
                        TingApplication.getAppContext(),
                        VerifyMobilePreviewFragment::class.java
                    )
                    intent.putExtra("arg.biz_key", passportLoginInfo.bizKey)
                    intent.putExtra("arg.phone", passportLoginInfo.mobileCipher)
                    intent.putExtra("arg.phone_mask", passportLoginInfo.mobileMask)
                    loginBlockedCallback?.invoke(passportLoginInfo, intent)
                }
                else -> {
                    // A null toast text is passed as an empty string; play records are uploaded
                    // only on this success branch.
                    val msg = passportLoginInfo.toastString ?: ""
                    loginSuccessCallback?.invoke(msg)
                    uploadPlayRecords()
                }
            }
        }
    }

    fun uploadPlayRecords() {
        // Copied to a local first because the listener can reassign the field at any time.
        val temp = this.playRecords
        LogUtil.logDebug("LoginViewModel", "${hashCode()} uploadPlayRecords >>>>>>> ")
        // Records go to the user data of the currently selected child, but the clear below always
        // runs on the service taken with a null argument, even when there was nothing to copy.
        if (temp != null) {
            accountService
                .getUserDataService(accountService.selectedChild)
                .addPlayRecords(true, temp)
        }
        userDataService.clearPlayRecords()
    }

    /**
     * Completes a blocked login with the biz key from the earlier blocked result; its reply goes
     * through the verify slots, not the login slots.
     */
    fun loginAfterVerifySms(
        phoneCipher: String,
        smsCode: String,
        bizKey: String,
        success: (message: String?) -> Unit,
        failure: (message: String) -> Unit
    ) {
        clearCallbacks()
        verifySuccessCallback = success
        verifyFailureCallback = failure
        passportService.loginAfterVerifySmsAndLoginOnly3rd(
            phoneCipher,
            smsCode,
            bizKey,
            verifyLoginCallback
        )
    }

    /**
     * Same flow as `loginAfterVerifySms` but binds the given phone, passing `false` as the fourth
     * argument to the service.
     */
    fun bindPhoneAndLogin(
        phoneWithCC: String,
        smsCode: String,
        bizKey: String,
        success: (message: String?) -> Unit,
        failure: (message: String) -> Unit
    ) {
        clearCallbacks()
        verifySuccessCallback = success
        verifyFailureCallback = failure
        passportService.loginAfterBindPhone(
            phoneWithCC,
            smsCode,
            bizKey,
            false,
            verifyLoginCallback
        )
    }

    private val verifyLoginCallback: IDataCallBackUseLogin<String?> =
        object : IDataCallBackUseLogin<String?> {
            // Success forwards the raw string, which may be null, and then uploads play records
            // just as a normal login success does.
            override fun onSuccess(`object`: String?) {
                verifySuccessCallback?.invoke(`object`)
                uploadPlayRecords()
            }

            override fun onError(code: Int, message: String?) {
                // `isEmpty` does not smart-cast `message`, hence the `?: ""` fallback when the
                // failure callback is called.
                val msg = if (!TextUtils.isEmpty(message)) {
                    message
                } else {
                    TingApplication.getAppContext().getString(R.string.login_failed)
                }
                verifyFailureCallback?.invoke(msg ?: "")
            }
        }

    override fun onCleared() {
        LogUtil.logDebug("LoginViewModel", "LoginViewModel onCleared")
        super.onCleared()
        // Dropping the callbacks and unregistering the listener here lets late replies and record
        // updates stop reaching this instance once it is cleared.
        clearCallbacks()
        userDataService.unregisterPlayRecordListener(playRecordListener)
    }

    fun isValidPhone(phoneNum: String): Boolean {
        // Checks only the length and the first character, so "13800000000" passes, "23800000000"
        // fails, and non-digit characters after the leading '1' are not rejected.
        if (phoneNum.length != 11) {
            return false
        }
        return phoneNum[0] == '1'
    }

    fun fetchLoginQrCode(callback: (QrCodeLogin?) -> Unit) {
        // Collected in `viewModelScope`, so the request ends when the view model is cleared; the
        // cached `qrCodeLogin` is reset to null on error.
        FlowApi.getQrCodeLogin()
            .doOnNext {
                qrCodeLogin = it.data
                callback(qrCodeLogin)
            }
            .doOnError {
                qrCodeLogin = null
                callback(null)
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun checkQrCodeLogin(
        channelId: String?,
        onSuccess: (limn: LoginInfoModelNew) -> Unit,
        onFailure: (errorCode: Int, msg: String?) -> Unit
    ) {
        FlowApi.getLoginInfo(channelId)
            .doOnNext {
                // A null item calls neither callback; ret 0 counts as success only with a
                // non-blank token and a positive uid, otherwise `onFailure` gets ret 0 and the
                // server message; a stream error reports -1 with an empty message.
                if (it != null) {
                    if (it.ret == 0) {
                        if (!it.token.isNullOrBlank() && it.uid > 0)
                        {
                            // Runs before `onSuccess`, so the login is already handled by the
                            // passport path when the caller is told.
                            completeQrCodeLogin(it)
                            onSuccess(it)
                        } else {
                            onFailure(it.ret, it.msg)
                        }
                    } else {
                        onFailure(it.ret, it.msg)
                    }
                }
            }
            .doOnError {
                onFailure.invoke(-1, "")
            }
            .launchIn(viewModelScope)
            .start()
    }

    private fun completeQrCodeLogin(limn: LoginInfoModelNew) {
        // The cast throws if the passport service is any other implementation.
        val service = passportService as PassportServiceImpl
        // Sends the QR-code result through the same `loginCallback` path as other logins, so it
        // reaches whichever login callbacks were last stored.
        XmLoginCallbackWrapper(
            service,
            false,
            loginCallback
        ).onXMLoginSuccess(limn, null)
    }

    /**
     * The service gets only a weak reference to this handler, so this field is what keeps it
     * reachable for as long as the view model exists.
     */
    private val specialRetCodeHandler: IHandleRequestCode = object : HandleRequestCodeAdapter() {
        override fun showMessage(code: Int) {
            val context: Context = TingApplication.getAppContext()
            // `code` is used as a string resource id, both for the centred toast and for the
            // message given to the failure callback.
            ToastUtil.showToast(context.getString(code), context, gravity = Gravity.CENTER)
            loginFailureCallback?.invoke(context.getString(code))
        }

        fun toPassportLoginInfo(limn: LoginInfoModelNew?): PassportLoginInfo? {
            // Copies only the return code, biz key and phone fields; the fifth argument is always
            // null, and a null model gives null so nothing is forwarded.
            return if (limn == null) null
            else PassportLoginInfo(limn.ret, limn.bizKey, limn.mobileCipher, limn.mobileMask, null)
        }

        // After the default handling, the result is fed into `loginCallback.onLoginSuccess`, where
        // its `ret` selects the blocked branch and the matching Intent.
        override fun gotoVerficate(limn: LoginInfoModelNew?) {
            super.gotoVerficate(limn)
            val info = toPassportLoginInfo(limn)
            info?.let { loginCallback.onLoginSuccess(it) }
        }

        override fun noBindPhone(limn: LoginInfoModelNew?) {
            super.noBindPhone(limn)
            val info = toPassportLoginInfo(limn)
            info?.let { loginCallback.onLoginSuccess(it) }
        }
    }

    // Registered after all callbacks above are created
    init {
        userDataService.registerPlayRecordListener(playRecordListener)
        TingApplication.getInstance().getPassportService().setSpecialRetCodeHandler(WeakReference(specialRetCodeHandler))
    }

    /**
     * Any Throwable from the logger is caught and printed, so a logging failure never escapes from
     * the SMS error callback.
     */
    private fun logSendSmsError(code: Int, message: String?) {
        try {
            XmLogger.log(
                XmLogger.Builder.buildLog("TingKid", "TingKid").put(
                    "logType",
                    "sendSms"
                ).put(
                    "msg",
                    "code = $code message = $message"
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
