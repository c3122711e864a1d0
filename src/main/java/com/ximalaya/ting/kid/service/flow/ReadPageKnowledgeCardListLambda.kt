/*
 * Requests knowledge card data as a callable suspending request: each invoke copies all seven
 * constructor values into a new JSON body under matching keys and posts it.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageKnowledgeCardInfo
import retrofit2.Response

class ReadPageKnowledgeCardListLambda(private val albumId: Long, private val recordId: Long, private val knowledgeId: Long?, private val knowledgeType: Int?,
                                      private val index: Int, private val pageSize: Int, private val includeImage: Boolean) : suspend () -> Response<BaseResponse<PracticeReadPageKnowledgeCardInfo>> {
    override suspend fun invoke(): Response<BaseResponse<PracticeReadPageKnowledgeCardInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
            addProperty("recordId", recordId)
            // knowledgeId and knowledgeType are nullable and are written as JSON null rather than
            // omitted, unlike AddCollectLambda's unionId.
            addProperty("knowledgeId", knowledgeId)
            addProperty("knowledgeType", knowledgeType)
            addProperty("index", index)
            addProperty("pageSize", pageSize)
            addProperty("includeImage", includeImage)
        }
        return FlowApi.api.readPageKnowledgeCardList(jsonObject)
    }
}
