/*
 * Builds signed parameter maps and runs authenticated asynchronous requests for the device list,
 * device detail, one-key listen page, one-key album download and factory reset. Each of the five
 * request methods follows the same steps. It builds its parameter map first, then creates a fresh
 * AuthManager and waits for getToken. It releases the manager in both outcomes, and only on
 * success calls ServiceHttpClient.getAsyncBearer with the token. The ApiCallback subclass turns
 * the response wrapper's data field into the result type in handleWrapper, and the inner Callback2
 * forwards the result or error to the caller's IDataCallBack. Errors reach the caller with a
 * BusinessException code or with -1.
 */
package com.sylador.xiaoyasmartdevice.http

import android.app.Application
import android.text.TextUtils
import analytics.ServiceManager
import app.device2.DeviceIdProvider
import app.device2.LogUtil
import app.request3.UrlProvider
import com.sylador.xiaoyasmartdevice.data.bean.DeviceDetailBean
import com.sylador.xiaoyasmartdevice.data.bean.DeviceListBean
import com.sylador.xiaoyasmartdevice.data.bean.NormalResponseBean
import com.sylador.xiaoyasmartdevice.data.bean.OutsideDownloadBean
import com.sylador.xiaoyasmartdevice.data.bean.OutsideListenBean
import com.sylador.xiaoyasmartdevice.http.control.AuthManager
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.util.sign.SignatureUtil
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.domain.exception.BusinessException
import com.ximalaya.ting.kid.domain.service.TingService
import java.util.LinkedHashMap
import java.util.UUID

class XYCommonRequestManager private constructor() {
    companion object {
        /**
         * Used only as the key argument to SignatureUtil.xySignature; it is never put into any
         * parameter map, so it is not sent as a parameter.
         */
        private val appKey = "YOUR_APP_SECRET"
        private val product_id = "S_PROD32_1539"
        /**
         * Sent as the string "1" in clientOsType, built by string concatenation.
         */
        private val CLIENT_OS_TYPE = 1

        /**
         * Returns a new insertion-ordered map whose sig entry is computed over all the other
         * entries, with a fresh request_id and timestamp on every call. Keys are inserted in
         * alphabetical order. Example: sn "A1" gives appSource, clientOsType, deviceId,
         * product_id, request_id, sn=A1, timestamp, then sig. Passing sn "" or null gives the same
         * map without the sn key.
         */
        fun getCommonRequestParams(sn: String?): MutableMap<String, String> {
            val params = LinkedHashMap<String, String>()
            params["appSource"] = "2"
            params["clientOsType"] = "" + CLIENT_OS_TYPE
            params["deviceId"] = DeviceIdProvider.getDeviceId(
                SmartDeviceApplication.getApplication()
            )
            params["product_id"] = product_id
            params["request_id"] = UUID.randomUUID().toString()
            // TextUtils.isEmpty already treats null as empty; the explicit null check is what lets
            // the compiler smart-cast sn to String for the assignment below.
            if (sn != null && !TextUtils.isEmpty(sn)) {
                params["sn"] = sn
            }
            params["timestamp"] = System.currentTimeMillis().toString()
            // Signing happens before sig is inserted, so the signature covers exactly the entries
            // above and not itself. Any entry added to the map after this line would be sent
            // without being covered by sig.
            val xySignature = SignatureUtil.xySignature(appKey, params)
            params["sig"] = xySignature
            return params
        }

        /**
         * Same as the one-argument overload, but the map also carries albumId (inserted first) and
         * xmlyUid, and both are included in the signature. Placing albumId first and xmlyUid after
         * timestamp keeps the keys in alphabetical order, as in the other maps.
         */
        fun getCommonRequestParams(sn: String?, albumId: String): MutableMap<String, String> {
            val params = LinkedHashMap<String, String>()
            params["albumId"] = albumId
            params["appSource"] = "2"
            params["clientOsType"] = "" + CLIENT_OS_TYPE
            params["deviceId"] = DeviceIdProvider.getDeviceId(
                SmartDeviceApplication.getApplication()
            )
            params["product_id"] = product_id
            params["request_id"] = UUID.randomUUID().toString()
            if (sn != null && !TextUtils.isEmpty(sn)) {
                params["sn"] = sn
            }
            params["timestamp"] = System.currentTimeMillis().toString()
            // Read from the account service on every call, so the value belongs to whichever user
            // is current when the parameters are built, not when the request is sent.
            params["xmlyUid"] = ServiceManager.getInstance().getAccountService().currentUserId.parentId.toString()
            val xySignature = SignatureUtil.xySignature(appKey, params)
            params["sig"] = xySignature
            return params
        }


        /**
         * Fetches the device list. Unlike the other requests, it builds its parameters inline.
         * They carry no sn, add fromPage set to "inverse_control" between deviceId and product_id
         * so the keys stay alphabetical, and are signed the same way.
         */
        @JvmStatic
        fun getDeviceList(iDataCallBack: IDataCallBack<DeviceListBean>) {
            val params = LinkedHashMap<String, String>()
            params["appSource"] = "2"
            params["clientOsType"] = "" + CLIENT_OS_TYPE
            params["deviceId"] = DeviceIdProvider.getDeviceId(
                SmartDeviceApplication.getApplication()
            )
            params["fromPage"] = "inverse_control"
            params["product_id"] = product_id
            params["request_id"] = UUID.randomUUID().toString()
            params["timestamp"] = System.currentTimeMillis().toString()
            val xySignature = SignatureUtil.xySignature(appKey, params)
            params["sig"] = xySignature

            // A new AuthManager for each request. release() is the first call in both token
            // callbacks, so the manager is released before the caller is notified or the HTTP call
            // starts.
            val authManager = AuthManager()
            authManager.getToken(object : AuthManager.TokenCallBack {
                // Without a token no HTTP call is made: the message goes through dLog and the
                // caller gets onError with code -1.
                override fun onFault(errorMsg: String) {
                    authManager.release()
                    dLog(errorMsg)
                    iDataCallBack.onError(-1, errorMsg)
                }

                // The params map was built and signed before getToken ran, so its timestamp and
                // sig reflect build time, not send time.
                override fun onSuccess(token: String) {
                    authManager.release()
                    // The map is passed as Map<String, Any>. Kotlin's read-only Map is covariant
                    // in its value type, so this only widens the declared type and leaves the
                    // entries unchanged.
                    ServiceHttpClient.getInstance()
                        .getAsyncBearer(
                            token,
                            UrlProvider.getInstance().deviceListUrl, params as Map<String, Any>,
                            object : ApiCallback<DeviceListBean, NormalResponseBean>(
                                object : TingService.Callback2<DeviceListBean>() {
                                    // Maps failures for the caller. A BusinessException keeps its
                                    // own code and message; any other throwable becomes code -1
                                    // with its message, which is null when throwable itself is
                                    // null.
                                    override fun doOnError(throwable: Throwable?) {
                                        if (throwable is BusinessException) {
                                            iDataCallBack.onError(throwable.code, throwable.message)
                                        } else {
                                            iDataCallBack.onError(-1, throwable?.message)
                                        }
                                    }

                                    override fun doOnSuccess(result: DeviceListBean) {
                                        iDataCallBack.onSuccess(result)
                                    }

                                }) {

                                // Deserializes the wrapper's data field into DeviceListBean with
                                // GSON. Any exception raised here is handed to back.onError
                                // instead of escaping the callback.
                                override fun handleWrapper(
                                    result: NormalResponseBean?,
                                    back: TingService.Callback<DeviceListBean>?
                                ) {
                                    try {
                                        var bean = GSON.fromJson(
                                            result?.data,
                                            DeviceListBean::class.java
                                        )
                                        // onSuccess sits inside the try, so an exception thrown
                                        // while delivering the result is also routed to
                                        // back.onError.
                                        back?.onSuccess(bean)
                                    } catch (e: Exception) {
                                        back?.onError(e)
                                    }
                                }

                            }
                        )
                }
            })
        }

        /**
         * Requests a one-key download of an album for a device. It uses the albumId overload, so
         * the request also carries xmlyUid, and xmlyDeviceId goes in as sn (left out when null or
         * empty). The token, error and parsing flow matches getDeviceList, with the data parsed as
         * OutsideDownloadBean.
         */
        @JvmStatic
        fun oneKeyListenDownload(
            xmlyDeviceId: String?,
            albumId: String,
            iDataCallBack: IDataCallBack<OutsideDownloadBean>
        ) {
            // Built once, before the token is requested, and captured by the onSuccess callback
            // below.
            val params = getCommonRequestParams(xmlyDeviceId, albumId)

            val authManager = AuthManager()
            authManager.getToken(object : AuthManager.TokenCallBack {
                // A token failure is logged and reported to the caller with code -1.
                override fun onFault(errorMsg: String) {
                    authManager.release()
                    dLog(errorMsg)
                    iDataCallBack.onError(-1, errorMsg)
                }

                override fun onSuccess(token: String) {
                    authManager.release()
                    ServiceHttpClient.getInstance()
                        .getAsyncBearer(
                            token,
                            UrlProvider.getInstance().oneKeyDownloadUrl, params as Map<String, Any>,
                            object :
                                ApiCallback<OutsideDownloadBean, NormalResponseBean>(
                                    object : TingService.Callback2<OutsideDownloadBean>() {
                                        // A BusinessException passes its own code through to the
                                        // caller; every other failure is reported as -1.
                                        override fun doOnError(throwable: Throwable?) {
                                            if (throwable is BusinessException) {
                                                iDataCallBack.onError(throwable.code, throwable.message)
                                            } else {
                                                iDataCallBack.onError(-1, throwable?.message)
                                            }
                                        }

                                        override fun doOnSuccess(result: OutsideDownloadBean) {
                                            iDataCallBack.onSuccess(result)
                                        }

                                    }) {
                                // Parses data into OutsideDownloadBean. As in getDeviceList,
                                // exceptions from parsing or from delivering the result go to
                                // back.onError.
                                override fun handleWrapper(
                                    result: NormalResponseBean?,
                                    back: TingService.Callback<OutsideDownloadBean>?
                                ) {
                                    try {
                                        var bean = GSON.fromJson(
                                            result?.data,
                                            OutsideDownloadBean::class.java
                                        )
                                        back?.onSuccess(bean)
                                    } catch (e: Exception) {
                                        back?.onError(e)
                                    }
                                }
                            }
                        )
                }
            })
        }

        /**
         * Loads the one-key listen page info from oneKeyListenPageInfoUrl for the device given by
         * deviceUUId, which is sent as sn. The flow matches getDeviceList, with the data field
         * parsed into OutsideListenBean.
         */
        @JvmStatic
        fun oneKeyListenHome(
            deviceUUId: String?,
            iDataCallBack: IDataCallBack<OutsideListenBean>
        ) {
            // The one-argument overload adds no albumId or xmlyUid; the map holds only the common
            // keys, plus sn when deviceUUId is non-empty.
            val params = getCommonRequestParams(deviceUUId)

            val authManager = AuthManager()
            authManager.getToken(object : AuthManager.TokenCallBack {
                // Same token-failure handling as the other requests: release, log, then onError
                // with -1.
                override fun onFault(errorMsg: String) {
                    authManager.release()
                    dLog(errorMsg)
                    iDataCallBack.onError(-1, errorMsg)
                }

                override fun onSuccess(token: String) {
                    authManager.release()
                    ServiceHttpClient.getInstance()
                        .getAsyncBearer(
                            token,
                            UrlProvider.getInstance().oneKeyListenPageInfoUrl, params as Map<String, Any>,
                            object :
                                ApiCallback<OutsideListenBean, NormalResponseBean>(
                                    object : TingService.Callback2<OutsideListenBean>() {
                                        // A BusinessException passes its own code through; every
                                        // other throwable is reported as -1.
                                        override fun doOnError(throwable: Throwable?) {
                                            if (throwable is BusinessException) {
                                                iDataCallBack.onError(throwable.code, throwable.message)
                                            } else {
                                                iDataCallBack.onError(-1, throwable?.message)
                                            }
                                        }

                                        override fun doOnSuccess(result: OutsideListenBean) {
                                            iDataCallBack.onSuccess(result)
                                        }

                                    }) {

                                // Parses data into OutsideListenBean. Exceptions from parsing or
                                // from delivering the result go to back.onError.
                                override fun handleWrapper(
                                    result: NormalResponseBean?,
                                    back: TingService.Callback<OutsideListenBean>?
                                ) {
                                    try {
                                        var bean = GSON.fromJson(
                                            result?.data,
                                            OutsideListenBean::class.java
                                        )
                                        back?.onSuccess(bean)
                                    } catch (e: Exception) {
                                        back?.onError(e)
                                    }
                                }

                            }
                        )
                }
            })
        }

        /**
         * Fetches details for one device from homePageInfoUrl, with xmlyDeviceId sent as sn, and
         * parses the data field into DeviceDetailBean. The token and error flow is the same as in
         * getDeviceList.
         */
        @JvmStatic
        fun getDeviceDetail(xmlyDeviceId: String?, iDataCallBack: IDataCallBack<DeviceDetailBean>) {
            val params = getCommonRequestParams(xmlyDeviceId)

            val authManager = AuthManager()
            authManager.getToken(object : AuthManager.TokenCallBack {
                // Logged, and iDataCallBack gets onError with code -1 when no token is obtained.
                override fun onFault(errorMsg: String) {
                    authManager.release()
                    dLog(errorMsg)
                    iDataCallBack.onError(-1, errorMsg)
                }

                override fun onSuccess(token: String) {
                    // Released before the HTTP call, as in every other request here.
                    authManager.release()
                    ServiceHttpClient.getInstance()
                        .getAsyncBearer(
                            token,
                            UrlProvider.getInstance().homePageInfoUrl, params as Map<String, Any>,
                            object : ApiCallback<DeviceDetailBean, NormalResponseBean>(
                                object : TingService.Callback2<DeviceDetailBean>() {
                                    // A BusinessException keeps its own code and message; any
                                    // other failure becomes -1.
                                    override fun doOnError(throwable: Throwable?) {
                                        if (throwable is BusinessException) {
                                            iDataCallBack.onError(throwable.code, throwable.message)
                                        } else {
                                            iDataCallBack.onError(-1, throwable?.message)
                                        }
                                    }

                                    override fun doOnSuccess(result: DeviceDetailBean) {
                                        iDataCallBack.onSuccess(result)
                                    }

                                }) {
                                // Parses data into DeviceDetailBean. Exceptions from parsing or
                                // delivery are routed to back.onError.
                                override fun handleWrapper(
                                    result: NormalResponseBean?,
                                    back: TingService.Callback<DeviceDetailBean>?
                                ) {
                                    try {
                                        var bean = GSON.fromJson(
                                            result?.data,
                                            DeviceDetailBean::class.java
                                        )
                                        back?.onSuccess(bean)
                                    } catch (e: Exception) {
                                        back?.onError(e)
                                    }
                                }

                            }
                        )
                }
            })
        }

        /**
         * Requests a factory reset through deviceDeleteUrl for the device given as sn. The result
         * type is String, so handleWrapper does no JSON parsing and hands the text of the data
         * field to the caller.
         */
        @JvmStatic
        fun resetFactory(xmlyDeviceId: String?, iDataCallBack: IDataCallBack<String>) {
            var params = getCommonRequestParams(xmlyDeviceId)

            val authManager = AuthManager()
            authManager.getToken(object : AuthManager.TokenCallBack {
                // A token failure is logged and reported to the caller with code -1.
                override fun onFault(errorMsg: String) {
                    authManager.release()
                    dLog(errorMsg)
                    iDataCallBack.onError(-1, errorMsg)
                }

                override fun onSuccess(token: String) {
                    authManager.release()
                    ServiceHttpClient.getInstance()
                        .getAsyncBearer(
                            token,
                            UrlProvider.getInstance().deviceDeleteUrl, params as Map<String, Any>,
                            object : ApiCallback<String, NormalResponseBean>(
                                object : TingService.Callback2<String>() {
                                    // A BusinessException keeps its own code and message; any
                                    // other failure becomes -1.
                                    override fun doOnError(throwable: Throwable?) {
                                        if (throwable is BusinessException) {
                                            iDataCallBack.onError(throwable.code, throwable.message)
                                        } else {
                                            iDataCallBack.onError(-1, throwable?.message)
                                        }
                                    }

                                    override fun doOnSuccess(result: String) {
                                        iDataCallBack.onSuccess(result)
                                    }

                                }) {

                                override fun handleWrapper(
                                    result: NormalResponseBean?,
                                    back: TingService.Callback<String>?
                                ) {
                                    try {
                                        // toString on the nullable chain returns the text "null"
                                        // when result or its data is null, so that case is still
                                        // delivered as a success carrying that string.
                                        var bean = result?.data.toString()
                                        back?.onSuccess(bean)
                                    } catch (e: Exception) {
                                        // Catches exceptions from the conversion or from onSuccess
                                        // and reports them through back.onError, so they reach
                                        // doOnError rather than the HTTP client.
                                        back?.onError(e)
                                    }
                                }

                            }
                        )
                }

            })
        }

        // The message itself is not written to the log
        private fun dLog(info: Any?) {
            LogUtil.debug("XYCommonRequestManager", "")
        }
    }
}
