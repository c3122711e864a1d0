/*
 * Plain value holder for an ad's cover, name, label and link.
 */
package com.ximalaya.ting.kid.domain.model.column

data class HomeAlbumAd(
    val cover: String,
    val name: String,
    val label: String,
    val linkUrl: String
)
