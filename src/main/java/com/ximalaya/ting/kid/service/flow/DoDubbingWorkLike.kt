/*
 * Passes workId unchanged to FlowApi.api.doDubbingLike and returns its Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import retrofit2.Response

suspend fun doDubbingWorkLike(workId: Long): Response<BaseResponse<*>> {
    return FlowApi.api.doDubbingLike(workId)
}
