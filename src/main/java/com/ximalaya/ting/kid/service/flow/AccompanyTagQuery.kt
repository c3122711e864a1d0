/*
 * Suspending call that returns the Retrofit response of FlowApi.api.queryUserAccompanyTag without
 * changing it.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.accompany.AccompanyTagBean

import retrofit2.Response

/**
 *
 * @description: 查询用户陪伴标签
 */

suspend fun queryAccompanyTag(): Response<BaseResponse<AccompanyTagBean>> {
    return FlowApi.api.queryUserAccompanyTag()
}
