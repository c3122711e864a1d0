/*
 * One page of works, returned together with its pool, uncommented and commented counts.
 */
package com.ximalaya.ting.kid.domain.model.comment

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData

class WorkPagingData(
    val data:PagingData<Work>,
    val poolCount:Int,
    val uncommentCount:Int,
    val commentCount:Int
)
