/*
 * Builds a Gson request body that lists each track's album and track ids, adds the sound role, the
 * scene and a fixed from value, and passes it to FlowApi.api.covertTrackToAi.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.container.player.pelvoza.CovertData
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import retrofit2.Response

suspend fun covertTrackToAi(tracks: List<ConcreteTrack>, soundRole: String?, convertScene: Int): Response<BaseResponse<CovertData>> {
    // Tracks keep their input order, and an empty list still sends an empty tracks array.
    val trackJsonArray = JsonArray().apply {
        for (track in tracks) {
            val json = JsonObject().apply {
                addProperty("xxmAlbumId", track.albumId)
                addProperty("xxmTrackId", track.trackId)
            }
            add(json)
        }
    }

    val paramsJsonObject = JsonObject().apply {
        // A null soundRole is written as a JSON null rather than left out.
        addProperty("soundRole", soundRole)
        add("tracks", trackJsonArray)
        addProperty("convertScene", convertScene)
        addProperty("from", "xxm")
    }
    return FlowApi.api.covertTrackToAi(paramsJsonObject)
}
