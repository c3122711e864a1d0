/*
 * Queries the status of a scan-to-pay order. The gateway address depends on whether the web
 * service environment is production, and the order number and signature fields are passed through
 * unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.TingApplication
import app.webenv.ServiceEnvManager
import retrofit2.Response

internal suspend fun getScanPayStatus(orderNo: String, sign: String, sign_type: String): Response<JsonObject> {
    val url = if (ServiceEnvManager.getInstance(TingApplication.getInstance()).webServiceEnv.isProductEnv) {
        "https://m.audioapp.example/pay-trade-gateway/pay-trade-gateway/query_trade_status"
    } else {
        "https://m.test.audioapp.example/pay-trade-gateway-web/pay-trade-gateway/query_trade_status"
    }
    return FlowApi.api.getScanPayStatus(url, orderNo, sign, sign_type)
}
