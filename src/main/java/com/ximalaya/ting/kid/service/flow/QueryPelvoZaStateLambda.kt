/*
 * Queries the role state for one track and album as a callable suspending request, posting both
 * ids, a fixed from value of xxm and soundRole.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaRoleStateModel
import retrofit2.Response

/**
 * trackId comes before albumId here, the reverse of QueryPelvoZaRoleListLambda, so callers must
 * match this order.
 */
class QueryPelvoZaStateLambda(private val trackId: Long, private val albumId: Long, private val soundRole: String?) : suspend () -> Response<BaseResponse<KidPelvoZaRoleStateModel>> {
    override suspend fun invoke(): Response<BaseResponse<KidPelvoZaRoleStateModel>> {
        val jsonObject = JsonObject().apply {
            addProperty("xxmTrackId", trackId)
            addProperty("xxmAlbumId", albumId)
            addProperty("from", "xxm")
            // A null soundRole is still sent, as JSON null, because Gson's addProperty stores a
            // null value as JsonNull.
            addProperty("soundRole", soundRole)
        }
        return FlowApi.api.queryPelvoZaRoleStata(jsonObject)
    }
}
