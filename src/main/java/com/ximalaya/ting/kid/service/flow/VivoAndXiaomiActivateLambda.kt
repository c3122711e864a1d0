/*
 * Reports a store activation by posting the action, platform and install referrer as JSON and
 * returning a Boolean result.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

/**
 *  包含：vivo和小米商店激活接口
 */
suspend fun vivoAndXiaomiActivate(
    actionType: String,
    platformType: String?,
    installReferrer: String?
): Response<BaseResponse<Boolean>> {
    val requestBody = JsonObject().apply {
        addProperty("actionType", actionType)
        // Gson adds a null platformType or installReferrer as JsonNull instead of omitting it.
        addProperty("platformType", platformType)
        addProperty("installReferrer", installReferrer)
    }
    return FlowApi.api.vivoAndXiaomiActivate(requestBody)
}
