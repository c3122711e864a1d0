/*
 * Plain value pairing a character type with an optional list of decoration items, all defaulted.
 */
package com.ximalaya.ting.kid.domain.model.accompany

import androidx.annotation.Keep

@Keep
data class DecorationResourceInfo(
        val currentCharacterType: Int = 0,
        val items: List<DecorationResourceItem>? = null
)
