/*
 * Records a play page error's album, track, enter type and message, and toString flattens them
 * into one space-separated line.
 */
package com.ximalaya.ting.kid.container.player

import androidx.annotation.Keep

@Keep
data class PlayPageErrorData(
    val albumId: Long,
    val trackId: Long,
    val enterType: Int,
    val errorMessage: String
) {
    companion object {

        fun create(
            albumId: Long,
            trackId: Long,
            enterType: Int,
            errorMessage: String
        ): PlayPageErrorData {
            return PlayPageErrorData(albumId, trackId, enterType, errorMessage)
        }

    }

    override fun toString(): String {
        // For example, message "fail", album 1, track 2 and type 3 give "fail 1 2 3".
        return "$errorMessage $albumId $trackId $enterType"
    }

}
