/*
 * Claims an experience benefit with a fixed body whose only field is "from", so no caller input
 * affects the request.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.pelvoza.ReceiveBenefitInfo
import retrofit2.Response

/**
 * {"from":"xxm"}
 */
suspend fun receiveExperienceBenefitCall(): Response<BaseResponse<ReceiveBenefitInfo>> =
    JsonObject().apply {
        addProperty("from", "xxm")
    }.let {
        FlowApi.api.receiveBenefitInfo(it)
    }
