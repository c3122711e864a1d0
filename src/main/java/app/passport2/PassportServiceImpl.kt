/*
 * Implements the passport service as a process-wide singleton. It wires together the login
 * library, risk control and a quick-login verifier, and turns their callbacks into account-service
 * updates. Building the instance through getOrCreate runs risk-control setup and then
 * login-library setup, exactly once. initQuickLogin installs the verifier delegate and sets the
 * preloadReady flag that quickLoginPreload checks before any pre-verify. Phone, SMS and
 * third-party logins pass their results to wrapper callbacks that are given this instance.
 * loadAccount decides firstLogin and may create a default child; pull3rdPartyBindInfo stores
 * account basics and the third-party bindings.
 */
package app.passport2

import app.account.QuickLoginLogger
import analytics.GetConfigHolder
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ximalaya.ting.android.basequicklogin.PreVerifyResult
import com.ximalaya.ting.android.basequicklogin.VerifyResult
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.BaseResponse
import com.ximalaya.ting.android.loginservice.ConstantsForLogin
import com.ximalaya.ting.android.loginservice.IHandleRequestCode
import com.ximalaya.ting.android.loginservice.LoginRequest
import com.ximalaya.ting.android.loginservice.LoginService
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin
import com.ximalaya.ting.android.loginservice.base.IRequestData
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy
import com.ximalaya.ting.android.loginservice.model.BindStatusResult
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse
import com.ximalaya.ting.android.loginservice.verify.VerifyManager
import com.ximalaya.ting.android.tool.risk.RiskVerifyConfig
import com.ximalaya.ting.android.tool.risk.RiskVerifyManager
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.passport.IPassportConfigProvider
import com.ximalaya.ting.kid.passport.PassportService
import com.ximalaya.ting.kid.passport.callback.OnQuickLoginPreVerifyCallback
import com.ximalaya.ting.kid.passport.callback.PassportCallback
import com.ximalaya.ting.kid.passport.model.PreVerifyResultParcel
import app.util2.Logger2
import app.util2.PreferenceStore
import login.InitCallback
import login.LoginVerifier
import login.LoginVerifierProxy
import login.PreVerifyCallback
import login.VerifyCallback
import io.reactivex.Single
import app.passport.CallbackWrapper
import app.passport.PassportLoginCallback
import app.passport.XmLoginCallbackWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import quicklogin.MobtechQuickLoginImpl
import quicklogin.JVerifyQuickLoginImpl
import quicklogin.QuickLoginConfig
import app.util4.versionToNumber
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from getOrCreate in the companion. The id,
 * debug and client arguments are consumed by the init block and are not kept as fields.
 */
class PassportServiceImpl private constructor(
    private val application: Application,
    private val accountService: AccountService,
    debug: Boolean,
    private val environmentType: Int,
    httpClient: ServiceHttpClient,
    deviceId: String,
    weChatId: String,
    qqId: String,
    private val passportConfigProvider: IPassportConfigProvider
) : PassportService {

    /**
     * This flag is written only by loadAccount. It is true when children were empty or the account
     * was inactive, and false otherwise; it stays false until loadAccount first succeeds.
     */
    private var firstLogin = false

    /**
     * This flag is set true on quick-login init success and false on init error. quickLoginPreload
     * reads it, and while it is false every preload fails at once through onInitError.
     */
    var preloadReady = false

    /**
     * Risk control is configured before the login library, and both run once per instance. Because
     * getOrCreate builds a single instance, this setup runs once per process.
     */
    init {
        initRiskControl(application, debug, deviceId, httpClient, passportConfigProvider)
        initLoginService(application, weChatId, qqId, passportConfigProvider)
    }

    /**
     * Only types 1, 2 and 4 are routed, to the Weibo, QQ and WeChat bind calls, each with a
     * strategy built for the same type. Any other type is only logged as an error, so the callback
     * receives nothing.
     */
    override fun bind3rdParty(activity: Activity, type: Int, callback: IDataCallBackUseLogin<BaseResponse>) {
        Logger2.log("PassportService", "bind3rdPart loginType=$type >>> ")
        when (type) {
            1 ->
                LoginService.getInstance().bindWeibo(activity, createBindStrategy(1), CallbackWrapper(this, callback))
            2 ->
                LoginService.getInstance().bindQQ(activity, createBindStrategy(2), CallbackWrapper(this, callback))
            4 ->
                LoginService.getInstance().bindWx(activity, createBindStrategy(4), CallbackWrapper(this, callback))
            else ->
                Logger2.logError("PassportService", Throwable("TYPE $type IS NOT SUPPORTED !!!"))
        }
    }

    /**
     * This sends no extra parameters and uses the login library's shared request data, which
     * forwards through the config provider set up in initLoginService.
     */
    override fun getBindStatus(callback: IDataCallBackUseLogin<BindStatusResult?>) {
        Logger2.log("PassportService", "getBindStatus  >>> ")
        LoginRequest.getBindStatus(LoginService.getInstance().rquestData, emptyMap(), callback)
    }

    /**
     * A null code or "86" returns the bare number; any other code is joined with a hyphen. For
     * example, ("852", "12345") gives "852-12345", and (null, "12345") gives "12345".
     */
    override fun getPhoneNumWithCountryCode(countryCode: String?, phoneNum: String): String =
        if ("86" == countryCode || countryCode == null) phoneNum else "$countryCode-$phoneNum"

    /**
     * Asks the account service to create the given child, then checks the children list before
     * reporting. An SSO caller gets a null sign, while a non-SSO caller gets the string returned
     * by the service. If the list is still empty, the outcome is left to loadAccountAgain.
     */
    private fun addDefaultChild(
        isSso: Boolean, defaultChild: Child?,
        successAction: (sign: String?) -> Unit, errorAction: (code: Int, message: String?) -> Unit
    ) {
        Logger2.log("PassportService", "addDefaultChild isSso=$isSso defaultChild=$defaultChild")
        accountService.addChildAutomatic(defaultChild, object : TingService.ServiceCallback<String>() {
            override fun doOnSuccess(data: String?) {
                Logger2.log("PassportService", "addDefaultChild doOnSuccess >>> data=$data")
                if (!accountService.children.isNullOrEmpty()) {
                    Logger2.log("PassportService", "addDefaultChild doOnSuccess returned")
                    if (isSso) {
                        successAction(null)
                    } else {
                        successAction(data)
                    }
                } else {
                    loadAccountAgain(isSso, successAction, errorAction)
                }
            }

            // A failed child creation logs the user out before reporting code -1, so the caller
            // never continues with a half-set-up session.
            override fun doOnError(error: Throwable?) {
                Logger2.log("PassportService", "addDefaultChild doOnError error=" + error?.message)
                accountService.logout(null)
                errorAction(-1, error?.message)
            }
        })
    }

    /**
     * The stored preference selects the verifier implementation: 2 picks the alternative one, and
     * any other value, including the default 0, picks the other.
     */
    override fun initQuickLogin(context: Context) {
        // a stored value of 2 selects the alternative quick login channel
        val loginVerifier: LoginVerifier<QuickLoginConfig> =
            if (PreferenceStore.getInstance().getInt("quick_login_service", 0) == 2) MobtechQuickLoginImpl() else JVerifyQuickLoginImpl()
        // The delegate must be set before login, because login, verify and preVerify are all
        // called on the proxy.
        LoginVerifierProxy.getInstance().setDelegate(loginVerifier)
        LoginVerifierProxy.getInstance().login(context, object : QuickLoginConfig {
            override fun getAppKey(): String {
                return "YOUR_QUICK_LOGIN_APP_KEY"
            }

            override fun getJAppKey(): String {
                return "YOUR_QUICK_LOGIN_J_APP_KEY"
            }

        }, object : InitCallback {
            // Once init succeeds, preloadReady is set first, because quickLoginPreload rejects
            // calls while it is false. The preload is then wrapped in a Single so it can be given
            // a timeout and retried.
            override fun onInitSuccess() {
                preloadReady = true
                QuickLoginLogger.logQuickLogin("init success")
                // Each retry subscribes again and so runs this block again, issuing a fresh
                // preVerify. A 3000 ms timeout applies to each attempt, and retry(2) allows at
                // most three attempts. The subscription runs on the main thread.
                Single.create<Unit> { emitter ->
                    quickLoginPreload(context, object : OnQuickLoginPreVerifyCallback {
                        override fun onInitError(code: Int, message: String?) {
                            QuickLoginLogger.logQuickLogin("init error: ${message}")
                            emitter.onError(Throwable("init error: ${message}"))
                        }

                        override fun onPreloadSuccess(result: PreVerifyResultParcel) {
                            QuickLoginLogger.logQuickLogin("preload success: $result")
                            emitter.onSuccess(Unit)
                        }

                        override fun onPreloadError(code: Int, message: String?) {
                            QuickLoginLogger.logQuickLogin("preload error: ${message}(${code})")
                            emitter.onError(Throwable("preload error: ${message}(${code})"))
                        }
                    })
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).timeout(3000, TimeUnit.MILLISECONDS).retry(2).subscribe()
            }

            // A failed init clears preloadReady, so later quickLoginPreload calls fail at once
            // with onInitError.
            override fun onInitError(code: Int, message: String?) {
                preloadReady = false
                QuickLoginLogger.logQuickLogin("init error: ${message}(${code})")
            }
        })
    }

    /**
     * Fetches the bind status and stores it with the account service. pullDoneAction runs exactly
     * once on every path, whether the fetch succeeds, returns no statuses, or fails, so callers
     * can always continue.
     */
    fun getBindStatusWhenLoginSuccess(isSso: Boolean, pullDoneAction: () -> Unit) {
        Logger2.log("PassportService", "getBindStatusWhenLoginSuccess >>>> ")
        getBindStatus(object : IDataCallBackUseLogin<BindStatusResult?> {
            override fun onSuccess(result: BindStatusResult?) {
                Logger2.log("PassportService", "getBindStatusWhenLoginSuccess onSuccess >>>")
                if (result?.bindStatuses != null) {
                    val infos = ArrayList<Account.ThirdPartyUserInfo>()
                    for (it in result.bindStatuses) {
                        infos += Account.ThirdPartyUserInfo().apply {
                            thirdpartyName = it.thirdpartyName
                            thirdpartyNickname = it.nickname
                            // Weixin and qzone ids come from the login-flag mapping registered in
                            // initLoginService, while tSina uses the literal 1. Any other name
                            // gets -1.
                            thirdpartyId = when (it.thirdpartyName) {
                                "weixin" -> getKidThirdId(4)
                                "qzone" -> getKidThirdId(2)
                                "tSina" -> 1
                                else -> -1//兜底
                            }
                        }
                    }
                    accountService.update3rdBindInfo(infos, isSso)
                    Logger2.log("PassportService", "3rd info loaded >>>")
                } else {
                    Logger2.log("PassportService", "no 3rd info >>> ")
                    // Both a missing status list and a failed request store null, so stale
                    // bindings are not kept.
                    accountService.update3rdBindInfo(null, isSso)
                }
                pullDoneAction()
            }

            override fun onError(code: Int, message: String?) {
                Logger2.log("PassportService", "getBindStatusWhenLoginSuccess onError >>> code=$code message=$message")
                accountService.update3rdBindInfo(null, isSso)
                pullDoneAction()
            }
        })
    }

    /**
     * The environment type maps to a login environment id: 1 gives 1, 6 gives 3, and every other
     * value gives 2.
     */
    private fun initLoginService(application: Application, weChatId: String, qqId: String, provider: IPassportConfigProvider) {
        ConstantsForLogin.environmentId = when (environmentType) {
            1 -> 1
            6 -> 3
            else -> 2
        }
        ConstantsForLogin.initWeiXinRegisterInfo(weChatId)
        ConstantsForLogin.initQQRegisterInfo(qqId)
        // Registers the login-flag to third-id pairs that getKidThirdId later looks up through
        // getThirdIdByLoginFlag.
        ConstantsForLogin.initLoginFlagToThirdId(mapOf(
            2 to 26,
            4 to 27))
        // All login-library HTTP goes through this adapter, which calls the provider's synchronous
        // get and JSON post. Because the calls are blocking, the library must call them off the
        // main thread.
        LoginService.getInstance().init(application, object : IRequestData {
            override fun get(url: String, params: Map<String, String>?): String =
                provider.getSync(url, params)

            override fun postByJson(url: String, params: Map<String, String>?): String =
                provider.postByJsonSync(url, params)

            override fun getContext(): Application = application
        })
        // The lambda is passed rather than a value, so the version gate is evaluated by the verify
        // manager when it calls it, not fixed here.
        VerifyManager.init(LOGIN_GEETEST_CAPTCHA_ID) { isGeetestEnabledForVersion() }
    }

    /**
     * Runs in two steps. First the SMS code is verified to obtain a key, then bindPhone is sent
     * with that key, the bizKey and forceBind as the text "true" or "false". A verification
     * failure goes straight to the callback's onError without binding.
     */
    override fun loginAfterBindPhone(
        phone: String, smsCode: String, bizKey: String, forceBind: Boolean, callback: IDataCallBackUseLogin<String>
    ) {
        Logger2.log("PassportService", "bindPhone >>> phone=$phone bizKey=$bizKey forceBind=$forceBind")
        verifySms(phone, smsCode, { smsKey ->
            val params = mapOf(
                "mobile" to phone,
                "smsKey" to smsKey,
                "bizKey" to bizKey,
                "forceBind" to forceBind.toString()
            )
            LoginRequest.bindPhone(LoginService.getInstance().rquestData, params, PassportLoginCallback(this@PassportServiceImpl, callback))
        }) { code, message ->
            callback.onError(code, message)
        }
    }

    /**
     * Has the same two-step shape as loginAfterBindPhone, but the phone cipher is sent as the
     * mobile value, and the login request carries only the verified key and the bizKey.
     */
    override fun loginAfterVerifySmsAndLoginOnly3rd(
        phoneCipher: String, smsCode: String, bizKey: String, callback: IDataCallBackUseLogin<String>
    ) {
        Logger2.log("PassportService", "verifySmsAndLoginOnly3rd >>> phoneCipher=$phoneCipher bizKey=$bizKey")
        verifySms(phoneCipher, smsCode, { smsKey ->
            val params = mapOf("smsKey" to smsKey, "bizKey" to bizKey)
            LoginRequest.loginValidateMobile(LoginService.getInstance().rquestData, params, PassportLoginCallback(this@PassportServiceImpl, callback))
        }) { code, message ->
            callback.onError(code, message)
        }
    }

    /**
     * The wrapper is created with bindRequired false and told the login began before verification
     * starts. A failure at the verifier stage carries a fixed user-facing message. A failure while
     * handling the verify result passes a null message.
     */
    override fun loginQuickly(callback: PassportCallback) {
        val loginCallback = XmLoginCallbackWrapper(this, false, callback).apply {
            onLoginBegin()
        }
        LoginVerifierProxy.getInstance().verify(application.applicationContext, object : VerifyCallback {
            override fun onSuccess(verifyResult: VerifyResult?) {
                QuickLoginLogger.logQuickLogin("verify success")
                LoginVerifierProxy.getInstance().handleVerifyResult(verifyResult, object : IDataCallBackUseLogin<LoginInfoModelNew?> {
                    override fun onSuccess(loginInfoModel: LoginInfoModelNew?) {
                        QuickLoginLogger.logQuickLogin("quick login success, uid=${loginInfoModel?.uid}")
                        loginCallback.onXMLoginSuccess(loginInfoModel, null)
                    }

                    override fun onError(code: Int, message: String?) {
                        QuickLoginLogger.logQuickLogin("quick login failed, code=$code, msg=$message")
                        loginCallback.onLoginFailed(LoginFailMsg(code, null))
                    }
                })
            }

            override fun onFailure(code: Int, message: String?) {
                QuickLoginLogger.logQuickLogin("verify failed, code=$code, msg=$message")
                loginCallback.onLoginFailed(LoginFailMsg(code, "网络问题登录失败，请使用其他方式登录"))
            }
        })
    }

    /**
     * Hands the phone and code to the library's quick login, with a wrapper that carries
     * bindRequired and this instance.
     */
    override fun loginWithPhone(
        fragmentActivity: FragmentActivity, bindRequired: Boolean, phone: String, smsCode: String, callback: PassportCallback
    ) {
        Logger2.log("PassportService", "loginWithPhone >>> phone=$phone")
        LoginService.getInstance().loginQuick(
            fragmentActivity, phone, smsCode, XmLoginCallbackWrapper(this, bindRequired, callback))
    }

    /**
     * The strategy factory is created fresh on each call; the type chooses the third-party SDK
     * within the login library.
     */
    override fun loginWithThirdSdk(
        bindRequired: Boolean, type: Int, activity: FragmentActivity, callback: PassportCallback
    ) {
        LoginService.getInstance().loginWithThirdSdk(
            type, LoginStrategyFactory(), activity, XmLoginCallbackWrapper(this, bindRequired, callback))
    }

    override fun logout(callback: TingService.Callback<Void>) {
        accountService.logout(callback)
    }

    /**
     * Online mode is on only when environmentType is 1. The URL resolver ignores its argument and
     * always returns the HTTP client's cookie string.
     */
    private fun initRiskControl(
        application: Application, isDebug: Boolean, oaid: String, httpClient: ServiceHttpClient, provider: IPassportConfigProvider
    ) {
        val config = RiskVerifyConfig.Builder()
            .debug(isDebug)
            .online(environmentType == 1)
            .urlResolver(object : RiskVerifyConfig.UrlResolver {
                override fun resolve(url: String?): String? =
                    httpClient.buildCookie()
            })
            .callback(object : RiskVerifyConfig.Callback2 {
            })
            .build()
        RiskVerifyManager.getInstance().init(application, config)
    }

    /**
     * Returns true only when the remote config exists, its android_version is non-blank and
     * converts to a positive number, and the app's version number is at least that value. A
     * missing config, a blank or non-positive version, or any thrown exception gives false.
     */
    private fun isGeetestEnabledForVersion(): Boolean {
        return try {
            val config = GetConfigHolder.listener?.getConfigJson("LoginGeetestVerifyEnable")
                ?: return false
            val androidVersion = config.optString("android_version")
            if (androidVersion == null || androidVersion.isBlank()) return false
            val androidVersionNumber = androidVersion.versionToNumber()
            if (androidVersionNumber <= 0) return false
            val currentVersionNumber = passportConfigProvider.versionName.versionToNumber()
            return currentVersionNumber >= androidVersionNumber
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }

    /**
     * Loads the children, then picks a path. An active account that has children reports success
     * right away. Otherwise the account is marked as a first login and, when the provider supplies
     * a default child, one is added through addDefaultChild. Without a default child,
     * success(null) is still reported, for SSO and non-SSO alike.
     */
    fun loadAccount(
        isSso: Boolean, success: (sign: String?) -> Unit, error: (code: Int, message: String?) -> Unit
    ) {
        Logger2.log("PassportService", "loadAccount >>> isSso=$isSso ")
        accountService.loadChildren(object : TingService.ServiceCallback<Void>() {
            override fun doOnSuccess(data: Void?) {
                Logger2.log("PassportService", "loadAccount doOnSuccess >>>  ${accountService.isAccountNotActiveInKid}")
                if (!accountService.children.isNullOrEmpty() && !accountService.isAccountNotActiveInKid) {//有宝贝并且是激活的
                    firstLogin = false
                    Logger2.log("PassportService", "loadAccount doOnSuccess >>> children is not empty, return")
                    success(null)
                } else {//宝贝为空或账号未激活，自动添加默认宝贝
                    firstLogin = true
                    val defaultChild = passportConfigProvider.getDefaultChild()
                    if (defaultChild != null) {
                        addDefaultChild(isSso, defaultChild, success, error)
                    } else {
                        if (isSso) {
                            Logger2.log("PassportService", "loadAccount doOnSuccess >>> children is empty, return due to isSso")
                            success(null)
                        } else {
                            Logger2.log("PassportService", "loadAccount doOnSuccess >>> children is empty, no default child, return")
                            success(null)
                        }
                    }
                }
            }

            // A failed load logs the user out and reports code -1 with the throwable's message,
            // which may be null.
            override fun doOnError(throwable: Throwable?) {
                throwable?.printStackTrace()
                Logger2.log("PassportService", "loadAccount doOnError >>> error=" + throwable?.message)
                accountService.logout(null)
                error(-1, throwable?.message)
            }
        })
    }

    /**
     * This is the second read after a default child was added. Unlike loadAccount, an empty list
     * here is an error with code -1 rather than a success, and a load failure also logs the user
     * out.
     */
    private fun loadAccountAgain(
        isSso: Boolean, successAction: (sign: String?) -> Unit, errorAction: (code: Int, message: String?) -> Unit
    ) {
        Logger2.log("PassportService", "loadAccountAgain >>> ")
        accountService.loadChildren(object : TingService.ServiceCallback<Void?>() {
            override fun doOnError(error: Throwable?) {
                Logger2.log("PassportService", "loadAccountAgain doOnError error=" + error?.message)
                accountService.logout(null)
                errorAction(-1, error?.message)
            }

            override fun doOnSuccess(data: Void?) {
                if (!accountService.children.isNullOrEmpty()) {
                    Logger2.log("PassportService", "loadAccountAgain doOnSuccess >>> success")
                    successAction(null)
                } else {
                    Logger2.log("PassportService", "loadAccountAgain doOnSuccess >>> error due to none child")
                    errorAction(-1, "children is empty")
                }
            }
        })
    }

    /**
     * If quick-login init has not succeeded, this reports onInitError(-1, ...) without calling the
     * verifier. A null pre-verify result is routed through onFailure, so the caller sees
     * onPreloadError(-1, ...) rather than a null parcel.
     */
    override fun quickLoginPreload(context: Context, callback: OnQuickLoginPreVerifyCallback) {
        if (!preloadReady) {
            callback.onInitError(-1, "一键登录初始化失败")
            return
        }
        LoginVerifierProxy.getInstance().preVerify(context, object : PreVerifyCallback {
            override fun onSuccess(result: PreVerifyResult?) {
                if (result == null) {
                    onFailure(-1, "预取号结果返回null")
                } else {
                    callback.onPreloadSuccess(PreVerifyResultParcel.convert(result))
                }
            }

            override fun onFailure(code: Int, message: String?) {
                callback.onPreloadError(code, message)
            }
        })
    }

    /**
     * Only a non-null model whose ret is not 20004 gets its basic info stored and its bindings
     * fetched. Every other case goes straight to pullDoneAction, so the action always runs once.
     */
    fun pull3rdPartyBindInfo(loginInfoModel: LoginInfoModelNew?, pullDoneAction: () -> Unit) {
        Logger2.log("PassportService", "pull3rdPartyBindInfo >>> ret=${loginInfoModel?.ret}")
        if (loginInfoModel != null && loginInfoModel.ret != 20004) {
            updateBasicAccountInfo(loginInfoModel)
            getBindStatusWhenLoginSuccess(false, pullDoneAction)
        } else {
            pullDoneAction()
        }
    }

    /**
     * The send type from the caller selects the library's SMS kind, and the phone is sent as the
     * mobile parameter.
     */
    private fun sendSmsCode(
        activity: FragmentActivity, @LoginRequest.SendSmsType sendType: Int, phone: String?, callback: IDataCallBackUseLogin<BaseResponse>
    ) {
        val params = mapOf("mobile" to phone, "sendType" to "1")
        LoginRequest.sendSms(activity, sendType, LoginService.getInstance().rquestData, params, callback)
    }

    /**
     * The bind, login and verify variants differ only in the send type passed: 3, 1 and 5.
     */
    override fun sendVerifyCode2Bind(fragmentActivity: FragmentActivity, phone: String, callback: IDataCallBackUseLogin<BaseResponse>) {
        Logger2.log("PassportService", "sendVerifyCode2Bind >>> phone=$phone")
        sendSmsCode(fragmentActivity, 3, phone, callback)
    }

    override fun sendVerifyCode2Login(fragmentActivity: FragmentActivity, phone: String, callback: IDataCallBackUseLogin<BaseResponse>) {
        Logger2.log("PassportService", "sendVerifyCode2Login >>> phone=$phone")
        sendSmsCode(fragmentActivity, 1, phone, callback)
    }

    override fun sendVerifyCode2Verify(fragmentActivity: FragmentActivity, phoneCipher: String, callback: IDataCallBackUseLogin<BaseResponse>) {
        Logger2.log("PassportService", "sendVerifyCode2Verify >>> phoneCipher=$phoneCipher")
        sendSmsCode(fragmentActivity, 5, phoneCipher, callback)
    }

    /**
     * A null model does nothing. setPwd is the inverse of toSetPwd, so a model that asks to set a
     * password records that none is set yet.
     */
    private fun updateBasicAccountInfo(loginInfoModel: LoginInfoModelNew?) {
        loginInfoModel?.let {
            val entity = Account.BasicInfo().apply {
                if (it.toSetPwd) {
                    setPwd = false
                } else {
                    setPwd = true
                }
                mPhone = it.mobileMask
                token = it.token
                uid = it.uid
                openId = it.openid
            }
            accountService.updateAccount(entity)
        }
    }

    /**
     * The caller's login flag is first turned into a third id through the registered mapping.
     */
    override fun unbind3rd(type: Int, callback: IDataCallBackUseLogin<BaseResponse>) {
        LoginRequest.unBindThird(LoginService.getInstance().rquestData, getKidThirdId(type), emptyMap(), CallbackWrapper(this, callback))
    }

    /**
     * A response whose bizKey is null or empty is reported as error -1, even though the request
     * succeeded. In the success branch that check has already shown the response is not null, so
     * the non-null assertion holds. The key passed on is what callers name smsKey.
     */
    private fun verifySms(
        phone: String?, smsCode: String?, successAction: (bizKey: String) -> Unit, errorAction: (code: Int, message: String?) -> Unit
    ) {
        Logger2.log("PassportService", "verifySms >>> phone=$phone")
        val params = mutableMapOf("mobile" to phone, "code" to smsCode)
        LoginRequest.verifySms(LoginService.getInstance().rquestData, params, object : IDataCallBackUseLogin<VerifySmsResponse?> {
            override fun onSuccess(response: VerifySmsResponse?) {
                Logger2.log("PassportService", "verifySms onSuccess >>> bizKey=${response?.bizKey}")
                if (response?.bizKey.isNullOrEmpty()) {
                    errorAction(-1, "验证短信失败:(")
                } else {
                    successAction(response!!.bizKey)
                }
            }

            override fun onError(code: Int, message: String?) {
                Logger2.log("PassportService", "verifySms onError >>> code=$code message=$message")
                errorAction(code, message)
            }
        })
    }

    override fun verifyQRCode(url: String, callback: IDataCallBackUseLogin<BaseResponse>) {
        LoginRequest.requestQRResult(LoginService.getInstance().rquestData, url, callback)
    }

    /**
     * Looks up the id in the mapping registered in initLoginService, so flag 2 or 4 resolves to
     * its registered pair.
     */
    override fun getKidThirdId(type: Int): Int =
        ConstantsForLogin.getThirdIdByLoginFlag(type)

    override fun isFirstLogin(): Boolean {
        return firstLogin
    }

    private fun createBindStrategy(type: Int): AbBindStrategy {
        return BindStrategyFactory().createBindStrategy(type)
    }

    override fun setSpecialRetCodeHandler(reference: WeakReference<IHandleRequestCode>?) {
        LoginRequest.setHandleRequestCode(reference)
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * published instance. The second read inside the lock stops two threads from both constructing
     * one.
     */
    companion object {

        private const val LOGIN_GEETEST_CAPTCHA_ID = "YOUR_GEETEST_CAPTCHA_ID"

        @Volatile
        private var instance: PassportServiceImpl? = null

        /**
         * Once an instance exists, the arguments of later calls are ignored and the first instance
         * is returned.
         */
        fun getOrCreate(
            application: Application,
            accountService: AccountService,
            debug: Boolean,
            environmentType: Int,
            httpClient: ServiceHttpClient,
            deviceId: String,
            weChatId: String,
            qqId: String,
            configProvider: IPassportConfigProvider,
        ): PassportServiceImpl = getInstance() ?: synchronized(PassportServiceImpl::class) {
            getInstance() ?: PassportServiceImpl(application, accountService,
                debug, environmentType, httpClient, deviceId, weChatId, qqId, configProvider
            ).also { setInstance(it) }
        }

        /**
         * Returns null until getOrCreate has run once.
         */
        fun getInstance() = instance

        private fun setInstance(instance: PassportServiceImpl) {
            this.instance = instance
        }

    }

}
