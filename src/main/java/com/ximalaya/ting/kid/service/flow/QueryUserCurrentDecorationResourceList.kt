/*
 * Suspends on FlowApi.api.queryUserCurrentDecorationResourceList with no arguments and returns its
 * Retrofit response unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.accompany.DecorationResourceInfo
import retrofit2.Response

/**
 * 用户当前的装扮资源信息
 */
suspend fun queryUserCurrentDecorationResourceList(): Response<BaseResponse<DecorationResourceInfo>> {
    return FlowApi.api.queryUserCurrentDecorationResourceList()
}
