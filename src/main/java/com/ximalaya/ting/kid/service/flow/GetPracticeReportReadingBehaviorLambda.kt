/*
 * Builds a JSON body from album, record and paragraph identifiers and posts it to fetch
 * practice-report reading behavior as raw JSON.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

suspend fun getPracticeReportReadingBehavior(
    albumId: Long, recordId: Long, recordName: String?, paragraphId: String
): Response<BaseResponse<JsonObject>> {

    val requestBody: JsonObject = JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("recordId", recordId)
        // A null recordName is stored by Gson as JsonNull.
        addProperty("recordName", recordName)
        addProperty("paragraphId", paragraphId)
    }

    return FlowApi.api.getPracticeReportReadingBehavior(requestBody)
}
