/*
 * Lazily creates one shared Retrofit service and exposes the Baidu access-token request as a Flow.
 * getBaiduAccessToken wraps its work in getFlow. That block collects the common request params,
 * builds a Bearer header and an absolute URL, then calls the service returned by getApiInterface.
 */
package com.ximalaya.ting.kid.service.flow

import com.sylador.xiaoyasmartdevice.http.XYCommonRequestManager
import com.ximalaya.ting.kid.domain.model.netdisk.BaiduNetDiskInfo
import kotlinx.coroutines.flow.Flow
import app.network3.ApiClient
import app.util4.getFlow

/**
 *
 * @description: 小雅网络请求Api
 */

object EvtaRiaApi {

    @Volatile
    private var apiInterface: EvtaRiaApiInterface? = null

    private fun getApiInterface(): EvtaRiaApiInterface {
        if (apiInterface == null) {
            synchronized(EvtaRiaApi::class.java) {
                // Checked again under the lock so that threads racing past the first check create
                // only one service.
                if (apiInterface == null) {
                    apiInterface = ApiClient.getRetrofit()
                        .create(EvtaRiaApiInterface::class.java)
                }
            }
        }
        // Runs on every call, including after the service already exists.
        ApiClient.updateHeaders()
        return apiInterface!!
    }

    /** 获取百度网盘授权 */
    fun getBaiduAccessToken(evtaRiaToken: String): Flow<EvtaRiaBaseResponse<BaiduNetDiskInfo>> {
        return getFlow {
            val hashMap = XYCommonRequestManager.getCommonRequestParams(null)
            val authHeader = "Bearer $evtaRiaToken"
            val url: String = EvtaRiaApiInterface.Companion.getBaseUrl() + "/v2/app/app/baiDuDisk/getAccessToken"
            getApiInterface().getBaiduAccessToken(url, authHeader, hashMap)
        }
    }
}
