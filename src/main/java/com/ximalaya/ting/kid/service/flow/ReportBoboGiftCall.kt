/*
 * Posts an integer operate code as a gift show report and returns the server's Boolean result.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

suspend fun reportBoboGiftCall(
    operate: Int
): Response<BaseResponse<Boolean>> =
    JsonObject().let {
        it.addProperty("operate", operate)
        FlowApi.api.reportBoboGiftShow(it)
    }
