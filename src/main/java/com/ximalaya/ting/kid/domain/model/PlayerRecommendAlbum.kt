/*
 * Describes one recommended album. Its albumTypeTrack and labelTypeTrack properties map the
 * numeric albumType and labelType codes to display strings through two when lookups, recomputed on
 * each access.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class PlayerRecommendAlbum(
    val albumId: Long,
    var albumType: Int=0,
    val coverPath: String,
    var labelType: Int,
    val sourceId: Long,
    val title: String,
    var trackPlay: Long = -1,
) {
    /**
     * Codes 1 to 4 get fixed labels. Any other value, including 0, gets the default label.
     */
    private fun getLabelTypeContent(type: Int): String {
        return when (type) {
            1 -> "VIP"
            2 -> "单购"
            3 -> "零元返"
            4 -> "限免"
            else -> "免费"
        }

    }

    /**
     * Covers codes 0 to 7; anything else yields an empty string.
     */
    fun getAlbumTypeContent(type: Int): String {
        return when (type) {
            0 -> "专辑"
            1 -> "专辑+读"
            2 -> "绘本"
            3 -> "示范性课程"
            4 -> "老课程"
            5 -> "人教"
            6 -> "新的直播课"
            7 -> "1v1外教课"
            else -> ""
        }
    }

    val albumTypeTrack: String
        get() = getAlbumTypeContent(albumType)

    val labelTypeTrack: String
        get() = getLabelTypeContent(labelType)
}
