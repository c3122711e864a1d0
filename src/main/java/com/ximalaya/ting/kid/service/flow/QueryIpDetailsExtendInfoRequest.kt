package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.ip.IpDetailExtendInfo
import retrofit2.Response

/**
 * IP详情页补充信息
 *
 * @param ip ip的id
 *
 */
internal suspend fun ApiInterface.queryIpDetailsExtendInfoRequest(
    ip : String?
) : Response<BaseResponse<IpDetailExtendInfo>> = queryIpDetailsExtendInfo("1", ip)
