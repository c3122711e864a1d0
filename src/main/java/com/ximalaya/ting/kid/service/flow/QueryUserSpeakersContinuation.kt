/*
 * Fetches the user's speakers from FlowApi; the wrapped payload is a list, not a single object.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.speaker.UserSpeakerBean
import retrofit2.Response

suspend fun queryUserSpeakers(): Response<BaseResponse<List<UserSpeakerBean>>> {
    return FlowApi.api.queryUserSpeakers()
}
