/*
 * Fetches the overview report with no arguments; the class holds no state, so one instance can be
 * invoked repeatedly.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.account.OverviewReportInfo
import retrofit2.Response

class QueryOverviewReportLambda : suspend () -> Response<BaseResponse<OverviewReportInfo>> {
    override suspend fun invoke(): Response<BaseResponse<OverviewReportInfo>> {
        return FlowApi.api.queryOverviewReport()
    }
}
