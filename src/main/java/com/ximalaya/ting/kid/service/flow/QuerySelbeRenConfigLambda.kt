package com.ximalaya.ting.kid.service.flow

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.selberen.bean.OffLineResponse
import retrofit2.Response

/**
 * The same request as FlowApi.getOffLineResources: the offline config under the current web host.
 */
suspend fun querySelbeRenConfig(
    appName: String, userId: String, deviceId: String
): Response<ResponseInfo<OffLineResponse>> =
    FlowApi.api.querySelbeRenConfig(
        url = FlowApi.getWebHost() + "/offline/config",
        appName = appName,
        userId = userId,
        deviceId = deviceId
    )
