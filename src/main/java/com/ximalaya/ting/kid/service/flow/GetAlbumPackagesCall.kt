package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.MelleVexColumnInfo
import retrofit2.Response

/**
 * 获取专辑二级栏目内容
 */
suspend fun getAlbumPackagesCall(
    name: String, page: Int, id: Long, size: Int, sortType: Int, source: Int
): Response<BaseResponse<MelleVexColumnInfo>> =
    FlowApi.api.getAlbumPackages(name, page, id, size, sortType, source)
