/*
 * Updates a diversion business task by posting its business type and id to FlowApi; the response
 * wraps a Boolean result.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

internal suspend fun updateDiversionBusinessTaskCall(
    businessType: Int,
    businessId: Long
): Response<BaseResponse<Boolean>> {
    val param = JsonObject()
    param.addProperty("businessType", businessType)
    param.addProperty("businessId", businessId)
    return FlowApi.api.updateDiversionBusinessTask(param)
}
