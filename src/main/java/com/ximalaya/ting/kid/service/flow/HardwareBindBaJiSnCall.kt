/*
 * Binds a device serial number by posting it as the "sn" field and returns the server's bind
 * response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.album.BaJiBindResponse
import retrofit2.Response

/**
 * 绑定实体机 sn
 */
suspend fun hardwareBindBaJiSnCall(
    sn: String
): Response<BaseResponse<BaJiBindResponse>> =
    JsonObject().let{
        it.addProperty("sn", sn)
        FlowApi.api.hardwareBindBaJiSn(it)
    }
