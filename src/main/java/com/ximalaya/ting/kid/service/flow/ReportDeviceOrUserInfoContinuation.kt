/*
 * Forwards the group code and the isaps flag unchanged; the response carries a Boolean.
 */
package com.ximalaya.ting.kid.service.flow

import retrofit2.Response

// 上报设备或用户信息
suspend fun FlowApi.reportDeviceOrUserInfoContinuation(groupCode: Int, isaps: Boolean): Response<BaseResponse<Boolean>> {
    return api.reportDeviceOrUserInfo(groupCode, isaps)
}
