/*
 * Sends an album id in a JSON body and returns the server's try-listen-end pop data inside the raw
 * Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.track.AlbumTryListenEndPop
import retrofit2.Response

/**
 * 专辑试听结束出pop
 */
suspend fun albumTryListenPopCall(
    albumId: Long
): Response<BaseResponse<AlbumTryListenEndPop>> =
    JsonObject().let {
        it.addProperty("albumId", albumId)
        FlowApi.api.albumTryListenPop(it)
    }
