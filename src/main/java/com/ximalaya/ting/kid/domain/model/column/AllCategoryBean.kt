/*
 * Names a category and its icon, all fields defaulting when absent.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class AllCategoryBean(
        val categoryId: Long? = 0L,
        val categoryName: String? = "",
        val iconUrl: String? = ""
)
