package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.container.player.pelvoza.CovertData
import retrofit2.Response

/**
 * The caller builds the whole body; this uses the same endpoint as covertToPelvoZa.
 */
internal suspend fun covertTrack(params: JsonObject): Response<BaseResponse<CovertData>> {
    return FlowApi.api.covertTrackToAi(params)
}
