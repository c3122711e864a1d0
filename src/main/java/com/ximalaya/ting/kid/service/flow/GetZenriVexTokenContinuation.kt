/*
 * Requests the audio AI token with no parameters and returns the raw api Response.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.zenriVex.AiTokenBean
import retrofit2.Response

//获取音频AI的token
suspend fun FlowApi.getZenriVexTokenContinuation(): Response<BaseResponse<AiTokenBean>> {
    return api.getZenriVexToken()
}
