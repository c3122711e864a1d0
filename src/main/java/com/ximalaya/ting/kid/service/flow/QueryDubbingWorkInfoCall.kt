/*
 * Requests dubbing details for a segment work id, with the body also carrying the fixed appCode
 * "6".
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import retrofit2.Response

internal suspend fun queryDubbingWorkInfoCall(
    segmentWorkId: Long?
): Response<BaseResponse<DubbingDetailsInfo>> {
    return FlowApi.api.queryDubbingWorkInfo(JsonObject().apply {
        addProperty("appCode", "6")
        // A null id is kept as a JSON null key.
        addProperty("segmentWorkId", segmentWorkId)
    })
}
