/*
 * Fetches the latest decoration resource info from FlowApi with no arguments and returns the raw
 * response.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.accompany.DecorationResourceInfo
import retrofit2.Response

suspend fun queryLatestSsrSuit(): Response<BaseResponse<DecorationResourceInfo>> {
    return FlowApi.api.queryLatestSsrSuit()
}
