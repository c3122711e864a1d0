/*
 * Fetches knowledge card info for an album by sending the album id plus the current account and
 * selected child ids from AccountManager.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumKnowledgeCardInfo
import retrofit2.Response

internal suspend fun getPracticeKnowledgeTabListCall(
    albumId: Long
): Response<BaseResponse<PracticeAlbumKnowledgeCardInfo>> {
    return FlowApi.api.getPracticeKnowledgeTabList(JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("uid", AccountManager.instance.account?.id ?: 0L)
        // A missing child, like a missing account, is sent as 0.
        addProperty("babyId", AccountManager.instance.getSelectedChild()?.id ?: 0L)
    })
}
