/*
 * Queries benefits for several business types by sending their ids as a JSON array in the request
 * body.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.newuser.BusTypeBenefitInfo
import retrofit2.Response

// 按业务类型查询权益
suspend fun FlowApi.queryBenefitByBusTypesContinuation(businessTypes: List<Int>): Response<BaseResponse<List<BusTypeBenefitInfo>>> {
    // An empty list still sends businessTypes, as an empty array.
    val list = JsonArray()
    businessTypes.forEach { type ->
        list.add(type)
    }
    val requestBody = JsonObject()
    requestBody.add("businessTypes", list)
    // 第一个参数取默认值
    return api.queryBenefitByBusTypes(param = requestBody)
}
