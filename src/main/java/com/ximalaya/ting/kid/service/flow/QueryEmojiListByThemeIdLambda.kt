/*
 * Passes the nullable theme ID straight to FlowApi.api to fetch that theme's emoji list.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.QueryEmojiListByThemeList
import retrofit2.Response

suspend fun queryEmojiListByThemeId(
    themeId: Long?
): Response<BaseResponse<QueryEmojiListByThemeList>> =
    FlowApi.api.queryEmojiListByThemeId(themeId)
