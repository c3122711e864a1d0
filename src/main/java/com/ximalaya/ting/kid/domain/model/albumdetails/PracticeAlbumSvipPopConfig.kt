/*
 * Holds one scene's pop-up text, colour and image, matched by scene in PracticeAlbumSvipPop.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumSvipPopConfig(
    val scene: String? = null,
    val popTitle: String? = null,
    val payGuideTxt: String? = null,
    val backgroundColor: String? = null,
    val benefitImgUrl: String? = null
)
