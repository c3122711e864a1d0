/*
 * Cancels a collect entry for an album by posting the account id, selected child id, album id and
 * type to FlowApi, returning the raw Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.collect.CollectInfo
import retrofit2.Response

internal suspend fun cancelCollectCall(
    albumId: Long,
    type: Int,
    unionId: Long?
): Response<BaseResponse<CollectInfo>> {
    val param = JsonObject()
    // With no account or no selected child, 0 is sent in place of that id.
    param.addProperty("uid", AccountManager.instance.account?.id ?: 0L)
    param.addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
    param.addProperty("albumId", albumId)
    param.addProperty("type", type)
    // When unionId is null the key is left out of the body.
    if (unionId != null) {
        param.addProperty("unionId", unionId)
    }
    return FlowApi.api.cancelCollect(param)
}
