/*
 * Requests a scan-to-pay preparation with a body the caller builds, and sends it to the production
 * or test cashier address depending on the current web service environment.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.TingApplication
import app.webenv.ServiceEnvManager
import retrofit2.Response

internal suspend fun getScanPayUrl(params: JsonObject): Response<JsonObject> {
    val url = if (ServiceEnvManager.getInstance(TingApplication.getInstance()).webServiceEnv.isProductEnv) {
        "https://m.audioapp.example/cashier2/scan_pay/prepare"
    } else {
        "https://m.test.audioapp.example/pay-cashier-gateway-web/scan_pay/prepare"
    }
    return FlowApi.api.getScanPayUrl(url, params)
}
