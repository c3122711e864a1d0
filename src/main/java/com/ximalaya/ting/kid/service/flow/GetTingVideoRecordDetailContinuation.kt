/*
 * Wraps album, source and paging values in a JSON body and posts it through FlowApi to get record
 * details.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.VideoAlbumRecordDetailData
import retrofit2.Response

suspend fun getTingVideoRecordDetail(
    albumId: Long?, sourceId: Long?, page: Int, pageSize: Int,
    first:Boolean
): Response<BaseResponse<VideoAlbumRecordDetailData>> {
    var requestBody = JsonObject()
    // A null album or source id becomes JSON null, so both keys stay in the body.
    requestBody.addProperty("albumId", albumId)
    requestBody.addProperty("sourceId", sourceId)
    requestBody.addProperty("page", page)
    requestBody.addProperty("pageSize", pageSize)
    requestBody.addProperty("first", first)
    return FlowApi.api.getTingVideoRecordDetail(requestBody)
}
