/*
 * Describes a pop-up for one album, including optional per-scene configs.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumSvipPop(
    val albumId: Long,
    val coverType: Int,
    val newPayType: Int,
    val albumTitle: String? = null,
    val albumCoverUrl: String? = null,
    val labelType: Int? = null,
    val svipPaymentPopConfigs: List<PracticeAlbumSvipPopConfig>? = null,
    val buttonTxt: String? = null,
    val buttonLabelTxt: String? = null,
    val jumpLink: String? = null,
    val strategyId: String? = null
) {

    /**
     * Returns the config whose scene equals the given string, or null if there is none.
     */
    fun findConfigByScene(scene: String): PracticeAlbumSvipPopConfig? {
        var config: PracticeAlbumSvipPopConfig? = null
        // A null config list returns null at once.
        val configs = svipPaymentPopConfigs ?: return null
        for (item in configs) {
            // The first match wins and later duplicates are ignored, while a null scene never
            // matches.
            if (item.scene == scene) {
                config = item
                break
            }
        }
        return config
    }
}
