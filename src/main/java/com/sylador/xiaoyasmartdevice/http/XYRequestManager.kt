/*
 * Wraps the HTTP calls the app makes to the device platform: a three-step login chain, a
 * device-code request, the mounted speaker list, the connection status, the beginner-guide queries
 * and a VIP end-time lookup. Most query calls run inside the callback of
 * XYTokenCheckManager.getXYOSCommonRequest, which hands them a base parameter map. They add an
 * intent JSON from CommonParamsUtil and a sig from SignatureUtil, then post to the invoke URL.
 * Login runs getSsoCodeAccessToken, then getEvtaRiaToken, then getSmartDeviceOsClientSecret, and
 * later requests read what each step saves through XYConstant and XYAccountManager. Blocking posts
 * are parsed by BaseTingService.ResponseConverter and async posts by ApiCallback subclasses, whose
 * handleWrapper turns the wrapper into the result type.
 */
package com.sylador.xiaoyasmartdevice.http

import android.os.Build
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.bleconnect.account.XYAccountManager
import com.sylador.xiaoyasmartdevice.bleconnect.newguide.bean.BeginnerInfoListBean
import com.sylador.xiaoyasmartdevice.data.IntentActions
import com.sylador.xiaoyasmartdevice.data.Slots
import com.sylador.xiaoyasmartdevice.data.bean.BeginnerClickFeedbackBean
import com.sylador.xiaoyasmartdevice.data.bean.ChildXmVipTimeBean
import com.sylador.xiaoyasmartdevice.data.bean.ConnectedStatus
import com.sylador.xiaoyasmartdevice.utils.CommonParamsUtil
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.data.bean.SpeakerInfo
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.util.SerialInfo
import com.ximalaya.ting.android.framework.util.MD5
import com.ximalaya.ting.android.framework.util.gson.GsonSingleton
import com.ximalaya.ting.android.framework.util.sign.SignatureUtil
import com.ximalaya.ting.android.framework.data.bean.XYDeviceResultBean
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.data.web.internal.BaseTingService
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.BeginnerInitBean
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XMRequestBean
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XMResponseBean
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XYAuthorizeBean
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XYOsBean
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.EvtaRiaAccessTokenWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XmlyAuth2SsoTokenBean
import com.ximalaya.ting.kid.domain.exception.BusinessException
import com.ximalaya.ting.kid.domain.exception.common.ServerError
import com.ximalaya.ting.kid.domain.service.TingService
import app.request3.UrlProvider
import app.error.ApiException2
import app.device2.AppInfoUtil
import app.device2.TextCheckUtil
import java.util.HashMap
import java.util.UUID
import okhttp3.Response

/**
 * The only instance state is the async login listener. The query methods keep nothing between
 * calls and report only through the callback given to each call.
 */
class XYRequestManager {

    /**
     * Listener for the async loginXY. It is called from inside the task given to
     * HandlerManager.postOnBackgroundThread, so a listener that updates UI has to switch threads
     * itself.
     */
    interface ILoginState {
        fun onSuccess()

        fun onFault()
    }

    /**
     * Read at each report point, not captured when the task starts. Calling removeLoginState
     * mid-run therefore silences the rest of that run, and a second loginXY call redirects the
     * reports of a run still in flight to the new listener.
     */
    private var mILoginState: ILoginState? = null

    //重新获取小雅OS密钥
    private fun getSmartDeviceOsClientSecret() {
        // The base map comes from XYTokenCheckManager.getXYOSClientSecret. The intent is put in
        // before the sig, so the sig is computed over a map that already holds the intent, and
        // moving the sig line earlier would leave the intent out of it.
        val params = XYTokenCheckManager.getXYOSClientSecret()
        val intent = CommonParamsUtil.buildActionIntentJson(IntentActions.GET_CLENT_SECRET)
        params["intent"] = intent
        val sig = SignatureUtil.defaultClientSecretSig(params)
        params["sig"] = sig
        // Blocking post on the calling thread. Any exception from it or from the converter
        // propagates to loginXY, which turns it into a fault or a null result.
        val response: Response = ServiceHttpClient.getInstance().postFormSync(UrlProvider.getInstance().getInvokeUrl(), params)
        val resultBean: XYOsBean = object : BaseTingService.ResponseConverter<XYOsBean, XYOsBean>(response) {
            override fun handleWrapper(baseWrapper: XYOsBean): XYOsBean {
                return baseWrapper
            }
        }.convert()
        // The data element must be a JSON object for getAsJsonObject. Gson then reads it as a map,
        // which is stored as a whole.
        val data = resultBean.getResponse().getData().getAsJsonObject()
        val map = GsonSingleton.get().fromJson(data, Map::class.java) as MutableMap<String, String>
        // getDeviceCode later reads this map through XYConstant.getMapOsClientSecret, keyed by the
        // OS client id.
        XYConstant.saveMapOsClientSecret(map)
    }

    private fun getSsoCodeAccessToken(): XmlyAuth2SsoTokenBean? {
        val account = AccountManager.getInstance().getAccount()
        // The SSO code is the account id, an ampersand, then the account token. For example, id 42
        // with token abc gives 42&abc.
        val ssoToken = account.id.toString() + "&" + account.basicInfo.token
        // Dashes are stripped from a random UUID, leaving 32 hex characters. Two calls within the
        // same millisecond still carry different nonces and so different signatures.
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val params: MutableMap<String, String> = HashMap()
        params["client_id"] = UrlProvider.getInstance().getSsoClientId()
        params["device_id"] = TextCheckUtil.getDeviceId()
        params["grant_type"] = "mobile_exchange"
        params["sso_code"] = ssoToken
        params["timestamp"] = System.currentTimeMillis().toString()
        params["nonce"] = nonce
        // Signed with the app secret over every field put so far. The sig is added only
        // afterwards, so it is never part of its own input.
        val sig = SignatureUtil.generateSignature(UrlProvider.getInstance().getAppSecret(), params)
        params["sig"] = sig
        val response = ServiceHttpClient.getInstance().postFormSync(UrlProvider.getInstance().getSsoCodeTokenUrl(), params)
        // handleWrapper converts the token wrapper into the SSO bean. Both login paths check the
        // result for null, for session validity and for an empty uid before using it.
        return object : BaseTingService.ResponseConverter<XmlyAuth2SsoTokenBean, EvtaRiaAccessTokenWrapper>(response) {
            override fun handleWrapper(baseWrapper: EvtaRiaAccessTokenWrapper): XmlyAuth2SsoTokenBean {
                return baseWrapper.convert()
            }
        }.convert()
    }

    /**
     * Requests the Evtaria OS token using the SSO token bean. This blocks, and it returns null when
     * the response or its data is missing.
     */
    private fun getEvtaRiaToken(ssoTokenBean: XmlyAuth2SsoTokenBean): XMResponseBean.ResponseBean.DataBean? {
        // The SSO fields go twice: into requestBean, which sign reads, and into requestParams,
        // which is what gets posted. A field changed in one place and not the other makes the
        // posted sig describe values other than those posted.
        val account = AccountManager.getInstance().getAccount()
        val requestBean = XMRequestBean()
        requestBean.setThirdUid(ssoTokenBean.uid.toString())
        requestBean.setThirdAccessToken(ssoTokenBean.token)
        requestBean.setThirdRefreshToken(ssoTokenBean.getRefreshToken())
        requestBean.setSsoToken(account.basicInfo.token)
        requestBean.setThirdScope(ssoTokenBean.getScope())
        // The expiry is set as an Int on the bean here, but goes into the form map below as the
        // string form of the original value.
        requestBean.setThirdAccessTokenExpiresTime(ssoTokenBean.getExpiresIn().toInt())
        // XM后台固定值
        requestBean.setOsClientSecret("YOUR_OS_CLIENT_SECRET")
        val paramsBean = XMRequestBean.ParamsBean()
        paramsBean.setOs_client_id("YOUR_OS_CLIENT_ID")
        paramsBean.setOs_access_token("")
        paramsBean.setDevice_type(1)
        paramsBean.setDevice_id(TextCheckUtil.getDeviceId())
        // WEB固定值
        paramsBean.setSysType(1)
        paramsBean.setAppVersion(SerialInfo.getVersionName(SmartDeviceApplication.getApplication()))
        paramsBean.setSysVersion(Build.VERSION.RELEASE)
        // Seconds, not milliseconds: the epoch millis are divided by 1000, so 1700000000123 ms
        // becomes 1700000000.
        paramsBean.setDt(System.currentTimeMillis() / 1000)
        paramsBean.setSpeakerVersion("")
        paramsBean.setRomVersion("")
        paramsBean.setSn("")
        requestBean.setParams(paramsBean)
        // sign fills requestBean.sig using MD5 and Gson through this adapter. It is called only
        // after every field, params included, has been set on the bean.
        requestBean.sign(object : XMRequestBean.RequestAdapter {
            override fun md5(rawText: String): String {
                return MD5.md5(rawText)
            }

            override fun toJson(`object`: Any): String {
                return GsonSingleton.get().toJson(`object`)
            }
        })
        // paramsBean is serialized with the same Gson singleton that the adapter uses. The posted
        // params therefore come from the same serializer as the signing input.
        val params = GsonSingleton.get().toJson(paramsBean)
        val requestParams: MutableMap<String, String> = HashMap()
        requestParams["thirdUid"] = ssoTokenBean.uid.toString()
        requestParams["ssoToken"] = account.basicInfo.token
        requestParams["thirdAccessToken"] = ssoTokenBean.token
        requestParams["thirdRefreshToken"] = ssoTokenBean.getRefreshToken()
        requestParams["thirdScope"] = ssoTokenBean.getScope()
        requestParams["thirdAccessTokenExpiresTime"] = ssoTokenBean.getExpiresIn().toString()
        requestParams["params"] = params
        requestParams["sig"] = requestBean.sig
        val response = ServiceHttpClient.getInstance().postFormSync(UrlProvider.getInstance().getAppLoginUrl(), requestParams)
        val resultBean = object : BaseTingService.ResponseConverter<XMResponseBean, XMResponseBean>(response) {
            override fun handleWrapper(baseWrapper: XMResponseBean): XMResponseBean {
                return baseWrapper
            }
        }.convert()
        // The ?. chain yields null for a missing result, response or data. Both loginXY versions
        // read that null as no token issued.
        return resultBean?.getResponse()?.getData()
    }


    /**
     * Any exception from the post or from parsing is reported through onError.
     */
    fun getBeginnerInfoList(callback: IDataCallBack<BeginnerInfoListBean?>) {
        XYTokenCheckManager.getXYOSCommonRequest(object : XYRequestCallBack() {
            // Runs only once the token check has produced the base map. A failure in that check
            // goes to onError with its code and message unchanged.
            override fun onResponse(requestParams: HashMap<String, String>) {
                val intent = CommonParamsUtil.buildActionIntentJson(IntentActions.BEGINNER_INFO_LIST, Slots.SlotsCommonParams())
                requestParams["intent"] = intent
                // The intent must already be in the map when the sig is computed, which is why the
                // sig is put last.
                val sig = SignatureUtil.domainIntentSig(requestParams)
                requestParams["sig"] = sig
                val beginnerInfoListBean = try {
                    // This post blocks whichever thread delivers the token-check callback.
                    val response: Response = ServiceHttpClient.getInstance().postFormSync(UrlProvider.getInstance().getInvokeUrl(), requestParams)
                    object : BaseTingService.ResponseConverter<BeginnerInfoListBean?, XYOsBean>(response) {
                        override fun handleWrapper(baseWrapper: XYOsBean): BeginnerInfoListBean {
                            // The beginner list is parsed by Gson from the data element of the
                            // response wrapper.
                            return GsonSingleton.get().fromJson(baseWrapper.response.data, BeginnerInfoListBean::class.java)
                        }
                    }.convert()
                } catch (e: Exception) {
                    // A ServerError keeps the server's code. Any other exception, such as an IO or
                    // parse failure, is reported with -1.
                    if (e is ServerError) {
                        callback.onError(e.code, e.message)
                    } else {
                        callback.onError(-1, e.message)
                    }
                    // Returning here skips onSuccess, so each request ends in either onError or
                    // onSuccess, not both.
                    return
                }
                callback.onSuccess(beginnerInfoListBean)
            }

            override fun onFailed(code: Int, message: String?) {
                callback.onError(code, message)
            }
        })
    }

    /**
     * Blocking call that returns the device code. The OS client secret is looked up in the map
     * that getSmartDeviceOsClientSecret saved during login, so the request depends on that step
     * having run.
     */
    fun getDeviceCode(ProductIdIndex:Int): XYAuthorizeBean {
        XYTokenCheckManager.getXYOSCommonRequest()

        val requestBean: XMRequestBean = XMRequestBean()

        // The secret is chosen by the current OS client id, the same id that is put into params
        // below.
        requestBean.osClientSecret = XYConstant.getMapOsClientSecret(XYConstant.getOsClientId())

        val paramsBean: XMRequestBean.ParamsBean = XMRequestBean.ParamsBean()
        paramsBean.os_client_id = (XYConstant.getOsClientId())
        paramsBean.os_access_token = (XYConstant.getAccessToken())
        paramsBean.sn = (XYConstant.getSpeakerSn())
        paramsBean.device_type = (1)
        // ProductIdIndex selects which product id XYConstant returns. It is passed through with no
        // range check here.
        paramsBean.product_id = XYConstant.getProductId(ProductIdIndex)
        paramsBean.device_id = (XYConstant.getXYDeviceID())
        paramsBean.sysType = (XYConstant.os_type.toInt())
        paramsBean.appVersion = AppInfoUtil.getVersionName(SmartDeviceApplication.getApplication())
        paramsBean.sysVersion = (Build.VERSION.RELEASE)
        paramsBean.speakerVersion = XYConstant.speakerVersion
        paramsBean.romVersion = XYConstant.getRomVersion()
        // This timestamp comes from AppInfoUtil.getTimestamp, unlike the seconds value that
        // getEvtaRiaToken computes itself.
        paramsBean.dt = AppInfoUtil.getTimestamp()
        requestBean.params = (paramsBean)

        // Signed only after every params field has been assigned, as in getEvtaRiaToken.
        requestBean.sign(object : XMRequestBean.RequestAdapter {
            override fun md5(raw: String): String {
                return MD5.md5(raw)
            }

            override fun toJson(`object`: Any): String {
                return GsonSingleton.get().toJson(`object`)
            }
        })

        val params: String = GsonSingleton.get().toJson(paramsBean)
        val requestParams: MutableMap<String, String> = HashMap()
        // Only params and sig are posted here. getEvtaRiaToken also sends the SSO fields alongside
        // them.
        requestParams["params"] = params
        requestParams["sig"] = requestBean.sig
        val response = ServiceHttpClient.getInstance().postFormSync(UrlProvider.getInstance().getDeviceCodeUrl(), requestParams)
        return object : BaseTingService.ResponseConverter<XYAuthorizeBean, XMResponseBean>(response) {
            override fun handleWrapper(baseWrapper: XMResponseBean): XYAuthorizeBean {
                // Of the whole response data, only deviceCode is kept in the returned bean.
                val dataBean: XMResponseBean.ResponseBean.DataBean = baseWrapper.response.data
                return XYAuthorizeBean(dataBean.deviceCode)
            }
        }.convert()

    }


    //获取挂载设备列表
    fun getSpeakerList(iDataCallBack: IDataCallBack<List<SpeakerInfo>?>) {
        XYTokenCheckManager.getXYOSCommonRequest(object : XYRequestCallBack() {
            // The speaker-list intent carries the mobile device id in its slots. As elsewhere, the
            // sig is computed after the intent is put.
            override fun onResponse(requestParams: HashMap<String, String>) {
                val intent = CommonParamsUtil.buildActionIntentJson(IntentActions.ACCOUNT_SPEAKER_LIST, Slots.MobileDeviceId())
                requestParams["intent"] = intent
                val sig = SignatureUtil.domainIntentSig(requestParams)
                requestParams["sig"] = sig

                // Async post: ApiCallback gets the parsed XYDeviceResultBean, handleWrapper below
                // checks it, and tingCall forwards the outcome to the Callback2 given as its
                // argument.
                ServiceHttpClient.getInstance().postFormAsync(UrlProvider.getInstance().getInvokeUrl(),requestParams,object :ApiCallback<List<SpeakerInfo>, XYDeviceResultBean>(object :TingService.Callback2<List<SpeakerInfo>>(){
                    override fun onSuccess(data: List<SpeakerInfo>) {
                        // handleWrapper already turns a missing or empty list into an error, so
                        // this branch only runs with data. The three saves happen only when a list
                        // actually came back.
                        if (!data.isEmpty()){
                            XYConstant.saveTempSpeakerInfo(data.toMutableList())
                            // saveSpeakerInfo takes no argument, so it is called right after the
                            // temporary list has been set.
                            XYConstant.saveSpeakerInfo()
                            XYConstant.clearPersonalityBean()
                        }
                        iDataCallBack.onSuccess(data)
                    }

                    override fun onError(e: Throwable?) {
                        // ApiException2 keeps its code, including code 0 for an empty list. Any
                        // other throwable goes out as -1 with its message, which may be null.
                        if (e is ApiException2){
                            iDataCallBack.onError(e.code, e.message)
                        }else{
                            iDataCallBack.onError(-1, e?.message)
                        }
                    }
                }){
                    override fun handleWrapper(wrapper: XYDeviceResultBean, tingCall: TingService.Callback<List<SpeakerInfo>>) {
                        try {
                            val speakerList = wrapper.response?.data?.speaker_list
                            // A missing response, missing data, missing list and empty list all
                            // become ApiException2 with code 0. The caller sees onError rather
                            // than a success with an empty list.
                            if (speakerList == null || speakerList.isEmpty()){
                                tingCall.onError(ApiException2(0,"没有设备数据"))
                            }else{
                                tingCall.onSuccess(speakerList)
                            }
                        } catch (e: Exception) {
                            // An exception raised inside this block, including one thrown while
                            // delivering success, is routed to onError.
                            tingCall.onError(e)
                        }
                    }

                })
            }

            override fun onFailed(code: Int, message: String?) {
                // Only the code from the token step is passed on. Its message is replaced by a
                // fixed text.
                iDataCallBack.onError(code, "Token刷新异常")
            }
        })
    }

    /**
     * Runs SSO exchange, then the Evtaria token request, then the OS secret fetch, in that order on
     * a background thread. Each step needs the result or the saved state of the one before it.
     */
    fun loginXY(iLoginState: ILoginState?) {
        // Stored before the task is posted, so the background task reports to whatever listener
        // this field holds at each report point.
        mILoginState = iLoginState
        HandlerManager.postOnBackgroundThread {
            val ssoTokenBean: XmlyAuth2SsoTokenBean
            try {
                // Step one, the blocking SSO exchange for the signed-in app account. Its failures
                // are caught below.
                val tokenBean = getSsoCodeAccessToken()
                // A null bean, an invalid session or an empty uid counts as failure. The Evtaria
                // token step is skipped.
                if (tokenBean == null || !tokenBean.isSessionValid || tokenBean.uid.length <= 0) {
                    mILoginState?.onFault()
                    return@postOnBackgroundThread
                }
                // 存储喜马拉雅SSO账户
                SsoTokenManager.getSingleInstance().saveXmlyAccessToken(tokenBean)
                // The SSO token is stored before the Evtaria step, so it stays stored even if that
                // step fails.
                XYConstant.saveXmlyAuth2SsoData(tokenBean)
                // ssoTokenBean is assigned only on this path, so the second try always receives a
                // checked, non-null bean.
                ssoTokenBean = tokenBean
            } catch (e: Exception) {
                mILoginState?.onFault()
                return@postOnBackgroundThread
            }
            // A separate try: a failure from here on reports onFault without undoing the SSO save
            // above.
            try {
                // 获取小雅TOKEN
                val xyTokenBean = getEvtaRiaToken(ssoTokenBean)
                // The access token is stored before the secret fetch. A failure in the fetch
                // leaves the token stored but still reports onFault.
                if (xyTokenBean != null) {
                    // 存储小雅TOKEN
                    XYAccountManager.setOSAccessToken(xyTokenBean)
                    // onSuccess fires after the secret fetch. If the fetch throws, the catch
                    // below calls onFault instead.

                    // 重新获取smartDeivce OS密钥
                    getSmartDeviceOsClientSecret()
                    mILoginState?.onSuccess()
                } else {
                    // A null data bean means no Evtaria token came back. Nothing from this step is
                    // stored, and the secret fetch does not run.
                    mILoginState?.onFault()
                }
            } catch (e: Exception) {
                mILoginState?.onFault()
            }
        }
    }

    fun requestConnectedStatus(requestKey: String, back: IDataCallBack<ConnectedStatus?>?) {
        // requestKey is carried in the intent slots. The token check decides whether the status
        // request is sent at all.
        XYTokenCheckManager.getXYOSCommonRequest(object : XYRequestCallBack() {
            override fun onResponse(requestMap: HashMap<String, String>) {
                val intent = CommonParamsUtil.buildActionIntentJson(
                    IntentActions.WIFI_REQUEST_CONNECTEDSTATUS,
                    Slots.ConnectedStatus(requestKey)
                )
                requestMap["intent"] = intent
                val sig = SignatureUtil.domainIntentSig(requestMap)
                requestMap["sig"] = sig
                try {
                    // Blocking post on the thread that delivers the token-check callback.
                    val response: Response = ServiceHttpClient.getInstance().postFormSync(UrlProvider.getInstance().getInvokeUrl(), requestMap)
                    // Parsed with Gson from the wrapper's data element into ConnectedStatus.
                    val status = object : BaseTingService.ResponseConverter<ConnectedStatus?, XYOsBean>(response) {
                        override fun handleWrapper(baseWrapper: XYOsBean): ConnectedStatus {
                            return GsonSingleton.get().fromJson(baseWrapper.response.data, ConnectedStatus::class.java)
                        }
                    }.convert()
                    // back is nullable. With a null back the request still runs and its result is
                    // dropped.
                    if (back != null) {
                        back.onSuccess(status)
                    }
                } catch (e: Exception) {
                    // ServerError keeps its code. Any other exception is reported as -1.
                    if (e is ServerError) {
                        if (back != null) {
                            back.onError(e.code, e.message)
                        }
                    } else {
                        back?.onError(-1, e.message)
                    }
                }
            }

            // Token-check failures keep their code, but the message is replaced by a fixed text.
            override fun onFailed(code: Int, message: String?) {
                if (back != null) {
                    back.onError(code, "Token刷新异常")
                }
            }
        })
    }


    /**
     * Blocking form of loginXY, so call it off the main thread. It returns null for an invalid SSO
     * token, a missing Evtaria token or any exception.
     */
    fun loginXY(): XMResponseBean.ResponseBean.DataBean? {
        try {
            // Same order of steps as the async loginXY, but the outcome is the return value
            // instead of listener calls.
            var ssoTokenBean: XmlyAuth2SsoTokenBean? = null
            ssoTokenBean = getSsoCodeAccessToken()
            // The same validity test as the async version. Null, an invalid session or an empty
            // uid returns null before anything is saved.
            return if (ssoTokenBean == null || !ssoTokenBean.isSessionValid || ssoTokenBean.uid.length <= 0) {
                null
            } else {
                SsoTokenManager.getSingleInstance().saveXmlyAccessToken(ssoTokenBean)
                XYConstant.saveXmlyAuth2SsoData(ssoTokenBean)
                // A null result skips both the access-token save and the secret fetch, but the SSO
                // token saved just above stays.
                val xyTokenBean = getEvtaRiaToken(ssoTokenBean)
                if (xyTokenBean != null) {
                    XYAccountManager.setOSAccessToken(xyTokenBean)
                    // An exception from the secret fetch makes this return null, even though the
                    // Evtaria token has already been stored.
                    getSmartDeviceOsClientSecret()
                }
                // Returned even when null. A null here, unlike one from the checks above, means
                // the SSO token was saved but no Evtaria token came back.
                xyTokenBean
            }
        } catch (e: java.lang.Exception) {
            // Every exception from any of the three steps ends up as this single null.
            return null
        }
    }

    // 移除回调
    fun removeLoginState() {
        // Only clears the listener. A login already running carries on and still saves its tokens,
        // but reports to nobody.
        mILoginState = null
    }

    companion object {
        @JvmStatic
        fun getVipEndTime(xmUid: Long, back: IDataCallBack<ChildXmVipTimeBean?>) {
            // The token check is still gated first, but the base map it passes in is not used.
            // Only xmlyUid is sent.
            XYTokenCheckManager.getXYOSCommonRequest(object : XYRequestCallBack() {
                override fun onResponse(map: HashMap<String, String>) {
                    val param: MutableMap<String, Any?> = HashMap()
                    param["xmlyUid"] = xmUid
                    // Sent through getAsyncWithParams to the profile URL with a single param,
                    // rather than through a signed post to the invoke URL.
                    ServiceHttpClient.getInstance()
                        .getAsyncWithParams(UrlProvider.getInstance().smartDeviceProfileUrl,
                            param,
                            object : ApiCallback<ChildXmVipTimeBean, ChildXmVipTimeBean>(
                                object : TingService.Callback2<ChildXmVipTimeBean>() {
                                    override fun doOnSuccess(data: ChildXmVipTimeBean) {
                                        back.onSuccess(data)
                                    }

                                    override fun doOnError(e: Throwable?) {
                                        // BusinessException keeps its code. Any other throwable,
                                        // including one from handleWrapper, goes out as -1 with
                                        // its message, which may be null.
                                        if (e is BusinessException) {
                                            back.onError(e.code, e.message)
                                        }else{
                                            back.onError(-1, e?.message)
                                        }
                                    }
                                }) {
                                override fun handleWrapper(
                                    wrapper: ChildXmVipTimeBean,
                                    tingCall: TingService.Callback<ChildXmVipTimeBean>
                                ) {
                                    try {
                                        // The wrapper is already the result type, so it is passed
                                        // on unchanged. The catch sends any exception raised while
                                        // delivering it to onError.
                                        tingCall.onSuccess(wrapper)
                                    } catch (e: Exception) {
                                        tingCall.onError(e)
                                    }
                                }
                            })
                }

                override fun onFailed(code: Int, message: String?) {
                    // Token-check failures keep both code and message here, unlike the other
                    // queries, which replace the message.
                    back.onError(code, message)
                }

            })


        }

        @JvmStatic
        fun getBeginnerClickFeedback(
            clickBtnId: Int,
            back: IDataCallBack<BeginnerClickFeedbackBean?>
        ) {
            XYTokenCheckManager.getXYOSCommonRequest(object : XYRequestCallBack() {
                // The clicked button id goes into the intent slots. The sig is computed after the
                // intent is put, as in the other invoke calls.
                override fun onResponse(requestParams: HashMap<String, String>) {
                    val intent = CommonParamsUtil.buildActionIntentJson(
                        IntentActions.BEGINNER_CLICK_FEEDBACK,
                        Slots.BeginnerClickFeedback(clickBtnId)
                    )
                    requestParams["intent"] = intent
                    val sig = SignatureUtil.domainIntentSig(requestParams)
                    requestParams["sig"] = sig

                    // Async post to the invoke URL. handleWrapper below turns the XYOsBean wrapper
                    // into the feedback bean.
                    ServiceHttpClient.getInstance()
                        .postFormAsync(
                            UrlProvider.getInstance().getInvokeUrl(),
                            requestParams,
                            object : ApiCallback<BeginnerClickFeedbackBean?, XYOsBean>(
                                object : TingService.Callback2<BeginnerClickFeedbackBean?>() {
                                    override fun doOnSuccess(data: BeginnerClickFeedbackBean?) {
                                        back.onSuccess(data)
                                    }

                                    override fun doOnError(e: Throwable?) {
                                        // BusinessException keeps its code. Every other throwable
                                        // is reported as -1.
                                        if (e is BusinessException) {
                                            back.onError(e.code, e.message)
                                        }else{
                                            back.onError(-1, e?.message)
                                        }
                                    }
                                }) {
                                override fun handleWrapper(
                                    wrapper: XYOsBean,
                                    tingCall: TingService.Callback<BeginnerClickFeedbackBean?>
                                ) {
                                    try {
                                        // Gson parses response.data into the feedback bean. A data
                                        // element that doesn't fit the bean throws and reaches
                                        // onError through the catch.
                                        tingCall.onSuccess(GsonSingleton.get().fromJson(wrapper.response.data,BeginnerClickFeedbackBean::class.java))
                                    } catch (e: Exception) {
                                        tingCall.onError(e)
                                    }
                                }

                            })

                }

                override fun onFailed(code: Int, message: String?) {
                    // The code from the token step is kept, but the message is replaced by a fixed
                    // text.
                    back.onError(code, "Token刷新失效")
                }

            })


        }

        //入口接口
        @JvmStatic
        fun getBeginnerInit(
            latitude: Float,
            longitude: Float,
            back: IDataCallBack<BeginnerInitBean?>
        ) {
            XYTokenCheckManager.getXYOSCommonRequest(object : XYRequestCallBack() {
                // Latitude and longitude go into the intent slots as given, with no range check
                // here.
                override fun onResponse(requestParams: HashMap<String, String>) {
                    val intent = CommonParamsUtil.buildActionIntentJson(
                        IntentActions.BEGINNER_INIT,
                        Slots.BeginnerInit(latitude, longitude)
                    )
                    requestParams["intent"] = intent
                    val sig = SignatureUtil.domainIntentSig(requestParams)
                    requestParams["sig"] = sig

                    // Async post. The result is parsed from the wrapper's data element in
                    // handleWrapper below.
                    ServiceHttpClient.getInstance()
                        .postFormAsync(
                            UrlProvider.getInstance().getInvokeUrl(),
                            requestParams,
                            object : ApiCallback<BeginnerInitBean?, XYOsBean>(
                                object : TingService.Callback2<BeginnerInitBean?>() {
                                    override fun doOnSuccess(data: BeginnerInitBean?) {
                                        back.onSuccess(data)
                                    }

                                    override fun doOnError(e: Throwable?) {
                                        // BusinessException keeps its code. Any other throwable,
                                        // including a Gson parse failure from handleWrapper, is
                                        // reported as -1.
                                        if (e is BusinessException) {
                                            back.onError(e.code, e.message)
                                        }else{
                                            back.onError(-1, e?.message)
                                        }
                                    }
                                }) {
                                override fun handleWrapper(
                                    wrapper: XYOsBean,
                                    tingCall: TingService.Callback<BeginnerInitBean?>
                                ) {
                                    try {
                                        // Gson parses response.data into BeginnerInitBean. A parse
                                        // exception is caught and passed to onError.
                                        tingCall.onSuccess(GsonSingleton.get().fromJson(wrapper.response.data,BeginnerInitBean::class.java))
                                    } catch (e: Exception) {
                                        tingCall.onError(e)
                                    }
                                }

                            })

                }

                override fun onFailed(code: Int, message: String?) {
                    // Token-check failures pass their code on with a fixed message, as in
                    // getSpeakerList.
                    back.onError(code, "Token刷新异常")
                }

            })


        }
    }

}
