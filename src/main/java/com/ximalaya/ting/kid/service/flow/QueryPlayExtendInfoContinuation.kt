/*
 * Forwards the three nullable ids as they are to the extended play info query.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import retrofit2.Response

// 查询播放扩展信息
suspend fun FlowApi.queryPlayExtendInfoContinuation(type: Long?, id: Long?, trackId: Long?): Response<BaseResponse<PlayExtendInfo>> {
    return api.queryPlayExtendInfo(type, id, trackId)
}
