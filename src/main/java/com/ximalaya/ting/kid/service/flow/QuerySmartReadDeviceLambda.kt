/*
 * Fetches smart-read device info through FlowApi.api; the call takes no arguments.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceInfo
import retrofit2.Response

suspend fun querySmartReadDevice(): Response<BaseResponse<DravaRenDeviceInfo>> =
    FlowApi.api.querySmartReadDevice()
