/*
 * Fetches the comment bubble dialogs for an album by delegating directly to FlowApi.api.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.CommentBubbleDialog
import retrofit2.Response

suspend fun commentBubbleDialog(
    albumId: Long?
): Response<BaseResponse<List<CommentBubbleDialog>>> =
    FlowApi.api.commentBubbleDialog(albumId)
