package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

/**
 * 提单按钮
 */
@Keep
data class PracticeAlbumSvipButton(
    val buttonText: String? = null,
    val jumpUrl: String? = null,
    val showButton: Boolean
)
