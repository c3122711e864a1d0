/*
 * Holds a media entry's title, cover, album ID and record ID.
 */
package com.ximalaya.ting.kid.domain.model.column

data class IpRadioMediaInfo(
    val title: String,
    val cover: String,
    val albumId: Long,
    val recordId: Long
)
