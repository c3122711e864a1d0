/*
 * Builds a collect request when invoked: the body carries the current account id and selected
 * child id, each falling back to 0 when absent, plus albumId, type and an optional unionId.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.collect.CollectInfo
import retrofit2.Response

class AddCollectLambda(private val albumId: Long, private val type: Int, private val unionId: Long?) : suspend () -> Response<BaseResponse<CollectInfo>> {
    override suspend fun invoke(): Response<BaseResponse<CollectInfo>> {
        val jsonObject = JsonObject().apply {
            val uid = AccountManager.getInstance().account?.id ?: 0L
            addProperty("uid", uid)
            val babyId = AccountManager.getInstance().selectedChild?.id ?: 0L
            addProperty("babyId", babyId)
            addProperty("albumId", albumId)
            addProperty("type", type)
            // A null unionId leaves the key out entirely rather than sending JSON null.
            unionId?.let {
                addProperty("unionId", it)
            }
        }
        return FlowApi.api.addCollect(jsonObject)
    }
}
