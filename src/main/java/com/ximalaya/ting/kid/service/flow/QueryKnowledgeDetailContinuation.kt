/*
 * Posts both ids as a JSON body to FlowApi to get knowledge card detail.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardDetailBean
import retrofit2.Response

suspend fun queryKnowledgeDetail(knowledgeId: Long, recordId: Long): Response<BaseResponse<KnowledgeCardDetailBean>> {
    val reqBody = JsonObject()
    // Both are non-null Long values, so both go out as JSON numbers.
    reqBody.addProperty("knowledgeId", knowledgeId)
    reqBody.addProperty("recordId", recordId)
    return FlowApi.api.queryKnowledgeDetail(reqBody)
}
