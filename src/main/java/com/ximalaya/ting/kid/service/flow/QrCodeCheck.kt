/*
 * Builds a full URL from FlowApi.baseUrl, the QR code and the current time in milliseconds, then
 * passes it to FlowApi.api.qrCodeCheck.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import retrofit2.Response

suspend fun qrCodeCheck(qrCode: String?): Response<LoginInfoModelNew> {
    val url = FlowApi.baseUrl + "/mobile/v1/qrcode/check/$qrCode/" + System.currentTimeMillis()
    return FlowApi.api.qrCodeCheck(url)
}
