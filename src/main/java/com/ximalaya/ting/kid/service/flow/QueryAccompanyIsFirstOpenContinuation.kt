/*
 * Calls FlowApi's first-open query with no arguments and returns the Retrofit response as
 * received.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.accompany.BoboFirstAtHomeBean
import retrofit2.Response

suspend fun queryAccompanyIsFirstOpen(): Response<BaseResponse<BoboFirstAtHomeBean>> {
    return FlowApi.api.queryAccompanyIsFirstOpen()
}
