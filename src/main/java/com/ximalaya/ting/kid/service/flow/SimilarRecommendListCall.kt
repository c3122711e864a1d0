/*
 * Fetches albums similar to an album and track by passing both ids straight to FlowApi, with no
 * JSON body built here.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendInfo
import retrofit2.Response

internal suspend fun similarRecommendListCall(
    albumId: Long,
    trackId: Long
): Response<BaseResponse<AlbumRecommendInfo>> {
    val apiInterface = FlowApi.api
    return apiInterface.similarRecommendList(albumId, trackId)
}
