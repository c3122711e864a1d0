package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.VipRetentionDataPushInfo
import retrofit2.Response

/**
 * 即将/已到期VIP即时推送
 */
suspend fun vipImminentOrExpirePush(): Response<BaseResponse<VipRetentionDataPushInfo>> =
    FlowApi.api.vipImminentOrExpirePush()
