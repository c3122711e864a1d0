package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.ip.QueryContentInfo
import retrofit2.Response

/**
 * IP详情页信息查询
 *
 * @param id ip的id，为空时传0
 */
internal suspend fun ApiInterface.queryIpDetailsInfoRequest(
    id : Long?
) : Response<BaseResponse<QueryContentInfo>> = queryIpDetails(id ?: 0L)
