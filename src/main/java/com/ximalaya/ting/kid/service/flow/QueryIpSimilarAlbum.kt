/*
 * Wraps FlowApi.api.queryIpSimilarAlbum to fetch one page of results, and passes the paging values
 * through unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.ip.IpRecommendAlbumInfo
import retrofit2.Response

/**
 * 相似IP热播专辑
 */
suspend fun queryIpSimilarAlbum(
    albumId: Long?,
    pageNum: Int,
    pageSize: Int
): Response<BaseResponse<IpRecommendAlbumInfo>> {
    // A null albumId is sent as 0.
    return FlowApi.api.queryIpSimilarAlbum(
        albumId ?: 0,
        pageNum,
        pageSize
    )
}
