/*
 * One page of dubbing rank entries with its paging fields, and the entry list itself may be null.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class DubbingRankInfo(
        val hasNextPage: Boolean,
        val pageNum: Int,
        val pageSize: Int,
        val totalSize: Int,
        val userDubbingInfoList: MutableList<DubbingRankItem>?
)
