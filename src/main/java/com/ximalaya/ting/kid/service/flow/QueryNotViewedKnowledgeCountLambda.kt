/*
 * Queries the not-viewed knowledge count for one album; each invoke posts albumId alone in a new
 * JSON body and hands back the Retrofit Response for callers to inspect.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.knowledge.NotViewedKnowledgeCountBean
import retrofit2.Response

class QueryNotViewedKnowledgeCountLambda(private val albumId: Long) : suspend () -> Response<BaseResponse<NotViewedKnowledgeCountBean>> {
    override suspend fun invoke(): Response<BaseResponse<NotViewedKnowledgeCountBean>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
        }
        return FlowApi.api.queryNotViewedKnowledgeCount(jsonObject)
    }
}
