/*
 * Mutable player state whose every field has a default, so Kotlin also emits a no-argument
 * constructor and fields can be updated in place.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Player(
    var audioId: String = "",
    var domain: String = "",
    var duration: Int = 0,
    var offsetInMilliSeconds: Int = 0,
    var queuedCount: Int = 0,
    var sources: String = "",
    var speed: String = "",
    var status: String = ""
)
