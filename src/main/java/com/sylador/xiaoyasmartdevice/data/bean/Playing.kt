/*
 * Holds what is playing: the item, its play mode and play order.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Playing(
    val item: Item,
    val playMode: String,
    val playOrder: Any
)
