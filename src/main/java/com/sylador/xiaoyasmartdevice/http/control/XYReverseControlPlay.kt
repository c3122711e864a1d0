/*
 * Sends signed remote-control commands and status queries to a smart speaker over HTTP, and
 * reports each outcome to a caller-supplied IDataCallBack. Every public call follows the same
 * chain. It creates an AuthManager and waits for a bearer token, then releases the manager. It
 * builds a parameter map with product_id, a random request_id, a millisecond timestamp and a sig
 * computed over the other entries, and sends it through the shared ServiceHttpClient with an
 * Authorization header. Command methods go through postRequest or an inline copy of it and deliver
 * the server's message string, while query methods send GETs and parse the envelope's data field
 * with Gson into beans. The object holds no fields, so the only state outside a single call is
 * what clearToken writes through XYControlConstant.
 */
package com.sylador.xiaoyasmartdevice.http.control

import com.google.gson.reflect.TypeToken
import com.sylador.xiaoyasmartdevice.base.XYControlConstant
import com.sylador.xiaoyasmartdevice.data.bean.DeviceListBean
import com.sylador.xiaoyasmartdevice.data.bean.NormalResponseBean
import com.sylador.xiaoyasmartdevice.reversecontrol.model.BabyThirdInfo
import com.sylador.xiaoyasmartdevice.reversecontrol.model.ControlSpeakerInfo
import com.sylador.xiaoyasmartdevice.reversecontrol.model.SpeakerStatus
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.util.gson.GsonSingleton
import com.ximalaya.ting.android.framework.util.sign.SignatureUtil
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.data.web.internal.http.RequestBuilders
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.domain.exception.BusinessException
import com.ximalaya.ting.kid.domain.service.TingService
import app.device2.DeviceIdProvider
import app.device2.LogUtil
import app.error.ApiException2
import app.request3.UrlProvider
import java.util.LinkedHashMap
import java.util.SortedMap
import java.util.UUID


object XYReverseControlPlay {

    /**
     * Asks the server to play trackId of albumId for babyId from position, with source xxm. Unlike
     * postRequest, it turns server code 2BU102 into an ApiException2 carrying code 102, so that
     * failure reaches the caller with a known code.
     */
    @JvmStatic
    fun reverseControlPlay(
        albumId: Long,
        trackId: Long,
        babyId: Long,
        position: Int,
        callback: IDataCallBack<String>
    ) {
        // Each call gets its own AuthManager, so concurrent commands never share a token request.
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                // The manager is released as soon as the token arrives and before the request is
                // built, on this path and on onFault, so it is never held for the network call.
                authManager.release()
                // sortedMapOf keeps keys in natural String order whatever order they are put in.
                // The map given to xySignature and to the form builder therefore has the same key
                // order on every call.
                val map = sortedMapOf<String, String>()
                map.put("album_id", albumId.toString())
                map.put("baby_id", babyId.toString())
                map.put("track_id", trackId.toString())
                map.put("position", position.toString())
                map.put("product_id", "YOUR_PRODUCT_ID")
                // A new random UUID and the current millisecond time make each request distinct,
                // so two identical commands never share a request_id.
                map.put("request_id", UUID.randomUUID().toString())
                map.put("source", "xxm")
                map.put("timestamp", System.currentTimeMillis().toString())
                // The xySignature argument is evaluated before put runs, so sig is computed over
                // the eight entries already present and is never part of its own input. A
                // parameter put after this line would be sent unsigned.
                map.put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET", map))

                // The token travels in a Bearer Authorization header, and the signed map is passed
                // as the form parameters of the POST.
                val request = RequestBuilders.buildFormPost(
                    UrlProvider.getInstance().reverseControlPlayUrl,
                    map
                ).addHeader("Authorization", "Bearer $token")
                val serviceClient = ServiceHttpClient.getInstance()
                serviceClient.enqueueRequest(
                    request, object :
                        ApiCallback<String, NormalResponseBean>(object : TingService.Callback2<String>() {
                        // Turns any failure into a code and a message for the caller. An
                        // ApiException2 whose localized message contains "timed out" keeps its
                        // code but gets the fixed timeout text. Any other ApiException2 passes its
                        // own code and message. Every other Throwable, including null, yields -1
                        // with the generic network text.
                        override fun doOnError(e: Throwable?) {
                            if (e is ApiException2) {
                                if (e.localizedMessage?.contains("timed out") == true) {
                                    callback.onError(e.code, "请求超时，请检查您的网络")
                                } else {
                                    callback.onError(e.code, e.message)
                                }
                            } else {
                                callback.onError(-1, "请求异常，请检查您的网络")
                            }
                        }

                        // The result is the server's message string from a code "0" envelope, not
                        // a parsed data object.
                        override fun doOnSuccess(t: String?) {
                            callback.onSuccess(t)
                        }

                    }) {
                        // Decides success or failure from the response envelope and reports it
                        // through tingCall. Example: code "0" with message "ok" calls
                        // onSuccess("ok"). Code 2BU102 with message m creates ApiException2(102,
                        // m). Code "5" with message m creates the message-only ApiException2(m).
                        override fun handleWrapper(
                            response: NormalResponseBean?,
                            tingCall: TingService.Callback<String>
                        ) {
                            try {
                                if(response?.code=="0"){
                                    // The smart cast treats response as non-null here, because a
                                    // null response fails the comparison with "0".
                                    tingCall.onSuccess(response.message)
                                } else if(response?.code=="2BU102"){
                                    tingCall.onError(ApiException2(102,response.message))
                                } else{
                                    // Any other code lands here, and so does a null response. For
                                    // a null response the exception message is null as well.
                                    tingCall.onError(ApiException2(response?.message))
                                }
                            } catch (e: Exception) {
                                // An exception thrown while handling the envelope is reported as
                                // the fixed data-error message instead of escaping the network
                                // callback.
                                tingCall.onError(ApiException2("返回数据异常"))
                            }
                        }
                    })
            }

            // The caller only sees -1 with the generic network text. The detailed errorMsg goes
            // only to the log, under the XYReverseControlPlay tag.
            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    fun setPowerOffPlayer(){
    }

    /**
     * Seeks the speaker to offset, sent as a decimal string, so 90 becomes "90". Signing and
     * sending are delegated to postRequest, so success delivers the server message.
     */
    @JvmStatic
    fun setSpeakerProgressPlay(offset: Int, callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                // Inside apply, this is the new map. The sig entry is put last, so xySignature
                // sees only the five entries added before it.
                val params = sortedMapOf<String, String>().apply {
                    put("offset", offset.toString())
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("source", "xxm")
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                val url: String =UrlProvider.getInstance().xySetSpeakerProgress
                // postRequest adds nothing to params, so the map must already contain sig when it
                // is passed in.
                postRequest(url, params, token, callback)

            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * 通过Token播放音箱
     */
    @JvmStatic
    fun speakerControlPlay(
        source: String,
        deviceSn: String,
        albumId: Long,
        trackId: String?,
        babyId: Long,
        position: Int,
        callback: IDataCallBack<String>
    ) {
        // Like every command here, the token is fetched fresh for this call, and nothing from the
        // request is cached afterwards.
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                // domain is "playlist" only when source is exactly "playlist". Any other value,
                // for example "album", sends domain "xima". Both source and domain are included in
                // the signature.
                var domain = "playlist"
                if (source != "playlist") {
                    domain = "xima"
                }
                val params = sortedMapOf<String, String>().apply {
                    put("album_id", albumId.toString())
                    put("baby_id", babyId.toString())
                    // A null trackId leaves out the track_id key entirely. It is then missing from
                    // both the body and the signature, rather than sent as an empty value.
                    if (null != trackId) {
                        put("track_id", trackId)
                    }
                    put("position", position.toString())
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    // sn names the target device. Unlike the fixed-source commands, source here is
                    // the caller's own value rather than xxm.
                    put("sn", deviceSn)
                    put("source", source)
                    put("domain", domain)
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                // The speaker-play endpoint. The response is handled by postRequest's rules, where
                // only code "0" counts as success.
                val url: String =UrlProvider.getInstance().xySpeakerPlay
                postRequest(url, params,  token, callback)
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Next, pause, previous and resume send identical parameter sets and differ only in the
     * UrlProvider endpoint, so the URL alone tells the server which command is meant.
     */
    @JvmStatic
    fun speakerNextPlay(callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                // Only product_id, request_id, source and timestamp are signed and sent. There is
                // no sn or baby_id in this request.
                val params = sortedMapOf<String, String>().apply {
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("source", "xxm")
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                val url: String =UrlProvider.getInstance().xySpeakerNext
                // As with the other commands, onSuccess receives the server message for code "0",
                // and every other code becomes an onError.
                postRequest(url, params,  token, callback)
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Same token, signing and postRequest flow as speakerNextPlay, aimed at the pause endpoint.
     */
    @JvmStatic
    fun speakerPausePlay(callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                val params = sortedMapOf<String, String>().apply {
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("source", "xxm")
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                // Only the endpoint separates this request from next, previous and resume.
                val url: String =UrlProvider.getInstance().xySpeakerPause
                postRequest(url, params, token, callback)
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Same flow as speakerNextPlay, aimed at the previous-track endpoint.
     */
    @JvmStatic
    fun speakerPreviousPlay(callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                val params = sortedMapOf<String, String>().apply {
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("source", "xxm")
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                val url: String =UrlProvider.getInstance().xySpeakerPrevious
                postRequest(url, params, token, callback)
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Same flow as speakerNextPlay, aimed at the resume endpoint.
     */
    @JvmStatic
    fun speakerResumePlay(callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                val params = sortedMapOf<String, String>().apply {
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("source", "xxm")
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                val url: String =UrlProvider.getInstance().xySpeakerResume
                postRequest(url, params, token, callback)
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Switches the controlled speaker to deviceSn for babyId. Its inline request and envelope
     * handling match postRequest step by step apart from the speakerSwitchUrl endpoint.
     */
    @JvmStatic
    fun speakerSwitch(deviceSn: String, babyId: Long, callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                // sn and baby_id are signed together with the common keys. Since the map is
                // sorted, baby_id comes first in the signed order.
                val params = sortedMapOf<String, String>().apply {
                    put("sn", deviceSn)
                    put("baby_id", babyId.toString())
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("source", "xxm")
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }

                val request = RequestBuilders.buildFormPost(
                    UrlProvider.getInstance().speakerSwitchUrl,
                    params
                ).addHeader("Authorization", "Bearer $token")
                val serviceClient = ServiceHttpClient.getInstance()
                serviceClient.enqueueRequest(
                    request, object :
                        ApiCallback<String, NormalResponseBean>(object : TingService.Callback2<String>() {
                        // The same three-way mapping as in reverseControlPlay: timeout text, the
                        // exception's own code and message, or -1.
                        override fun doOnError(e: Throwable?) {
                            if (e is ApiException2) {
                                if (e.localizedMessage?.contains("timed out") == true) {
                                    callback.onError(e.code, "请求超时，请检查您的网络")
                                } else {
                                    callback.onError(e.code, e.message)
                                }
                            } else {
                                callback.onError(-1, "请求异常，请检查您的网络")
                            }
                        }

                        override fun doOnSuccess(t: String?) {
                            callback.onSuccess(t)
                        }

                    }) {
                        override fun handleWrapper(
                            response: NormalResponseBean?,
                            tingCall: TingService.Callback<String>
                        ) {
                            try {
                                // Only code "0" is success. Unlike reverseControlPlay, 2BU102 gets
                                // no special code here and is treated like any other failure.
                                if(response?.code=="0"){
                                    tingCall.onSuccess(response.message)
                                } else{
                                    tingCall.onError(ApiException2(response?.message))
                                }
                            } catch (e: Exception) {
                                // Parsing or handling errors are replaced by the fixed data-error
                                // message, so the caller never sees the original exception.
                                tingCall.onError(ApiException2("返回数据异常"))
                            }
                        }
                    })
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    fun addSpeakerPlayList(albumId: String, trackId: String, callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                val params = sortedMapOf<String, String>().apply {
                    put("album_id", albumId)
                    put("track_id", trackId)
                    put("domain_type", "XMLY")
                    put("source_type", "XXM")
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("timestamp", System.currentTimeMillis().toString())
                    // sig covers the seven entries put before it, including domain_type and
                    // source_type.
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                val url: String =UrlProvider.getInstance().xySpeakerPlaylistAdd
                postRequest(url, params,  token, callback)
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    //获取设备列表
    fun getDeviceList(callback: IDataCallBack<DeviceListBean>) {
        // Unlike the commands, this call parses a DeviceListBean out of the data field and uses
        // getAsyncBearer instead of a built request.
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                // A LinkedHashMap keeps insertion order. Here the keys are inserted already in
                // sorted String order (appSource, clientOsType, deviceId, fromPage, product_id,
                // request_id, timestamp), so iteration matches what a sorted map would give. A new
                // key must be inserted in its sorted place to keep that true.
                val params: LinkedHashMap<String, String> = linkedMapOf()
                params["appSource"] = "2"
                params["clientOsType"] = "1"
                // The device id is read through the application context on every call and becomes
                // part of the signed parameters.
                params["deviceId"] = DeviceIdProvider.getDeviceId(SmartDeviceApplication.getApplication())
                params["fromPage"] = "inverse_control"
                params["product_id"] = "YOUR_PRODUCT_ID"
                params["request_id"] = UUID.randomUUID().toString()
                params["timestamp"] = System.currentTimeMillis().toString()
                // As elsewhere, sig signs every entry put before it and is not part of its own
                // input.
                params["sig"] = SignatureUtil.xySignature("YOUR_APP_SECRET",params)
                //设备列表接口
                val serviceClient = ServiceHttpClient.getInstance()
                val deviceListUrl =
                    UrlProvider.getInstance().deviceListUrl
                // The token is passed straight to getAsyncBearer rather than added as a header
                // here. The cast presents the String map as Map<String, Any> to match that
                // method's parameter.
                serviceClient.getAsyncBearer(token, deviceListUrl, params as Map<String, Any>,
                    object : ApiCallback<DeviceListBean, NormalResponseBean>(object : TingService.Callback2<DeviceListBean>() {
                        // This mapping differs from the command methods. A BusinessException
                        // passes its own code and message. Anything else gives -1 with the
                        // throwable's message, which may be null, and no timeout text is ever
                        // substituted.
                        override fun doOnError(e: Throwable?) {
                            if (e is BusinessException) {
                                callback.onError(e.code, e.message)
                            } else {
                                callback.onError(-1, e?.message)
                            }
                        }

                        // The parsed bean is handed to the caller unchanged.
                        override fun doOnSuccess(data: DeviceListBean) {
                            callback.onSuccess(data)
                        }

                    }) {
                        // The callback parameter shadows the caller's IDataCallBack. Inside this
                        // method, callback means the TingService.Callback, which is nullable,
                        // hence the safe calls.
                        override fun handleWrapper(
                            bean: NormalResponseBean?,
                            callback: TingService.Callback<DeviceListBean>?
                        ) {
                            // The data field is parsed only when the server code is "0". A Gson
                            // failure is passed on as the error instead of throwing.
                            try {
                                // A null bean has a null code, which is not "0", so it takes this
                                // early error path with a null message.
                                if (bean?.code != "0") {
                                    callback?.onError(ApiException2(bean?.message))
                                    return
                                }
                                // data holds JSON text. Gson turns it into a DeviceListBean, so a
                                // field rename in the bean changes what is read.
                                val jsonString = bean?.data
                                val data =
                                    GSON.fromJson(jsonString, DeviceListBean::class.java)
                                callback?.onSuccess(data)
                            } catch (e: Exception) {
                                // The raw exception is passed on unwrapped, unlike the command
                                // handlers, which replace it with the fixed data-error message.
                                callback?.onError(e)
                            }
                        }
                    }
                )
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    fun setSpeakerSpeedPlay(speed: Float, callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                val params = sortedMapOf<String, String>().apply {
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("source", "xxm")
                    // speed is added before sig, so it is covered by the signature.
                    put("speed", speed.toString())
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                val url: String =UrlProvider.getInstance().xySetSpeakerSpeed
                postRequest(url, params, token, callback)
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Sets the volume. volumeNum is sent as a decimal string with no range check here, so 60
     * becomes "60" and -5 becomes "-5".
     */
    fun setSpeakerVolumePlay(volumeNum: Int, callback: IDataCallBack<String>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            override fun onSuccess(token: String) {
                authManager.release()
                val params = sortedMapOf<String, String>().apply {
                    put("product_id", "YOUR_PRODUCT_ID")
                    put("request_id", UUID.randomUUID().toString())
                    put("source", "xxm")
                    // volume is put before sig, so it is part of the signed set.
                    put("volume", volumeNum.toString())
                    put("timestamp", System.currentTimeMillis().toString())
                    put("sig", SignatureUtil.xySignature("YOUR_APP_SECRET",this))
                }
                val url: String =UrlProvider.getInstance().xySetSpeakerVolume
                postRequest(url, params, token, callback)
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    private fun getRequest(url: String, params: Map<String, Any>, token: String, callback: IDataCallBack<Any>) {
    }

    /**
     * The shared sender for most commands. It posts the already-signed params as a form with a
     * Bearer header, then reports onSuccess with the server message or onError with a code and
     * text. Nothing is added or re-signed here. The SortedMap parameter type stops callers from
     * passing an insertion-ordered map.
     */
    fun postRequest(
        url: String,
        params: SortedMap<String, String>,
        token: String,
        callback: IDataCallBack<String>
    ) {

        // The form body is exactly params, so whatever the caller signed is what gets sent.
        val request = RequestBuilders.buildFormPost(
            url,
            params
        ).addHeader("Authorization", "Bearer $token")
        val serviceClient = ServiceHttpClient.getInstance()
        serviceClient.enqueueRequest(
            request, object :
                ApiCallback<String, NormalResponseBean>(object : TingService.Callback2<String>() {
                // The same three-way error mapping as reverseControlPlay: timeout text for an
                // ApiException2 mentioning "timed out", its own code and message for other
                // ApiException2, and -1 for everything else.
                override fun doOnError(e: Throwable?) {
                    if (e is ApiException2) {
                        if (e.localizedMessage?.contains("timed out") == true) {
                            callback.onError(e.code, "请求超时，请检查您的网络")
                        } else {
                            callback.onError(e.code, e.message)
                        }
                    } else {
                        callback.onError(-1, "请求异常，请检查您的网络")
                    }
                }

                override fun doOnSuccess(t: String?) {
                    callback.onSuccess(t)
                }

            }) {
                // Code "0" is the only success, and no server code is given a specific number.
                // Failures therefore carry whatever code the message-only ApiException2 has.
                override fun handleWrapper(
                    response: NormalResponseBean?,
                    tingCall: TingService.Callback<String>
                ) {
                    try {
                        if(response?.code=="0"){
                            tingCall.onSuccess(response.message)
                        } else{
                            tingCall.onError(ApiException2(response?.message))
                        }
                    } catch (e: Exception) {
                        // Exceptions raised while handling the envelope become the fixed
                        // data-error message, so they do not escape the network callback.
                        tingCall.onError(ApiException2("返回数据异常"))
                    }
                }
            })
    }

    /**
     * Fetches the currently controlled speaker as a ControlSpeakerInfo with a signed GET. The only
     * parameters are product_id, request_id and timestamp, plus sig. Unlike getSpeakerStatus, it
     * sends no source key.
     */
    @JvmStatic
    fun getControlSpeaker(callback: IDataCallBack<ControlSpeakerInfo>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            //获取到了有效的token
            override fun onSuccess(token: String) {
                authManager.release()
                // The map is declared as MutableMap but backed by a sorted map, so the index
                // assignments below still end up in key order.
                val params: MutableMap<String, String> = sortedMapOf()
                params["product_id"] = "YOUR_PRODUCT_ID"
                params["request_id"] = UUID.randomUUID().toString()
                params["timestamp"] = System.currentTimeMillis().toString()
                params["sig"] = SignatureUtil.xySignature("YOUR_APP_SECRET", params)
                val controlSpeakerUrl: String =
                    UrlProvider.getInstance().controlSpeakerUrl
                // The signed params go through buildGetRequest rather than a form post. The cast
                // matches that builder's Map<String, Any> parameter.
                val request =
                    RequestBuilders.buildGetRequest(controlSpeakerUrl, params as Map<String, Any>)
                        .addHeader("Authorization", "Bearer $token")
                val serviceClient = ServiceHttpClient.getInstance()
                serviceClient.enqueueRequest(
                    request, object :
                        ApiCallback<ControlSpeakerInfo, NormalResponseBean>(object :TingService.Callback2<ControlSpeakerInfo>(){
                            // The parsed bean is passed to the caller unchanged.
                            override fun doOnSuccess(speakerInfo: ControlSpeakerInfo) {
                                callback.onSuccess(speakerInfo)
                            }

                            // Same error mapping as the command methods, including the "timed out"
                            // check.
                            override fun doOnError(e: Throwable?) {
                                if (e is ApiException2) {
                                    if (e.localizedMessage?.contains("timed out") == true) {
                                        callback.onError(e.code, "请求超时，请检查您的网络")
                                    } else {
                                        callback.onError(e.code, e.message)
                                    }
                                } else {
                                    callback.onError(-1, "请求异常，请检查您的网络")
                                }
                            }

                        }) {
                        override fun handleWrapper(
                            response: NormalResponseBean?,
                            tingCall: TingService.Callback<ControlSpeakerInfo>
                        ) {
                            try {
                                if(response?.code=="0"){
                                    // On code "0", the data field is parsed into
                                    // ControlSpeakerInfo with the shared Gson instance. Malformed
                                    // data throws into the catch below and becomes the fixed
                                    // data-error message.
                                    tingCall.onSuccess(GsonSingleton.get().fromJson(response.data, ControlSpeakerInfo::class.java))
                                } else{
                                    tingCall.onError(ApiException2(response?.message))
                                }
                            } catch (e: Exception) {
                                tingCall.onError(ApiException2("返回数据异常"))
                            }
                        }
                    })
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Same GET flow as getControlSpeaker, sent to speakerStatusUrl, with source xxm added to the
     * signed params and a SpeakerStatus as the result.
     */
    @JvmStatic
    fun getSpeakerStatus(callback: IDataCallBack<SpeakerStatus>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            //获取到了有效的token
            override fun onSuccess(token: String) {
                authManager.release()
                val params: MutableMap<String, String> = sortedMapOf()
                params["product_id"] = "YOUR_PRODUCT_ID"
                params["request_id"] = UUID.randomUUID().toString()
                params["timestamp"] = System.currentTimeMillis().toString()
                // source is put before sig, so it is included in the signature.
                params["source"] = "xxm"
                params["sig"] = SignatureUtil.xySignature("YOUR_APP_SECRET", params)
                val speakerStatusUrl: String =
                    UrlProvider.getInstance().speakerStatusUrl
                val request =
                    RequestBuilders.buildGetRequest(speakerStatusUrl, params as Map<String, Any>)
                        .addHeader("Authorization", "Bearer $token")
                val serviceClient = ServiceHttpClient.getInstance()
                serviceClient.enqueueRequest(
                    request, object :
                        ApiCallback<SpeakerStatus, NormalResponseBean>(object :TingService.Callback2<SpeakerStatus>(){
                            override fun doOnError(e: Throwable?) {
                                if (e is ApiException2) {
                                    if (e.localizedMessage?.contains("timed out") == true) {
                                        callback.onError(e.code, "请求超时，请检查您的网络")
                                    } else {
                                        callback.onError(e.code, e.message)
                                    }
                                } else {
                                    callback.onError(-1, "请求异常，请检查您的网络")
                                }
                            }

                            // The status may be null, because Gson returns null for a null data
                            // string, and it is passed to the caller as it is.
                            override fun doOnSuccess(t: SpeakerStatus?) {
                                callback.onSuccess(t)
                            }

                        }) {
                        override fun handleWrapper(
                            response: NormalResponseBean?,
                            tingCall: TingService.Callback<SpeakerStatus>
                        ) {
                            try {
                                if(response?.code=="0"){
                                    // A JSON shape that does not fit SpeakerStatus throws here and
                                    // is reported as the fixed data-error message.
                                    tingCall.onSuccess(GsonSingleton.get().fromJson(response.data, SpeakerStatus::class.java))
                                } else{
                                    tingCall.onError(ApiException2(response?.message))
                                }
                            } catch (e: Exception) {
                                tingCall.onError(ApiException2("返回数据异常"))
                            }
                        }

                    })
            }

            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Fetches the account's third-party device bindings and returns only the device_id values that
     * match babyId. ptf_id and ignore_device=true are part of the signed query.
     */
    @JvmStatic
    fun getThirdInfoListByToken(babyId: Long, callback: IDataCallBack<ArrayList<String>>) {
        val authManager = AuthManager()
        authManager.getToken(object : AuthManager.TokenCallBack {
            //获取到了有效的token
            override fun onSuccess(token: String) {
                authManager.release()
                val params: MutableMap<String, String> = sortedMapOf()
                params["product_id"] = "YOUR_PRODUCT_ID"
                params["ptf_id"] = "os.ptf.xxm.xunjiao"
                params["request_id"] = UUID.randomUUID().toString()
                params["timestamp"] = System.currentTimeMillis().toString()
                params["ignore_device"] = "true"
                params["sig"] = SignatureUtil.xySignature("YOUR_APP_SECRET", params)
                // Despite the variable name, this holds thirdInfoListUrl, not the control-speaker
                // URL.
                val controlSpeakerUrl: String =
                    UrlProvider.getInstance().thirdInfoListUrl
                val request =
                    RequestBuilders.buildGetRequest(controlSpeakerUrl, params as Map<String, Any>)
                        .addHeader("Authorization", "Bearer $token")
                val serviceClient = ServiceHttpClient.getInstance()
                serviceClient.enqueueRequest(
                    request, object :
                        ApiCallback<List<BabyThirdInfo>, NormalResponseBean>(object :TingService.Callback2<List<BabyThirdInfo>>(){
                            override fun doOnError(e: Throwable?) {
                                if (e is ApiException2) {
                                    if (e.localizedMessage?.contains("timed out") == true) {
                                        callback.onError(e.code, "请求超时，请检查您的网络")
                                    } else {
                                        callback.onError(e.code, e.message)
                                    }
                                } else {
                                    callback.onError(-1, "请求异常，请检查您的网络")
                                }
                            }

                            // A null list still results in onSuccess, with an empty ArrayList
                            // rather than an error. Example: device A whose sub[0].id equals
                            // babyId, plus device B with an empty sub, yields [A.device_id]. A
                            // device where babyId appears only in a later sub entry is skipped.
                            override fun doOnSuccess(list: List<BabyThirdInfo>?) {
                                val deviceIdList= ArrayList<String>()
                                list?.let {
                                    // 只保留首个绑定宝贝为 babyId 的设备
                                    for (device in it){
                                        if(device.sub!=null && !device.sub!!.isEmpty() && (device.sub!![0].id==babyId)){
                                            deviceIdList.add(device.device_id)
                                        }
                                    }
                                }
                                callback.onSuccess(deviceIdList)
                            }

                        }) {
                        override fun handleWrapper(
                            response: NormalResponseBean?,
                            tingCall: TingService.Callback<List<BabyThirdInfo>>
                        ) {
                            try {
                                if(response?.code=="0"){
                                    // A TypeToken keeps List<BabyThirdInfo> available at runtime,
                                    // because a plain class literal cannot carry the element type.
                                    // The unchecked cast then restores the static type.
                                    val type =
                                        object : TypeToken<List<BabyThirdInfo>>() {}.type
                                    tingCall.onSuccess(
                                        GsonSingleton.get()
                                            .fromJson<Any>(response.data, type) as List<BabyThirdInfo>
                                    )
                                } else{
                                    tingCall.onError(ApiException2(response?.message))
                                }
                            } catch (e: Exception) {
                                // A data field that is not a list of BabyThirdInfo objects ends up
                                // here as the fixed data-error message.
                                tingCall.onError(ApiException2("返回数据异常"))
                            }
                        }
                    })
            }

            // On a token fault the caller gets -1 and an empty result never arrives. The fault
            // text is only logged.
            override fun onFault(errorMsg: String) {
                authManager.release()
                callback.onError(-1, "请求异常，请检查您的网络")
                LogUtil.error("XYReverseControlPlay", "反控失败=$errorMsg")
            }
        })
    }

    /**
     * Resets only the stored token expiration time, to 0, through XYControlConstant. No token
     * value is touched here.
     */
    @JvmStatic
    fun clearToken(){
        XYControlConstant.saveTokenExpirationTime(0)
    }
}
