/*
 * Fetches the album coupon countdown from FlowApi, posting an empty JSON object because the
 * request takes no parameters.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.coupons.AlbumCouponBean
import retrofit2.Response

internal suspend fun queryCouponCountDownCall(): Response<BaseResponse<AlbumCouponBean>> {
    val param = JsonObject()
    return FlowApi.api.queryCouponCountDown(param)
}
