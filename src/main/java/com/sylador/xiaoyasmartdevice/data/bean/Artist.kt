/*
 * Pairs an artist id with its name, both non-null.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Artist(
    val id: String,
    val name: String
)
