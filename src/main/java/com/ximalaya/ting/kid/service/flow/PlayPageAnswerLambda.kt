/*
 * Sends a play-page answer as a JSON body of album, biz and question IDs; the response body is
 * untyped.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

suspend fun playPageAnswer(
    albumId: Long?, lvBizId: String?, qeBizId: String?, questionId: Long?
): Response<BaseResponse<Any>> {
    val requestBody: JsonObject = JsonObject().apply {
        // Gson stores each null argument as JsonNull rather than dropping the key.
        addProperty("albumId", albumId)
        addProperty("lvBizId", lvBizId)
        addProperty("qeBizId", qeBizId)
        addProperty("questionId", questionId)
    }

    return FlowApi.api.playPageAnswer(requestBody)

}
