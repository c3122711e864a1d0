/*
 * Fetches album details as a callable suspending request. Invocation puts albumId plus
 * AccountManager's account and selected child ids, each 0 when missing, in the JSON body, then
 * passes an optional client ticket alongside it.
 */
package com.ximalaya.ting.kid.service.flow

import analytics.UrlBuilder
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.data.web.WebContentService
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import retrofit2.Response

class GetAlbumDetailsLambda(private val albumId: Long) : suspend () -> Response<BaseResponse<AlbumDetailsInfo>> {
    override suspend fun invoke(): Response<BaseResponse<AlbumDetailsInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
            val uid = AccountManager.getInstance().account?.id ?: 0L
            addProperty("uid", uid)
            val babyId = AccountManager.getInstance().selectedChild?.id ?: 0L
            addProperty("babyId", babyId)
        }
        // The ticket URL uses TingApplication's current account id, which is a separate lookup
        // from the uid in the body, and 0 when there is none.
        val currentUid = TingApplication.getInstance().currentAccount?.id ?: 0L
        // The client ticket is only sent when risk verification is enabled
        val clientTicket = if (WebContentService.isRiskTicketVerifyEnabled()) {
            val url = UrlBuilder.buildUrl("xxm", "xxm_album", currentUid)
            FlowApi.getClientTicket(url)
        } else {
            null
        }
        return FlowApi.api.getAlbumDetails(clientTicket, jsonObject)
    }
}
