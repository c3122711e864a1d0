/*
 * Nullable volume level and mute flag, which @Keep protects from shrinking.
 */
package com.ximalaya.ting.kid.xiaoyaos.data

import androidx.annotation.Keep

@Keep
data class ContextVolume(
    val value: Int?,
    val mute: Boolean?
)
