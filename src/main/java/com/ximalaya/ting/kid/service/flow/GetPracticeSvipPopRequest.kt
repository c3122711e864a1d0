package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipPop
import retrofit2.Response

/**
 * 获取练习专辑SVIP弹窗
 *
 * @param albumId 专辑id
 */
internal suspend fun ApiInterface.getPracticeSvipPopRequest(
        albumId: Long
) : Response<BaseResponse<PracticeAlbumSvipPop>> = getPracticeSvipPop(albumId)
