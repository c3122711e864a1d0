/*
 * Sends a record id and album id as a JSON body to FlowApi's knowledge card report call and
 * returns its Boolean response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

suspend fun reportUserKnowledge(
    recordId: Long,
    albumId: Long
): Response<BaseResponse<Boolean>> {
    val bodyData = JsonObject().apply {
        addProperty("recordId", recordId)
        addProperty("albumId", albumId)
    }
    return FlowApi.api.reportKnowledgeCard(bodyData)
}
