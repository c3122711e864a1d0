/*
 * Suspends on FlowApi.api.queryIsNewUser and returns its Retrofit response with the UserStateInfo
 * unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.newuser.UserStateInfo
import retrofit2.Response

suspend fun queryIsNewUser(): Response<BaseResponse<UserStateInfo>> {
    return FlowApi.api.queryIsNewUser()
}
