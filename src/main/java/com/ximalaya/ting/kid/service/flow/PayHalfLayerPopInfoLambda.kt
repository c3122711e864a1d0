package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.payment.KidHalfPayInfo
import retrofit2.Response

/**
 *半层弹窗数据接口
 */
suspend fun payHalfLayerPopInfo(
    id: Long
): Response<BaseResponse<KidHalfPayInfo>> =
    FlowApi.api.payHalfLayerPopInfo(id)
