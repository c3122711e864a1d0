package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaRoleInfo
import retrofit2.Response

/**
 * Takes albumId before trackId, the reverse of QueryPelvoZaStateLambda. Both are Long, so swapped
 * arguments still compile.
 */
class QueryPelvoZaRoleListLambda(private val albumId: Long, private val trackId: Long) : suspend () -> Response<BaseResponse<KidPelvoZaRoleInfo>> {
    override suspend fun invoke(): Response<BaseResponse<KidPelvoZaRoleInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("from", "xxm")
            addProperty("xxmAlbumId", albumId)
            addProperty("xxmTrackId", trackId)
        }
        return FlowApi.api.getPelvoZaRoleList(jsonObject)
    }
}
