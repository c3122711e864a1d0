/*
 * Immutable book entry whose name, cover URL and code may be null.
 */
package com.ximalaya.ting.kid.domain.model.ella

import androidx.annotation.Keep

@Keep
data class QuanoZoItemInfo(

    val bookName: String?,
    val coverUrl: String?,
    val payType: Int,
    val bookCode: String?

)
