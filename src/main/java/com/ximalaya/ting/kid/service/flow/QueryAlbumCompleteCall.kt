/*
 * Asks for an album's completion recommendations one page at a time, adding the signed-in user and
 * selected child ids from AccountManager to the body.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.track.AlbumCompleteInfo
import retrofit2.Response

/**
 * 查询专辑完结推荐信息
 */
suspend fun queryAlbumCompleteCall(
    albumId: Long,
    currentPage: Int,
    pageSize: Int
): Response<BaseResponse<AlbumCompleteInfo>> =
    JsonObject().let {
        it.addProperty("albumId", albumId)
        // With no account or no selected child, 0 is sent for that id instead of failing.
        it.addProperty("uid", AccountManager.getInstance().account?.id ?: 0L)
        it.addProperty("babyId", AccountManager.getInstance().selectedChild?.id ?: 0L)
        it.addProperty("currentPage", currentPage)
        it.addProperty("pageSize", pageSize)
        it.addProperty("recommendType", 1)
        FlowApi.api.queryAlbumCompleteRecommendInfo(it)
    }
