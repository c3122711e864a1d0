/*
 * Queries subscription status at an absolute URL built from the current web host, passing fixed
 * arguments to FlowApi.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.TingApplication
import app.webenv.ServiceEnvManager
import retrofit2.Response

suspend fun findSubscriptionStatus(): Response<JsonObject> {
    // The host is read on every call, so an environment switch applies to the next request.
    val businessHome = ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv.webHost
    val url = businessHome + "/business-user-subscription-mobile-web/userSubscription/v1/findSubscriptionStatus"
    return FlowApi.api.findSubscriptionStatus(url, "1", "XIMA_BABY_VIP_SUBSCRIBE_GROUP")
}
