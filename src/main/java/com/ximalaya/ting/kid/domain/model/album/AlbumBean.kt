/*
 * Holds the data for one album. Most fields are nullable, and string and list fields default to
 * empty. getLevelInt converts the text level to a number.
 */
package com.ximalaya.ting.kid.domain.model.album

import androidx.annotation.Keep

@Keep
data class AlbumBean(
        val albumId: Long?,
        val cover: String? = "",
        val index: String?,
        val level: String? = "",
        val levelLabels: List<String>? = emptyList(),
        val labels: List<String>? = emptyList(),
        val markType: Long?,
        val playCount: Long?,
        val sourceAlbumId: Long?,
        val subTitle: String? = "",
        val title: String? = "",
        val iconUrl: String? = "",
        val albumType: Int?,
        val vipType: Int?,
        val albumRankInfoVO: AlbumDetailRankInfo?,
        val coverPath: String?,
        val labelType: Int?,
        val shortIntro: String? = "",
        var isRecommend: Boolean,
        var sourceType: Int
) {
    fun getLevelInt(): Int {
        return try {
            // A null level or text that is not a whole number, such as "A2", falls through to -1,
            // while "3" gives 3.
            level?.toInt() ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    companion object {
        const val PLAY_HISTORY_HOT = 1
        const val PLAY_HISTORY_TASTE = 2
    }
}
