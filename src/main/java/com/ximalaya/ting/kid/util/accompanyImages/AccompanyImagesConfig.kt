/*
 * This is the top-level shape that AccompanyImageManager parses. When enable is false, both
 * activeItem and preloadImages ignore items.
 */
package com.ximalaya.ting.kid.util.accompanyImages

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AccompanyImagesConfig(
    val enable: Boolean = false,            // 是否启用
    val items: List<AccompanyImageItem> = emptyList() // 图片配置列表，每项包含开始时间、结束时间和横版/竖版URL
) : Serializable
