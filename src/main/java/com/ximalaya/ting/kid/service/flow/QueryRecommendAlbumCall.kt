/*
 * Pages through albums recommended for a player context, posting the album, track, baby and user
 * ids, page and page size, and recommendation type to FlowApi.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbumInfo
import retrofit2.Response

internal suspend fun queryRecommendAlbumCall(
    albumId: Long,
    babyId: Long?,
    currentPage: Int,
    pageSize: Int,
    recommendType: Int,
    trackId: Long,
    uid: Long?
): Response<BaseResponse<PlayerRecommendAlbumInfo>> {
    val map = JsonObject()
    map.addProperty("albumId", albumId)
    // Gson's addProperty stores JSON null for a null Number, so an unknown babyId or uid is sent
    // as null rather than dropped.
    map.addProperty("babyId", babyId)
    map.addProperty("currentPage", currentPage)
    map.addProperty("pageSize", pageSize)
    map.addProperty("recommendType", recommendType)
    map.addProperty("trackId", trackId)
    map.addProperty("uid", uid)
    return FlowApi.api.queryRecommendAlbum(map)
}
