/*
 * Fetches recommended albums for an album id, and a null id is sent as 0.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.ip.IpRecommendAlbumInfo
import retrofit2.Response

internal suspend fun queryIpRecommendAlbum(albumId: Long?): Response<BaseResponse<IpRecommendAlbumInfo>> {
    return FlowApi.api.queryIpRecommendAlbum(albumId ?: 0L)
}
