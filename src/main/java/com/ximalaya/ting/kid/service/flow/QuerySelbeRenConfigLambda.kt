package com.ximalaya.ting.kid.service.flow

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.selberen.bean.OffLineResponse
import settings.AppSettings
import retrofit2.Response

/**
 * The !! throws NullPointerException before any request when the client id is not set.
 */
suspend fun querySelbeRenConfig(
    platform: String, channel: String, offlineKey: String
): Response<ResponseInfo<OffLineResponse>> =
    FlowApi.api.querySelbeRenConfig(
        id = AppSettings.getInstance().getClientId()!!,
        platform = platform,
        channel = channel,
        offlineKey = offlineKey
    )
