/*
 * Picture, name, a flag and two jump links; only xxmJumpUrl is declared non-null.
 */
package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep

@Keep
data class IpDetailBobo(
    val json: Boolean,
    val picUrl: String?,
    val xmJumpUrl: String?,
    val xxmJumpUrl: String,
    val name: String?,
)
