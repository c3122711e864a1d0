/*
 * Requests segment details by segmentId, sending the fixed appCode "6" as well.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import retrofit2.Response

internal suspend fun querySegmentDetailCall(
    segmentId: Long?
): Response<BaseResponse<DubbingDetailsInfo>> {
    return FlowApi.api.querySegmentDetail(JsonObject().apply {
        addProperty("appCode", "6")
        // Gson stores a null id as JsonNull rather than dropping it.
        addProperty("segmentId", segmentId)
    })
}
