/*
 * Carries group-buy popup data; only labelType lacks a default, so every caller must pass it, even
 * if only as null.
 */
package com.ximalaya.ting.kid.domain.model.album

import androidx.annotation.Keep

@Keep
data class GroupBuyPopupInfo(
    val albumId: String? = "",
    val content: String? = "",
    val coverPath: String? = "",
    val labelType: Int?,
    val title: String? = "",
    val jumpLink: String? = ""
)
