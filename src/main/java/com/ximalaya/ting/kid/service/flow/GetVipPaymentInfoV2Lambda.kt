/*
 * Same shape as GetVipPaymentInfoLambda but calls the V2 endpoint, again with a fixed 2 and the
 * nullable type.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.payment.VipPaymentInfo
import retrofit2.Response

class GetVipPaymentInfoV2Lambda(private val type: String?) : suspend () -> Response<BaseResponse<VipPaymentInfo>> {
    override suspend fun invoke(): Response<BaseResponse<VipPaymentInfo>> {
        return FlowApi.api.getVipPaymentInfoV2(2, type)
    }
}
