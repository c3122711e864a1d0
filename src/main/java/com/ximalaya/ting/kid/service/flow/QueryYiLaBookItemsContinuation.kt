/*
 * Fetches book items for one quest group id from FlowApi and returns the Retrofit response
 * unchanged.
 */
package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.column.SheetBookItemBean
import retrofit2.Response

suspend fun queryYiLaBookItems(questGroupId: Long): Response<BaseResponse<SheetBookItemBean>> {
    return FlowApi.api.queryYiLaBookItems(questGroupId)
}
