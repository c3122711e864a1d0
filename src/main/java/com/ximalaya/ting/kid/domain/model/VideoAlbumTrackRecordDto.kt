/*
 * Carries one track record of a video album and turns its duration into a minutes-and-seconds
 * label for display.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class VideoAlbumTrackRecordDto(
    val recordId: Long? = null,
    val trackCoverPath: String? = null,
    val trackTitle: String? = null,
    val duration: Long? = null,
    val labelType: Int? = null,
    val currentListened: Boolean = false,
    var albumId: Long = 0,
) {
    fun formattedDurationLabel(): String = when (val duration = duration) {
        // Null, zero and negative durations all give an empty label.
        null -> {
            ""
        }
        in Long.MIN_VALUE..0 -> {
            ""
        }
        else -> {
            // Values above 100000 are taken as milliseconds, smaller ones as seconds
            val durationInSecond = duration.run {
                // Exactly 100000 is not above the threshold, so it stays seconds and prints
                // 1666:40.
                if (this > 100000L) {
                    this / 1000
                } else {
                    this
                }
            }.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            // For example, 125000 becomes 125 seconds and prints 2:05, while 90 prints 1:30.
            String.format(
                "%d:%02d",
                durationInSecond / 60,
                durationInSecond % 60
            )
        }
    }
}
