/*
 * Describes where a loaded page sits within the full result set.
 */
package com.ximalaya.ting.kid.domain.model.common.paging

data class PagingInfo(val curPage:Int,val totalItems:Int,val pageSize:Int) {

    /**
     * Pages count from one, so page 2 of size 20 covers 40 items, and with 45 total items this
     * returns true.
     */
    fun hasNext():Boolean{
        return curPage*pageSize < totalItems
    }
}
