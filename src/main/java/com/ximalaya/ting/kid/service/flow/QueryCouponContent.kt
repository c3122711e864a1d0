/*
 * Packs coupon query filters and paging values into a JSON body and sends it through FlowApi's
 * coupon content call.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.coupons.CouponInfo
import retrofit2.Response

suspend fun queryCouponContent(
    promoCodeList: List<Long>?,
    tabType: Int,
    channel: String,
    pageNum: Int,
    pageSize: Int
): Response<BaseResponse<CouponInfo>> {
    val array = JsonArray()
    // A null promo code list is sent as an empty array, so null becomes [] while listOf(5L)
    // becomes [5].
    promoCodeList?.forEach { array.add(it) }
    val bodyData = JsonObject().apply {
        addProperty("tabType", tabType)
        add("promoCodeList", array)
        addProperty("channel", channel)
        addProperty("pageNum", pageNum)
        addProperty("pageSize", pageSize)
    }
    return FlowApi.api.queryCouponContent(bodyData)
}
