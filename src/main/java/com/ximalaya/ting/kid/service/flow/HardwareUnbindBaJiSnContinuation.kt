/*
 * Wraps the serial number in a JSON body under sn and returns the unbind Response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

//解绑拔尖
suspend fun FlowApi.hardwareUnbindBaJiSnContinuation(sn: String?): Response<BaseResponse<JsonObject>> {
    val json = JsonObject()
    json.addProperty("sn", sn)
    return api.hardwareUnbindBaJiSn(json)
}
