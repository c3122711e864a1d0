/*
 * Fetches the player discount popup by posting an empty JSON object as the request body.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.PlayerDiscountPopup
import retrofit2.Response

internal suspend fun popupDiscount(): Response<BaseResponse<PlayerDiscountPopup>> {
    val params = JsonObject()
    return FlowApi.api.popupDiscount(params)
}
