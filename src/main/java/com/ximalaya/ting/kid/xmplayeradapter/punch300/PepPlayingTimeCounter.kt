/*
 * Counts playing time for the player. While counting is true, a receiver for time-tick broadcasts
 * passes the seconds since the last report to the player as an environment value. Callers must
 * register the receiver, set counting and seed lastTickMillis.
 */
package com.ximalaya.ting.kid.xmplayeradapter.punch300

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ximalaya.ting.kid.playerservice.PlayerHelper

object PepPlayingTimeCounter {

    @SuppressLint("StaticFieldLeak")
    var application: Application? = null
    var counting = false
    val timeTickReceiver = TimeTickReceiver()
    var lastTickMillis = 0L

    class TimeTickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ticks that come while counting is false are dropped, but lastTickMillis is not
            // moved, so the next report also covers that span.
            if (!counting) return
            when (intent?.action) {
                Intent.ACTION_TIME_TICK -> {
                    reportPlayTime()
                }
            }
        }
    }

    // Hands the seconds elapsed since the last report to the player
    @JvmStatic
    fun reportPlayTime() {
        val now = System.currentTimeMillis()
        // Integer division drops the remainder. For example, 61500 ms gives 61 s, and the other
        // 500 ms are lost because lastTickMillis still moves to now.
        val duration = (now - lastTickMillis) / 1000
        // If playerHandle is null nothing is sent, but lastTickMillis still advances.
        PlayerHelper.getInstance()
            .playerHandle?.putEnv("PUNCH_300_PLAY_TIME", duration.toString())
        lastTickMillis = now
    }
}
