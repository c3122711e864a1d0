/*
 * Content for a download-app card: text, image, button link, VIP days, mission and prize.
 */
package com.ximalaya.ting.kid.domain.model

import android.graphics.drawable.Drawable
import androidx.annotation.Keep

/**
 * imageUrlDrawable is the only mutable field and has no default, so every construction must supply
 * it.
 */
@Keep
data class DownLoadAppBean(
    val title: String? = null,
    val subTitle: String? = null,
    val imageUrl: String? = null,
    val buttonText: String? = null,
    val buttonUrl: String? = null,
    val vipDay: Int,
    val missionId: Long? = null,
    val missionName: String? = null,
    val prizeId: Long? = null,
    val prizeName: String? = null,
    var imageUrlDrawable: Drawable?
)
