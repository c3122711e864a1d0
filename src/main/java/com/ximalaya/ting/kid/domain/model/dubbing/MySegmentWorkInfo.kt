/*
 * Wraps one page of dubbing works with its paging counters; Gson fills isLast from the JSON key
 * last.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MySegmentWorkInfo(
    var content: List<MySegmentWorkBean>? = emptyList(),
    var pageNo: Int = 0,
    var pageSize: Int = 0,
    var totalSize: Int = 0,
    @SerializedName("last")
    var isLast: Boolean = false,
)
