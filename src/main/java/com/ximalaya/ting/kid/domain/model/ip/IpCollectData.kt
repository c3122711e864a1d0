/*
 * Result of a collect request: a success flag and an optional message.
 */
package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep

@Keep
data class IpCollectData(
    val message: String?,
    val success: Boolean //是否收藏成功
)
