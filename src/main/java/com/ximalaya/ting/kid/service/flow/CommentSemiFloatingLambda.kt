/*
 * Fetches the comment semi-floating info through FlowApi.api; the call takes no arguments.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.CommentSemiFloatingInfo
import retrofit2.Response

suspend fun commentSemiFloating(): Response<BaseResponse<CommentSemiFloatingInfo>> =
    FlowApi.api.commentSemiFloating()
