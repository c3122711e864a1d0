/*
 * Posts unionId with three fixed string fields as a JSON body through the shared FlowApi client.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.ip.IpCollectData
import retrofit2.Response

suspend fun doIpCollect(unionId: String?): Response<BaseResponse<IpCollectData>> {
    var requestBody = JsonObject()
    // Gson writes a null unionId as JSON null, so the key is still sent.
    requestBody.addProperty("unionId", unionId)
    requestBody.addProperty("appCode", "6")
    requestBody.addProperty("state", "1")
    requestBody.addProperty("type", "1")
    return FlowApi.api.doIpCollect(requestBody)
}
