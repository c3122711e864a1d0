/*
 * Fetches detail data for an album, sending the current user id and selected child id from
 * AccountManager with it.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.data.web.internal.wrapper.DalteNixDetailWrapper
import retrofit2.Response

suspend fun queryDalteNixDetailCall(
    albumId: Long
): Response<BaseResponse<DalteNixDetailWrapper.Data>> =
    JsonObject().let {
        // A missing account or child falls back to 0 rather than throwing.
        it.addProperty("uid", AccountManager.getInstance().account?.id ?: 0L)
        it.addProperty("babyId", AccountManager.getInstance().selectedChild?.id ?: 0L)
        it.addProperty("albumId", albumId)
        FlowApi.api.queryDalteNixDetail(it)
    }
