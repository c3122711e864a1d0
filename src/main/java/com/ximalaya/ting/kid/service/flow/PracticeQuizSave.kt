/*
 * Packs albumId, recordId and quizId into a Gson object and passes it to
 * FlowApi.api.practiceQuizSave, which returns an untyped JsonObject payload.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

suspend fun practiceQuizSave(albumId: Long, recordId: Long, quizId: Int): Response<BaseResponse<JsonObject>> {
    val paramsJsonObject = JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("recordId", recordId)
        addProperty("quizId", quizId)
    }
    return FlowApi.api.practiceQuizSave(paramsJsonObject)
}
