/*
 * Holds five non-null strings for one item's images and name.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Attr(
    val alarm_bg: String,
    val avatar: String,
    val icon: String,
    val name: String,
    val selected_icon: String
)
