/*
 * Describes one book by its introduction, page count, name, cover URL, pay type and code, with
 * every field optional.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep
import androidx.annotation.Nullable

/**
 * All six fields default to null, so DalteNixItem() is a valid item with nothing set.
 */
@Keep
data class DalteNixItem (
    @Nullable
    val bookIntroduction:String?=null,
    @Nullable
    val bookPages:Int?=null,
    @Nullable
    val bookName:String?=null,
    @Nullable
    val coverUrl:String?=null,
    @Nullable
    val payType:Int?=null,
    @Nullable
    val bookCode:String?=null
)
