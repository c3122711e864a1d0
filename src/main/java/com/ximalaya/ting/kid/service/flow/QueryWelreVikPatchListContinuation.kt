/*
 * Converts the tip index and sequence id to strings and forwards them to fetch the patch list.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikPatchInfo
import retrofit2.Response

//晚安
suspend fun FlowApi.queryWelreVikPatchListContinuation(currentTipsIndex: Long, currentTipsSeqId: Int): Response<BaseResponse<WelreVikPatchInfo>> {
    // The third argument is always the fixed string 6.
    return api.queryWelreVikPatchList(currentTipsIndex.toString(),
        currentTipsSeqId.toString(),
        "6")
}
