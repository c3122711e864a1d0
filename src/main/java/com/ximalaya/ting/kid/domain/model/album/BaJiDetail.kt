/*
 * Describes one item and picks its cover from the resource type: for a video (resourceType 2) the
 * cover is previewUrl, otherwise it is resourceUrl. A payType of 2 marks the item as VIP.
 */
package com.ximalaya.ting.kid.domain.model.album

import androidx.annotation.Keep

@Keep
data class BaJiDetail(
        val id: Long,
        val name: String? = null,
        val payType: Int,
        val resourceType: Int, // 2 video, otherwise picture
        val resourceUrl: String? = null,
        val previewUrl: String? = null,
        val useCount: Int,
        val albumId: Long,
        val canSet: Boolean
) {

    val coverUrl: String?
        get() = if (isVideo) previewUrl else resourceUrl

    val isVideo: Boolean
        get() = resourceType == 2

    val isVip: Boolean
        get() = payType == 2

    fun typeTrace(): String {
        // Returns the label for video when resourceType is 2 and for picture in every other case.
        return if (isVideo) "视频" else "图片"
    }
}
