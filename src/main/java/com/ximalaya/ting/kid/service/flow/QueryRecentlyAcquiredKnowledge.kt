/*
 * Wraps the album id in a single-field JSON object and queries FlowApi for that album's recently
 * acquired knowledge cards.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.knowledge.RecordKnowledgeCards
import retrofit2.Response

suspend fun queryRecentlyAcquiredKnowledge(albumId: Long): Response<BaseResponse<RecordKnowledgeCards>> {
    val json = JsonObject()
    json.addProperty("albumId", albumId)
    return FlowApi.api.queryRecentlyAcquiredKnowledge(json)
}
