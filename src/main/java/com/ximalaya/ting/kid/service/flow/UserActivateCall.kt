/*
 * Passes the required actionType and eight nullable strings to FlowApi.api.userActivate, each
 * under its parameter name in one JSON body.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

internal suspend fun userActivateCall(
    actionType: String,
    callBack: String?,
    downloadTime: String?,
    installFinishTime: String?,
    enterAgTime: String?,
    channel: String?,
    taskId: String?,
    subTaskId: String?,
    rtaId: String?,
): Response<BaseResponse<Boolean>> {
    return FlowApi.api.userActivate(JsonObject().apply {
        addProperty("actionType", actionType)
        // Null values are still added, so the JsonObject holds all nine keys, with a null one
        // stored as JsonNull.
        addProperty("callBack", callBack)
        addProperty("downloadTime", downloadTime)
        addProperty("installFinishTime", installFinishTime)
        addProperty("enterAgTime", enterAgTime)
        addProperty("channel", channel)
        addProperty("taskId", taskId)
        addProperty("subTaskId", subTaskId)
        addProperty("rtaId", rtaId)
    })
}
