/*
 * Groups nullable category, label, sort, fee, sex and age values for a column query.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class ColumnParam(
    val categoryId: Long?,
    val labelId: String?,
    val labelType: String?,
    val sortBy: String?,
    val feeMode: String?,
    val sex: String?,
    val age: String?
)
