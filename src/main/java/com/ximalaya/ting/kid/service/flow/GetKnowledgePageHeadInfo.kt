/*
 * Requests the knowledge page head info from FlowApi with no arguments and returns the Retrofit
 * response untouched.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookInfo
import retrofit2.Response

suspend fun getKnowledgePageHeadInfo(): Response<BaseResponse<KnowledgeBookInfo>> {
    return FlowApi.api.getKnowledgePageHeadInfo()
}
