/*
 * One play-time sample; ts defaults to construction time in epoch milliseconds.
 */
package com.ximalaya.ting.kid.domain.model.userdata

class PlayingStat(
        val uid: Long,
        val babyId: Long,
        val trackId: Long,
        val albumId: Long,
        val duration: Int,
        val ts: Long = System.currentTimeMillis()
)
