package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.UserPeriodConfigEntity
import retrofit2.Response

/**
 * The raw Retrofit response is returned, so status and envelope checks fall to callers.
 */
internal suspend fun userPeriodConfigCall(): Response<BaseResponse<UserPeriodConfigEntity>> {
    // Relies on the API method's default argument.
    return FlowApi.api.userPeriodConfig()
}
