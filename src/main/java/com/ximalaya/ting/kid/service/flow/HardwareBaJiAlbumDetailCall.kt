package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.BaJiAlbumDetail
import retrofit2.Response

/**
 * 获取实体机专辑详情
 */
suspend fun hardwareBaJiAlbumDetailCall(
    albumId: Long
): Response<BaseResponse<BaJiAlbumDetail>> =
    FlowApi.api.hardwareBaJiAlbumDetail(albumId)
