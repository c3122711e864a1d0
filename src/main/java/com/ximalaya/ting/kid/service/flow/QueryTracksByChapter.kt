/*
 * Builds one Gson body from the album, record and chapter arguments and sends it to one of two
 * FlowApi.api endpoints, chosen by byRecord.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.internal.wrapper.TracksListByChapterInfo
import retrofit2.Response

suspend fun queryTracksByChapter(
    byRecord: Boolean,
    albumId: Long,
    albumUid: Long,
    recordId: Long?,
    chapterId: Long?,
    asc: Boolean,
    hasNeedChapterList: Boolean
): Response<BaseResponse<TracksListByChapterInfo>> {
    val paramsJsonObject = JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("albumUid", albumUid)
        // A null recordId or chapterId is written as a JSON null, so both keys are always present.
        addProperty("recordId", recordId)
        addProperty("chapterId", chapterId)
        addProperty("asc", asc)
        addProperty("hasNeedChapterList", hasNeedChapterList)
    }
    // byRecord only picks the endpoint, and the body is the same in both branches.
    return if (byRecord) {
        FlowApi.api.queryChapterRecordByPage(paramsJsonObject)
    } else {
        FlowApi.api.queryTracksByChapter(paramsJsonObject)
    }
}
