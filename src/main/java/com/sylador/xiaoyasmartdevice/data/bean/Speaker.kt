/*
 * Holds the speaker's mute flag and its integer volume level.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Speaker(
    val muted: Boolean,
    val volume: Int
)
