/*
 * Fetches the album intro as a callable suspending request; each invoke sends only albumId in a
 * fresh JSON body, with no account or child ids.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumIntroInfo
import retrofit2.Response

class GetAlbumIntroLambda(private val albumId: Long) : suspend () -> Response<BaseResponse<AlbumIntroInfo>> {
    override suspend fun invoke(): Response<BaseResponse<AlbumIntroInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
        }
        return FlowApi.api.getAlbumIntro(jsonObject)
    }
}
