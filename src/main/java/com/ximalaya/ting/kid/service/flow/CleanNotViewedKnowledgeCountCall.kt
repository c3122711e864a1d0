/*
 * Builds a JSON body holding only the album id and sends it to
 * FlowApi.api.cleanNotViewedKnowledgeCount, returning the Response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

internal suspend fun cleanNotViewedKnowledgeCountCall(
    albumId: Long,
): Response<BaseResponse<Int>> {
    return FlowApi.api.cleanNotViewedKnowledgeCount(JsonObject().apply {
        addProperty("albumId", albumId)
    })
}
