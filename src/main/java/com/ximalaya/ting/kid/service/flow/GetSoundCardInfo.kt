/*
 * Calls FlowApi.api.getSoundCardInfo with the fixed argument "xxm" and returns the Retrofit
 * response as it is.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.pelvoza.SoundMadeCardInfo
import retrofit2.Response

suspend fun getSoundCardInfo(): Response<BaseResponse<SoundMadeCardInfo>> {
    return FlowApi.api.getSoundCardInfo("xxm")
}
