/*
 * Requests VIP payment info when invoked, passing a fixed first argument of 2 and the nullable
 * type straight through.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.payment.VipPaymentInfo
import retrofit2.Response

class GetVipPaymentInfoLambda(private val type: String?) : suspend () -> Response<BaseResponse<VipPaymentInfo>> {
    override suspend fun invoke(): Response<BaseResponse<VipPaymentInfo>> {
        return FlowApi.api.getVipPaymentInfo(2, type)
    }
}
