/*
 * Passes album, track, biz id and VIP flag unchanged to FlowApi's bulletscreen list call and
 * returns its Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.UserDanMuInfo
import retrofit2.Response

suspend fun bulletscreenList(
    albumId: String,
    trackId: String,
    bizId: String,
    isVip: Boolean
): Response<BaseResponse<UserDanMuInfo>> {
    return FlowApi.api.bulletscreenList(albumId, trackId, bizId, isVip)
}
