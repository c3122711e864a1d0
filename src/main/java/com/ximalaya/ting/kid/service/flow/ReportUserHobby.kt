/*
 * Builds a hobby report body from a strategy id and optional tag configs, then posts it via
 * FlowApi.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.newuser.HobbyReportBean
import retrofit2.Response

suspend fun reportUserHobby(
    strategyId: String,
    interestTagConfig: String?,
    ipTagConfig: String?,
    ipConfig: String?,
    updateIpTagFlag: Boolean
): Response<BaseResponse<HobbyReportBean>> {
    val bodyData = JsonObject().apply {
        addProperty("strategyId", strategyId)
        // interestTagConfig is added whenever it is non-null, even if blank, while ipTagConfig and
        // ipConfig below are dropped when null or blank, so " " is omitted.
        interestTagConfig?.let {
            addProperty("interestTagConfig", it)
        }
        ipTagConfig?.takeIf { it.isNotBlank() }?.let {
            addProperty("ipTagConfig", it)
        }
        ipConfig?.takeIf { it.isNotBlank() }?.let {
            addProperty("ipConfig", it)
        }
        addProperty("updateIpTagFlag", updateIpTagFlag)
    }
    return FlowApi.api.reportUserHobby(bodyData)
}
