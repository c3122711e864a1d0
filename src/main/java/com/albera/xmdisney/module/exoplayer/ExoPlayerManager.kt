/*
 * Builds a new SimpleExoPlayer on each request and exposes a thread-safe map from integer ids to
 * players.
 */
package com.albera.xmdisney.module.exoplayer

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import java.util.concurrent.ConcurrentHashMap

object ExoPlayerManager {

    fun getExoPlayer(context: Context): ExoPlayer{
        return SimpleExoPlayer.Builder(context).build()
    }

    val exoPlayers = ConcurrentHashMap<Int, ExoPlayer>()
}
