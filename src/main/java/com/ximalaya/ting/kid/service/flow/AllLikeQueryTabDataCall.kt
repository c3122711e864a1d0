/*
 * Packs two optional line type and value filter pairs into a JSON body and fetches the matching
 * list of liked album info.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.column.LikeTingAlbumInfo
import retrofit2.Response

suspend fun allLikeQueryTabDataCall(
    firstLineType: String?,
    firstLineValue: String?,
    secondLineType: String?,
    secondLineValue: String?
): Response<BaseResponse<List<LikeTingAlbumInfo>>> =
    JsonObject().let {
        // A null argument is still added, as a JSON null member, rather than being skipped.
        it.addProperty("firstLineType", firstLineType)
        it.addProperty("firstLineValue", firstLineValue)
        it.addProperty("secondLineType", secondLineType)
        it.addProperty("secondLineValue", secondLineValue)
        FlowApi.api.allLikeQueryTabData(it)
    }
