/*
 * Sends a single expEnName string to queryServerABTest and returns the ServerABTestInfo response
 * as is.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.ServerABTestInfo
import retrofit2.Response

internal suspend fun queryServerABTestCall(
    expEnName: String
): Response<BaseResponse<ServerABTestInfo>> {
    return FlowApi.api.queryServerABTest(JsonObject().apply {
        addProperty("expEnName", expEnName)
    })
}
