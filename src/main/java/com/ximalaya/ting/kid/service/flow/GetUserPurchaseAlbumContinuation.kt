/*
 * Fetches the user's purchased-album info through FlowApi's getUserAllByAlbum method.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.album.PurchaseAlbumInfo
import retrofit2.Response

suspend fun getUserPurchaseAlbum(): Response<BaseResponse<PurchaseAlbumInfo>> {
    return FlowApi.api.getUserAllByAlbum()
}
