/*
 * Fetches practice segment data for one track of an album by wrapping the album id, record id and
 * read-count flag in a JSON body for getPracticeSegmentData.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentInfo
import retrofit2.Response

/**
 * 获取练习段落数据
 *
 */
internal suspend fun ApiInterface.getPracticeSegmentDataRequest(

    /** 专辑id */
    albumId: Long,

    /** 声音id */
    recordId: Long,

    needReadCount: Boolean

    ): Response<BaseResponse<PracticeAlbumSegmentInfo>> = getPracticeSegmentData(
    JsonObject().apply {
        addProperty("albumId", albumId)
        addProperty("recordId", recordId)
        // The flag is added as a JSON boolean, not a string.
        addProperty("needReadCount", needReadCount)
    })
