/*
 * Packs the two selected tabs' types and values into one JSON body and returns the api's raw
 * Response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

// 第一/第二个列表点击tab: 上报选中的tab
suspend fun FlowApi.allLikeReportSelectTabContinuation(firstLineType: String?, firstLineValue: String?, secondLineType: String?, secondLineValue: String?): Response<BaseResponse<JsonObject>> {
    val requestBody = JsonObject()
    // Gson stores a null argument as JSON null, so each key is sent even when it is unset.
    requestBody.addProperty("firstLineType", firstLineType)
    requestBody.addProperty("firstLineValue", firstLineValue)
    requestBody.addProperty("secondLineType", secondLineType)
    requestBody.addProperty("secondLineValue", secondLineValue)
    return api.allLikeReportSelectTab(requestBody)
}
