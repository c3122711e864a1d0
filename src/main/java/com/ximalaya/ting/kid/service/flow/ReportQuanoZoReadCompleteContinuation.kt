/*
 * Reports a finished picture book by sending bookCode in a JSON body; a null code is sent as JSON
 * null.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

// 上报绘本阅读完成
suspend fun FlowApi.reportQuanoZoReadCompleteContinuation(bookCode: String?): Response<BaseResponse<Any>> {
    val params = JsonObject()
    params.addProperty("bookCode", bookCode)
    return api.reportQuanoZoReadComplete(params)
}
