/*
 * All fields are nullable, defaulting to null; @Keep protects the class from shrinker removal or
 * renaming.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
class SheetBookItemBean(

        val column: Int? = null,

        val moreLink: String? = null,

        val moreText: String? = null,

        val sheetId: Long? = null,

        val pictureBooks: List<DalteNixItem>? = null
)
