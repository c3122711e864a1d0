/*
 * Page request parameters, defaulting to the first page of DEFAULT_PAGE_SIZE items.
 */
package com.ximalaya.ting.kid.domain.model.common.paging

data class PagingRequest(val curPage:Int = 1,val pageSize:Int = DEFAULT_PAGE_SIZE) {

    companion object{
        const val DEFAULT_PAGE_SIZE = 20
    }
}
