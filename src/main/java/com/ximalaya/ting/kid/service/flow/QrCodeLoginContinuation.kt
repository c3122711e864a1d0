/*
 * Puts both ids into a URL path under FlowApi's web host; a null id appears there as the text
 * null.
 */
package com.ximalaya.ting.kid.service.flow

import retrofit2.Response

suspend fun qrCodeLogin(loginId: String?, qrCodeId: String?): Response<BaseResponse<*>> {
    val url = "${FlowApi.getWebHost()}/mobile/qrcodeV2/login/$loginId/qrcode-$qrCodeId"
    return FlowApi.api.qrCodeLogin(url)
}
