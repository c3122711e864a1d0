/*
 * Fetches practice quiz info for one record of an album, sending both ids as a JSON body and
 * returning the raw response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizInfo
import retrofit2.Response

internal suspend fun practiceQuizList(albumId: Long, recordId: Long): Response<BaseResponse<PracticeReadPageQuizInfo>> {
    val params = JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("recordId", recordId)
    }
    return FlowApi.api.practiceQuizList(params)
}
