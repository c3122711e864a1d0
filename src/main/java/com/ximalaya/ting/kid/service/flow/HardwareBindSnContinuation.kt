/*
 * Passes the serial number straight to the bind call, with no JSON wrapping.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

//硬件绑定
suspend fun FlowApi.hardwareBindSnContinuation(sn: String?): Response<BaseResponse<JsonObject>> {
    return api.hardwareBindSn(sn)
}
