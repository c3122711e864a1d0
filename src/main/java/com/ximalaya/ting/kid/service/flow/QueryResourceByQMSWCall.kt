/*
 * Loads a resource plan for the given resourceType from FlowApi.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.ResourcePlanInfo
import retrofit2.Response

internal suspend fun queryResourceByQMSWCall(resourceType: Int): Response<BaseResponse<ResourcePlanInfo>> {
    val param = JsonObject()
    // appCode, mobileType, platformType and businessType are fixed codes sent on every call; only
    // resourceType varies.
    param.addProperty("appCode", 6)
    param.addProperty("mobileType", 1)
    param.addProperty("platformType", 1)
    param.addProperty("businessType", 3)
    param.addProperty("resourceType", resourceType)
    return FlowApi.api.queryResourceByQMSW(param)
}
