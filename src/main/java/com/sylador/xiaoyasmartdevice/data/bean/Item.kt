/*
 * Describes one audio entry by id, title, subtitle, cover image URL and artist.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class Item(
    val artist: Artist,
    val audioId: String,
    val coverImgUrl: String,
    val subTitle: String,
    val title: String
)
