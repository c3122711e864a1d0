/*
 * Plain data holder for one book's ids, name, pay type, sign, trySign and VIP flag, kept by @Keep.
 */
package com.ximalaya.ting.kid.container.ellareader

import androidx.annotation.Keep

@Keep
data class QuanoZoInfo(
        val albumId: Long,
        val trackId: Long,
        val bookCode: String?,
        val bookName: String?,
        val payType: Int,
        val sign: String?,
        val trySign: String?,
        val isVip: Boolean
)
