/*
 * Configures one tab: value and showName default to empty, and child may be null.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class KidAllLikeTabConfigBean(
    val value: String? = "",
    val showName: String? = "",
    val locationed: Boolean,
    val child: KidAllLikeTabList?
)
