package com.ximalaya.ting.kid.domain.model.recommend

import androidx.annotation.Keep

/**
 * Kept from shrinking and renaming. Read aspectRatio, not the raw string: "1.5" gives 1.5; null or
 * "abc" gives 0.0.
 */
@Keep
data class PictureOperationInfo(
    val titlePath: String?,
    val nightTitlePath: String?,
    val imageHeight: Int,
    val imageWidth: Int,
    val rows: Int,
    val cols: Int,
    val isSwipe: Int,
    val picAspectRatio: String?,
    val newImageList: List<PictureItemInfo>,
    val hasButton: Int,
    val buttonTxt: String?,
    val jumpUrl: String?
) {

    // Falls back to 0 when the ratio is missing or not a number
    val aspectRatio: Double
        get() = picAspectRatio?.toDoubleOrNull() ?: 0.0
}
