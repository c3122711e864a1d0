/*
 * Posts the album ID and the current user and child IDs as a JSON body to fetch practice-album
 * reading progress.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumReadingProgress
import retrofit2.Response

suspend fun getPracticeReadingProgress(
    albumId: Long
): Response<BaseResponse<PracticeAlbumReadingProgress>> {
    val requestBody: JsonObject = JsonObject().apply {
        addProperty("albumId", albumId)
        // Uses 0 when no account is present; babyId below likewise uses 0 when no child is
        // selected.
        addProperty("uid", AccountManager.getInstance().account?.id ?: 0L)
        addProperty("babyId", AccountManager.getInstance().selectedChild?.id ?: 0L)
    }

    return FlowApi.api.getPracticeReadingProgress(requestBody)
}
