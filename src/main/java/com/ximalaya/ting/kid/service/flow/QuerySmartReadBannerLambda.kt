/*
 * Fetches the smart-read device banner through FlowApi.api; the call takes no arguments.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceBannerBean
import retrofit2.Response

suspend fun querySmartReadBanner(): Response<BaseResponse<DravaRenDeviceBannerBean>> =
    FlowApi.api.querySmartReadBanner()
