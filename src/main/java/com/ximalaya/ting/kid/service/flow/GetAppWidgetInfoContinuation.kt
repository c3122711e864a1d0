/*
 * Fetches the widget info with no parameters and returns the api's Response unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.widget.SoldaVikInfo
import retrofit2.Response

// 小组件信息
suspend fun FlowApi.getAppWidgetInfoContinuation(): Response<BaseResponse<SoldaVikInfo>> {
    return api.getAppWidgetInfo()
}
