/*
 * Suspends on FlowApi.api.getSingleWallPaper for one id and returns the Retrofit response with its
 * BaJiDetail payload.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.BaJiDetail
import retrofit2.Response

suspend fun getSingleWallPaper(wallPaperId: Long): Response<BaseResponse<BaJiDetail>> {
    return FlowApi.api.getSingleWallPaper(wallPaperId)
}
