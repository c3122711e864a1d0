/*
 * Groups category entries under a bizType, with the list possibly null.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class AllCategoryInfo(
        val list: List<AllCategoryBean>? = null,
        val bizType: String? = ""
)
