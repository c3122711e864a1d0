/*
 * Fetches smart-reading hardware resource info by delegating directly to querySmartReadHardware
 * with no parameters; callers receive the raw Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.smartread.DravaRenHardwareResourcesInfo
import retrofit2.Response

/**
 * 智能阅读硬件资源信息
 *
 */
internal suspend fun ApiInterface.querySmartReadHardwareRequest(): Response<BaseResponse<DravaRenHardwareResourcesInfo>> {
    return querySmartReadHardware()
}
