/*
 * Pairs an optional read button and SVIP button, each null by default.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumButton(
    val readButton: PracticeAlbumReadButton? = null,
    val svipButton: PracticeAlbumSvipButton? = null
)
