/*
 * Requests new recommendations for a set of content ids by posting them with the content type,
 * label style, recommended size and hit count to FlowApi.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.album.RecommendAlbumInfo
import retrofit2.Response

internal suspend fun getNewRecommendCall(
    contentsId: List<Long>,
    contentType: String,
    labelStyle: String,
    recommendedSize: Int,
    hitCount: Int
): Response<BaseResponse<RecommendAlbumInfo>> {
    // Copies each id into a Gson JsonArray so the list goes out as a JSON array; an empty list
    // sends an empty array.
    val contentId = JsonArray()
    contentsId.forEach {
        contentId.add(it)
    }
    val param = JsonObject()
    param.addProperty("contentType", contentType)
    param.add("contentsId", contentId)
    param.addProperty("labelStyle", labelStyle)
    param.addProperty("recommendedSize", recommendedSize)
    param.addProperty("hitCount", hitCount)
    return FlowApi.api.getNewRecommend(param)
}
