/*
 * Flags whether an entry exists and gives its nullable jump scheme.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class IpDubbingEntranceInfo(
    val hasEntry: Boolean,
    val jumpScheme: String?,
)
