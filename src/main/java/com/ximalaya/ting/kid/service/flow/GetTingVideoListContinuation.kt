/*
 * Fetches the video list for one list id through FlowApi and returns the Retrofit response
 * unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.VideoAlbumTingListData
import retrofit2.Response

suspend fun getTingVideoList(listId: String):
        Response<BaseResponse<VideoAlbumTingListData>> {
    return FlowApi.api.getTingVideoList(listId)
}
