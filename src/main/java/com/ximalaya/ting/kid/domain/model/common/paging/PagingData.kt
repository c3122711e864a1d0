/*
 * Pairs one page of items with the paging info that places it in the full result set.
 */
package com.ximalaya.ting.kid.domain.model.common.paging

data class PagingData<T>(val pagingInfo:PagingInfo, val data: List<T>)
