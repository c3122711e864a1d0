/*
 * Holds the colours, resource URL and icon mapping name for one skin decoration. The album cover
 * display flag defaults to 1.
 */
package com.ximalaya.ting.kid.container.skin

import androidx.annotation.Keep

@Keep
data class SkinConfig(
    val clientResourceUrl: String?,
    val tabTextColor: String?,
    val playerSkinColor: String?,
    val fontAndIconColor: String?,
    val playTopColor: String?,
    val appIconMappingName: String?,
    val isDisplayAlbumCover: Int? = 1
)
