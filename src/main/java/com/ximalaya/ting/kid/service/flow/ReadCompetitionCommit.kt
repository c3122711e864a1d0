/*
 * Suspending call that puts activityCode and the track id, under the key xmlyTrackId, into a
 * JsonObject. It passes that object to FlowApi.api.readCompetitionCommit and returns its Retrofit
 * response.
 */
package com.ximalaya.ting.kid.service.flow

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitInfo

import retrofit2.Response

suspend fun readCompetitionCommit(
    activityCode: String,
    trackId: Long
): Response<ResponseInfo<ReadCompetitionCommitInfo>> {
    val params = JsonObject()
    params.addProperty("activityCode", activityCode)
    params.addProperty("xmlyTrackId", trackId)
    return FlowApi.api.readCompetitionCommit(params)
}
