/*
 * Holds a snapshot of player context: position and length in seconds, status, album and track IDs,
 * speed, sort order, source, size, and titles of the next and previous items. All fields are
 * nullable, and only offsetInSeconds can be reassigned.
 */
package com.ximalaya.ting.kid.xiaoyaos.data

import androidx.annotation.Keep

@Keep
data class ContextPlayer(
    var offsetInSeconds: Int?,
    val totalInSeconds: Int?,
    val status: PlayerStatus2?,
    val albumId: String?,
    val trackId: String?,
    val speed: Float?,
    val order: SortOrder?,
    val source:PlaySource2?,
    val size:Int?,
    val next:Next?,
    val previous:Previous?
) {

    enum class SortOrder{
        ASC,DESC
    }

    enum class PlaySource2 {
        CarRadio,Live,Sleeping,Radio,Schedule,Other
    }

    enum class PlayerStatus2{
        Idle,Paused,Playing,Bufferring,Stopped,Finished
    }

    data class Next(
        val albumTitle:String?,val trackTitle:String?
    )
    data class Previous(
        val albumTitle:String?,val trackTitle:String?
    )
}
