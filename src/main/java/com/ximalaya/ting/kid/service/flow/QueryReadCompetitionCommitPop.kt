/*
 * Asks FlowApi for a track's read competition commit popup, and it returns a ResponseInfo wrapper
 * rather than BaseResponse.
 */
package com.ximalaya.ting.kid.service.flow

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitPopInfo
import retrofit2.Response

suspend fun queryReadCompetitionCommitPop(
    trackId: Long
): Response<ResponseInfo<ReadCompetitionCommitPopInfo>> {
    val requestJson = JsonObject().apply {
        // The track id goes under xxmTrackId, next to a constant fromApp value.
        addProperty("xxmTrackId", trackId)
        addProperty("fromApp", "xxm")
    }
    return FlowApi.api.queryReadCompetitionCommitPop(requestJson)
}
