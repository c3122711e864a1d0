/*
 * Requests a page of knowledge cards for an album, optionally passing the name and order number of
 * the last known card.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardInfo
import retrofit2.Response

/**
 * lastKnowledgeName 与 lastKnowledgeOrderNo 为 null 时不传
 */
suspend fun queryAlbumKnowledgeCall(
    albumId: Long,
    pageNum: Int,
    pageSize: Int,
    lastKnowledgeName: String?,
    lastKnowledgeOrderNo: Int?
): Response<BaseResponse<KnowledgeCardInfo>> =
    JsonObject().let {
        it.addProperty("albumId", albumId)
        it.addProperty("pageNum", pageNum)
        it.addProperty("pageSize", pageSize)
        // A null leaves the key out entirely instead of storing it as JSON null; each key is
        // checked on its own.
        if (lastKnowledgeName != null) {
            it.addProperty("lastKnowledgeName", lastKnowledgeName)
        }
        if (lastKnowledgeOrderNo != null) {
            it.addProperty("lastKnowledgeOrderNo", lastKnowledgeOrderNo)
        }
        FlowApi.api.queryAlbumKnowledge(it)
    }
