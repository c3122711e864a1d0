/*
 * Nullable speech setup values; uid and token default to null when omitted.
 */
package com.ximalaya.ting.kid.xiaoyaos.data

import androidx.annotation.Keep

@Keep
data class SpeechManagerConfig(
    val deviceID: String?,
    val appVersion: String?,
    val uid: String? = null,
    val token: String? = null
)
