/*
 * Looks up knowledge point information for one source id, sent as the only sourceId field of a
 * JSON body to getTingKnowledgePointInfo.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.sound.KnowledgePointInfo
import retrofit2.Response

/**
 * 查询知识点信息
 *
 */
internal suspend fun ApiInterface.queryTingKnowledgePointInfoRequest(

        sourceId: Long

        ): Response<BaseResponse<KnowledgePointInfo>> = getTingKnowledgePointInfo(
        JsonObject().apply {
            addProperty("sourceId", sourceId)
        })
