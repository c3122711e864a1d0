/*
 * Sends one JSON body that combines the caller's album, record and paging values with account and
 * child ids, which are read from AccountManager at call time.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackInfo
import retrofit2.Response

internal suspend fun getPracticeHalfLayerCall(
    albumId: Long,
    recordId: Long,
    index: Int,
    pageSize: Int
): Response<BaseResponse<PracticeAlbumTrackInfo>> {
    return FlowApi.api.getPracticeHalfLayer(JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("recordId", recordId)
        addProperty("index", index)
        addProperty("pageSize", pageSize)
        // With no signed-in account or no selected child, the id is sent as 0 rather than omitted.
        addProperty("uid", AccountManager.instance.account?.id ?: 0L)
        addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
    })
}
