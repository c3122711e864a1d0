/*
 * Fetches one page of an album's tracks with chapter mode always on. It builds a JSON body holding
 * paging, owner and sort order.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.track.TracksInfo
import retrofit2.Response

internal suspend fun queryTracks(
    albumId: Long,
    pageSize: Int,
    recordId: Long?,
    currentPage: Int,
    albumUid: Long,
    asc: Boolean
): Response<BaseResponse<TracksInfo>> {
    val params = JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("pageSize", pageSize)
        // A non-zero record id locates the page; otherwise page by number
        if (recordId == null || recordId == 0L) {
            addProperty("currentPage", currentPage)
        } else {
            addProperty("recordId", recordId)
        }
        addProperty("albumUid", albumUid)
        addProperty("asc", asc)
        addProperty("isChapterMode", true)
    }
    return FlowApi.api.queryTracks(params)
}
