/*
 * Describes one image window with separate portrait and landscape URLs. isActive compares the
 * current wall-clock millis against both bounds inclusively. The URL getter returns the requested
 * orientation without falling back to the other.
 */
package com.ximalaya.ting.kid.util.accompanyImages

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AccompanyImageItem(
    val startTime: Long,
    val endTime: Long,
    val portraitUrl: String? = null,
    val landscapeUrl: String? = null
) : Serializable {
    fun isActive(): Boolean {
        val currentTime = System.currentTimeMillis()
        return currentTime in startTime..endTime
    }

    fun getUrlForOrientation(isLandscape: Boolean): String? {
        return if (isLandscape) {
            landscapeUrl
        } else {
            portraitUrl
        }
    }
}
