/*
 * Fetches login QR code data from FlowApi without parameters and returns its Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin
import retrofit2.Response

suspend fun getLoginQrCode(): Response<BaseResponse<QrCodeLogin>> {
    return FlowApi.api.getLoginQrCode()
}
