/*
 * Provides the requests that read and create child accounts on the smart-device OS service, plus
 * lookups of OAuth third-party info. Each request builds a string map, adds a signature computed
 * over that map, sends it through ServiceHttpClient and maps the reply with a ResponseConverter or
 * ApiCallback. The callback-based methods first wait for XYTokenCheckManager to supply the common
 * request map, then add "intent" and "sig" to it. Failures reach IDataCallBack.onError as a code
 * plus message, with 0 used when the error carries no code.
 */
package com.sylador.xiaoyasmartdevice.http

import android.os.Build
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.ChildrenBean
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.sylador.xiaoyasmartdevice.data.IntentActions
import com.sylador.xiaoyasmartdevice.data.Slots
import com.sylador.xiaoyasmartdevice.utils.CommonParamsUtil
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.data.bean.ThirdInfoList
import com.ximalaya.ting.android.framework.data.bean.XYThirdInfo
import com.ximalaya.ting.android.framework.util.MD5
import com.ximalaya.ting.android.framework.util.gson.GsonSingleton
import com.ximalaya.ting.android.framework.util.sign.SignatureUtil
import com.ximalaya.ting.kid.data.web.internal.BaseTingService
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XMRequestBean
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XYOsBean
import com.ximalaya.ting.kid.domain.exception.BusinessException
import com.ximalaya.ting.kid.domain.exception.common.ServerError
import com.ximalaya.ting.kid.domain.service.TingService
import app.error.ApiException2
import app.request3.UrlProvider
import app.device2.AppInfoUtil
import java.net.URLEncoder
import java.util.HashMap
import java.util.UUID

object XYChildStoryRequest {

    /**
     * 应用查询 OAuth 信息列表
     */
    @JvmStatic
    fun getThirdInfoList(token: String): ThirdInfoList {
        // Entries are filled before the signature is computed, so every key here is covered by
        // "sig".
        val params: MutableMap<String, String> = mutableMapOf()
        params["appSource"] = "2"
        params["clientOsType"] = "1"
        params["ignore_device"] = "1"
        params["product_id"] = "S_PROD32_1539"
        params["ptf_id"] = "os.ptf.xxm.xunjiao"
        // A fresh random request_id and the current timestamp make each signed request distinct.
        params["request_id"] = UUID.randomUUID().toString()
        // speaker_product_id is set only for the story machine or the ball type; for any other
        // product type the key is left out.
        if (ChildMachineHelper.isChildStoryProductType()) {
            params["speaker_product_id"] = "S_PROD8_1477" //儿童故事机product/id
        } else if (ChildMachineHelper.isChildBoBoBallType()) {
            params["speaker_product_id"] = "S_PROD8_2288" //波波球product/id
        }
        params["timestamp"] = System.currentTimeMillis().toString()
        // The signature covers only the entries already in params, so "sig" is added last, and any
        // key added after this line would be unsigned.
        val sinature = SignatureUtil.xySignature("YOUR_OS_CLIENT_SECRET", params)
        params["sig"] = sinature

        // The bearer request runs on the calling thread. handleWrapper returns the wrapper
        // unchanged, so ThirdInfoList is both the wire type and the result.
        return object : BabyServiceImpl.ResponseConverter<ThirdInfoList, ThirdInfoList>(
            ServiceHttpClient.getInstance().getSyncBearer(
                token,
                UrlProvider.getInstance().thirdInfoListUrl, params as Map<String, Any>
            )
        ) {
            override fun handleWrapper(wrapper: ThirdInfoList): ThirdInfoList {
                return wrapper
            }
        }.convert()
    }

    /**
     * 创建儿童账号
     */
    fun createChildrenAccount(childAccount: Slots.CreateChildAccount, callback: IDataCallBack<ChildrenBean>) {

        // The common request map arrives asynchronously. onResponse continues the request and
        // onFailed forwards the failure to the caller.
        XYTokenCheckManager.getXYOSCommonRequest(object : XYRequestCallBack() {

            override fun onResponse(requestMap: HashMap<String, String>) {
                // The !! turns a null intent JSON into a NullPointerException inside onResponse.
                requestMap.put("intent", CommonParamsUtil.buildActionIntentJson(IntentActions.CREATE_XXM_BABY, childAccount)!!)
                // "sig" is computed after "intent" is added, so the intent is signed along with
                // the common fields.
                requestMap.put("sig", SignatureUtil.domainIntentSig(requestMap)!!)

                ServiceHttpClient.getInstance().postFormAsync(UrlProvider.getInstance().invokeUrl, requestMap, object : ApiCallback<ChildrenBean, XYOsBean>(

                    object : TingService.Callback2<ChildrenBean>() {
                        // An ApiException2 keeps its own code, any other error is reported with
                        // code 0, and a null error gives a null message.
                        override fun onError(e: Throwable?) {

                            if (e is ApiException2) {
                                callback.onError(e.code, e.message)
                            } else {
                                callback.onError(0, e?.message)
                            }
                        }
                    }

                ) {
                    override fun handleWrapper(wrapper: XYOsBean, tingCall: TingService.Callback<ChildrenBean>) {

                        try {
                            // Only a status msg equal to "success" counts as success. Otherwise
                            // errno and msg become an ApiException2 reported through tingCall.
                            if (wrapper.response.status.msg == "success") {

                                // Success is delivered straight to the caller's callback, not
                                // through tingCall.
                                val bean = GsonSingleton.get().fromJson(wrapper.response.data, ChildrenBean::class.java)
                                callback.onSuccess(bean)
                            } else {
                                tingCall.onError(ApiException2(wrapper.response.status.errno, wrapper.response.status.msg))
                            }
                        } catch (e: Exception) {

                            // Any exception in this block, including a missing response or status,
                            // a parse failure, or an exception thrown by callback.onSuccess,
                            // becomes code 0 with this fixed message.
                            tingCall.onError(ApiException2(0, "数据结构异常"))
                        }
                    }
                })
            }

            override fun onFailed(code: Int, msg: String?) {
                callback.onError(code, msg)
            }

        })
    }

    /**
     * Callback form of the child list; the result list may be null.
     */
    fun getChildrenList(callback: IDataCallBack<List<ChildrenBean.ChidrenItemBean>?>) {

        XYTokenCheckManager.getXYOSCommonRequest(object : XYRequestCallBack() {

            override fun onResponse(requestParams: HashMap<String, String>) {
                // The intent, signing and postFormSync call run in a block posted to the
                // background handler, not on the thread that delivered the common map.
                HandlerManager.postOnBackgroundThread {

                    requestParams.put("intent", CommonParamsUtil.buildActionIntentJson(IntentActions.GET_XXM_BABY_LIST, Slots.ChildrenList())!!)
                    requestParams.put("sig", SignatureUtil.domainIntentSig(requestParams)!!)
                    try {

                        val response = ServiceHttpClient.getInstance().postFormSync(UrlProvider.getInstance().invokeUrl, requestParams)

                        // The converter parses the "data" JSON into ChildrenBean, and only its
                        // babyList is passed on.
                        callback.onSuccess(

                                object : BaseTingService.ResponseConverter<ChildrenBean, XYOsBean>(response) {
                                    override fun handleWrapper(wrapper: XYOsBean): ChildrenBean {
                                        return GsonSingleton.get().fromJson(wrapper.response.data, ChildrenBean::class.java)
                                    }
                                }.convert().babyList
                        )
                    } catch (e: ServerError) {
                        callback.onError(e.code, e.message)
                    } catch (e: BusinessException) {
                        callback.onError(e.code, e.message)
                    } catch (e: Exception) {
                        callback.onError(0, e.message)
                    }


                }
            }

            override fun onFailed(code: Int, msg: String?) {
                callback.onError(code, msg)
            }
        })
    }

    /**
     * 获取儿童三方信息
     */
    @Throws(java.lang.Exception::class)
    fun getChildrenThirdInfo(childrenSn: String, productType: Int = 0): XYThirdInfo {

        val bean = XMRequestBean()
        // The client secret is looked up by the same client id that is placed in params below.
        bean.osClientSecret = XYConstant.getMapOsClientSecret(XYConstant.getOsClientId())

        val params: XMRequestBean.ParamsBean = XMRequestBean.ParamsBean()
        params.os_client_id = XYConstant.getOsClientId()
        params.os_access_token = XYConstant.getAccessToken()
        params.sn = childrenSn
        params.device_type = 1
        params.device_id = XYConstant.getXYDeviceID()
        // toInt() throws NumberFormatException if os_type is not a numeric string.
        params.sysType = XYConstant.os_type.toInt()
        params.appVersion = AppInfoUtil.getAppVersion(SmartDeviceApplication.getApplication())
        params.sysVersion = Build.VERSION.RELEASE
        params.speakerVersion = XYConstant.speakerVersion
        params.romVersion = XYConstant.getRomVersion()
        params.dt = AppInfoUtil.getDt()
        // productType defaults to 0, so callers that omit it get the product id chosen for 0.
        params.product_id = XYConstant.getProductId(productType)
        bean.setParams(params)
        bean.ignoreDevice = "true"
        bean.ptfId = XYConstant.getPtfId(2)
        // sign runs after the params, ignoreDevice and ptfId are all set. The adapter supplies MD5
        // and Gson serialization so the bean can build its own sig.
        bean.sign(object : XMRequestBean.RequestAdapter {
            override fun md5(str: String?): String {
                return MD5.md5(str)
            }

            override fun toJson(data: Any?): String {
                return GsonSingleton.get().toJson(data)
            }
        })
        // The params bean is serialized to JSON again and URL-encoded as UTF-8 into the "params"
        // field. The signature comes from bean.sig.
        val gson = GsonSingleton.get().toJson(params)
        val paramsMap: MutableMap<String, Any> = HashMap()
        paramsMap["params"] = URLEncoder.encode(gson, "UTF-8")
        paramsMap["sig"] = bean.sig
        paramsMap["ptfId"] = bean.ptfId
        paramsMap["ignoreDevice"] = bean.ignoreDevice


        // Unlike getThirdInfoList, this GET passes no bearer token. It runs on the calling thread
        // and throws on failure, as the @Throws declaration allows.
        return object : BabyServiceImpl.ResponseConverter<XYThirdInfo, XYThirdInfo>(ServiceHttpClient.getInstance().getSync(UrlProvider.getInstance().thirdInfoUrl, paramsMap)) {
            override fun handleWrapper(wrapper: XYThirdInfo): XYThirdInfo {
                return wrapper
            }
        }.convert()
    }

    /**
     * Blocking overload of the child list. It fetches the common map directly, and network or
     * conversion exceptions propagate to the caller instead of being mapped to codes.
     */
    fun getChildrenList(): List<ChildrenBean.ChidrenItemBean>? {


            val params = XYTokenCheckManager.getXYOSCommonRequest()
            params.put("intent", CommonParamsUtil.buildActionIntentJson(IntentActions.GET_XXM_BABY_LIST, Slots.ChildrenList())!!)
            params.put("sig", SignatureUtil.domainIntentSig(params)!!)
            val response = ServiceHttpClient.getInstance().postFormSync(UrlProvider.getInstance().invokeUrl, params)
            return object : BaseTingService.ResponseConverter<ChildrenBean, XYOsBean>(response) {
                override fun handleWrapper(wrapper: XYOsBean): ChildrenBean {
                    return GsonSingleton.get().fromJson(wrapper.response.data, ChildrenBean::class.java)
                }
            }.convert()?.babyList


    }
}
