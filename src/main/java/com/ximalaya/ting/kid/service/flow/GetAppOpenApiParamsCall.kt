/*
 * Fetches open API params for a key from a URL built on the OAuth host read at call time; the
 * reply is a bare JsonObject.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.TingApplication
import app.webenv.ServiceEnvManager
import retrofit2.Response

suspend fun getAppOpenApiParamsCall(
    key: String
): Response<JsonObject> {
    val oauthHost = ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv.oAuthHost
    val url = "$oauthHost/ximalayaos-api/api/app/getAppOpenApiParams"
    return FlowApi.api.getAppOpenApiParams(url, key)
}
