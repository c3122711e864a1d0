/*
 * Packs the given tracks, sound role and scene code into one JSON body and posts it via
 * covertTrackToAi, returning the raw Retrofit response unchecked.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.container.player.pelvoza.CovertData
import com.ximalaya.ting.kid.domain.model.recommend.TrackInfo
import retrofit2.Response

internal suspend fun covertToPelvoZa(
    tracks: List<TrackInfo>,
    soundRole: String?,
    convertScene: Int
): Response<BaseResponse<CovertData>> {
    // Each track contributes only its album and track ids, so an empty list sends an empty array.
    val tracksJson = JsonArray().apply {
        tracks.forEach {
            add(JsonObject().apply {
                addProperty("xxmAlbumId", it.albumId)
                addProperty("xxmTrackId", it.trackId)
            })
        }
    }
    val params = JsonObject().apply {
        addProperty("soundRole", soundRole)
        add("tracks", tracksJson)
        addProperty("convertScene", convertScene)
        addProperty("from", "xxm")
    }
    return FlowApi.api.covertTrackToAi(params)
}
