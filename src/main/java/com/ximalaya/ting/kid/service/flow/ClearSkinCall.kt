/*
 * Calls FlowApi.api.clearSkin with no arguments and returns its Response unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import retrofit2.Response

internal suspend fun clearSkinCall(): Response<BaseResponse<*>> {
    return FlowApi.api.clearSkin()
}
