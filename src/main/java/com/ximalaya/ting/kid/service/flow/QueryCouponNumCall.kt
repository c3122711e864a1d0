/*
 * Queries the coupon count for a tab type and channel by posting both values to FlowApi and
 * returning the raw Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.coupons.CouponNumInfo
import retrofit2.Response

internal suspend fun queryCouponNumCall(
    tabType: Int,channel: String
): Response<BaseResponse<CouponNumInfo>> {
    val param = JsonObject()
    param.addProperty("tabType", tabType)
    param.addProperty("channel", channel)
    return FlowApi.api.queryCouponNum(param)
}
