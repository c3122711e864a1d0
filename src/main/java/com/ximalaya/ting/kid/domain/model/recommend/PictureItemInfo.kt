/*
 * One picture with its jump type, jump URL and data tag, all nullable.
 */
package com.ximalaya.ting.kid.domain.model.recommend

import androidx.annotation.Keep

@Keep
data class PictureItemInfo(
    val picUrl: String?,
    val jumpType: String?,
    val jumpUrl: String?,
    val dataTag: String?
)
