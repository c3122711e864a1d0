/*
 * Pairs a device by sending its serial number as the JSON field sn, and returns the pairing info
 * Response unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenPairInfo
import retrofit2.Response

//配对视听宝
suspend fun FlowApi.buildUserLicenseSnContinuation(sn: String?): Response<BaseResponse<DravaRenPairInfo>> {
    val json = JsonObject()
    json.addProperty("sn", sn)
    return api.buildUserLicenseSn(json)
}
