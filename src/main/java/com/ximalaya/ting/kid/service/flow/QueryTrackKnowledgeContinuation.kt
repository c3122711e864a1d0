/*
 * Fetches the knowledge card for one record of an album, posting the album and record ids as a
 * JSON body.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardInfo
import retrofit2.Response

internal suspend fun queryTrackKnowledge(albumId: Long, recordId: Long): Response<BaseResponse<KnowledgeCardInfo>> {
    val params = JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("recordId", recordId)
    }
    return FlowApi.api.queryRecordKnowledge(params)
}
