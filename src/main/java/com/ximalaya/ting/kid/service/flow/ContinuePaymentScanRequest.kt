package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

/**
 * 支付扫码
 *
 */
internal suspend fun ApiInterface.continuePaymentScanRequest(
        requestObject: JsonObject
) : Response<JsonObject> = paymentScan(requestObject)
