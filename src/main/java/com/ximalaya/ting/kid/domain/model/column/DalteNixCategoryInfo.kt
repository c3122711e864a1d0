/*
 * Pairs a nullable SheetItemBean list with a nullable SheetBookItemBean; neither argument has a
 * default, so both must be passed, even as null.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class DalteNixCategoryInfo(val sheetItems: List<SheetItemBean>?,
                                   val sheetBookItem: SheetBookItemBean?)
