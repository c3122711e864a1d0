/*
 * Passes the album and item ids unchanged to FlowApi and returns its Retrofit response without
 * checking status or body.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.AlbumExitRetentionInfo
import retrofit2.Response

/**
 * 退出挽留弹窗
 */
suspend fun exitRetentionList(albumId: Long,
                              itemId: Long
): Response<BaseResponse<AlbumExitRetentionInfo>> {
    return FlowApi.api.exitRetentionList(albumId, itemId)
}
