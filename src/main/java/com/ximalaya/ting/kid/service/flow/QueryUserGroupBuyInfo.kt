/*
 * Calls FlowApi.api.queryUserGroupBuyInfo with no arguments and returns the Retrofit response with
 * its GroupBuyPopupInfo.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.GroupBuyPopupInfo
import retrofit2.Response

suspend fun queryUserGroupBuyInfo(): Response<BaseResponse<GroupBuyPopupInfo>> {
    return FlowApi.api.queryUserGroupBuyInfo()
}
