/*
 * Builds a Gson JSON body from the bulletscreen report fields, posts it through FlowApi and
 * returns the raw Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.album.BulletScreenReportInfo
import com.ximalaya.ting.kid.domain.model.album.KnowledgeBulletScreenBean
import retrofit2.Response

suspend fun bulletscreenReport(
    albumId: String?,
    trackId: String?,
    bizId: String?,
    bizType: String?,
    bizValue: String?,
    sendTrackTime: Long?,
    headPicUrl: String?,
    bean: KnowledgeBulletScreenBean?
): Response<BaseResponse<BulletScreenReportInfo>> {
    // Each nullable argument is added even when null, and Gson's addProperty stores that as a JSON
    // null rather than leaving the key out.
    val json = JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("trackId", trackId)
        addProperty("bizId", bizId)
        addProperty("bizType", bizType)
        addProperty("bizValue", bizValue)
        addProperty("sendTrackTime", sendTrackTime)
        addProperty("headPicUrl", headPicUrl)
        // The nested knowledge object holds only the bean's name and content, and it is attached
        // only when a bean is passed.
        bean?.let {
            val json = JsonObject().apply {
                addProperty("name", it.name)
                addProperty("content", it.content)
            }
            add("knowledge",json)
        }
    }
    return FlowApi.api.bulletscreenReport(json)
}
