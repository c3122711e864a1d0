/*
 * Fetches dubbing collection info for an album, always passing the fixed second argument "6".
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.dubbing.IpCollectionInfo
import retrofit2.Response

internal suspend fun queryIpDubbingDetail(albumId: Long): Response<BaseResponse<IpCollectionInfo>> {
    return FlowApi.api.queryIpDubbingDetail(albumId, "6")
}
