package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.PlayerSkinPopup
import retrofit2.Response

/**
 * 播放器皮肤弹窗
 *
 */
internal suspend fun ApiInterface.playerSkinPopRequest(
    wallPaperId : Long?
) : Response<BaseResponse<PlayerSkinPopup>> = playerSkinPop(wallPaperId)
