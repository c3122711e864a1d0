/*
 * One decoration resource with business type, id and optional URL, all defaulted.
 */
package com.ximalaya.ting.kid.domain.model.accompany

import androidx.annotation.Keep

@Keep
data class DecorationResourceItem(
        val bizType: Int = 0,
        val bizId: Long = 0,
        val resourceUrl: String? = null
)
