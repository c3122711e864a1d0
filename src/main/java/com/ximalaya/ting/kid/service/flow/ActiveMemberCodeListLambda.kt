/*
 * Wraps one suspending request as a callable object: each invoke posts snCode in a new JSON body,
 * and Gson writes a null snCode as JSON null.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.hardWare.SnCodeScanRet
import retrofit2.Response

class ActiveMemberCodeListLambda(private val snCode: String?) : suspend () -> Response<BaseResponse<SnCodeScanRet>> {
    override suspend fun invoke(): Response<BaseResponse<SnCodeScanRet>> {
        val jsonObject = JsonObject().apply {
            addProperty("snCode", snCode)
        }
        return FlowApi.api.activeMemberCodeList(jsonObject)
    }
}
