/*
 * Pairs a sheet id with its title; @Keep guards it from shrinking.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class SheetItemBean(
        val sheetId: Long,
        val title: String
)
