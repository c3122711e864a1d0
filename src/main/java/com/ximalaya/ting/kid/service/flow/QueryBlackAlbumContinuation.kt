/*
 * Fetches the blacklisted albums, always sending a body whose type is fixed at 1.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import retrofit2.Response

// 查询黑名单album
suspend fun FlowApi.queryBlackAlbumContinuation(): Response<BaseResponse<List<AlbumBean>>> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("type", 1)
    return api.queryBlackAlbum(jsonObject)
}
