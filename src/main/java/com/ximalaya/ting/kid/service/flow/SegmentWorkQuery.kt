/*
 * Suspending paged query that forwards pageNo and pageSize to FlowApi.api.queryMySegmentWork, with
 * the fixed first argument "6".
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.dubbing.MySegmentWorkInfo

import retrofit2.Response

suspend fun queryMySegmentWork(
    pageNo: Int,
    pageSize: Int
): Response<BaseResponse<MySegmentWorkInfo>> {
    return FlowApi.api.queryMySegmentWork("6", pageNo, pageSize)
}
