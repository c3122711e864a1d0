/*
 * Plays one of three bundled sounds, picked at random, through the shared MediaPlayerManager
 * unless the main player is already playing, and stops that manager on release.
 */
package app.album

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.xiaoyaos.utils.MediaPlayerManager
import kotlin.random.Random

/**
 * 音频播放辅助工具
 */
object PlaybackHelper {
    private val resIds = listOf(
        R.raw.album_play_bottom0,
        R.raw.album_play_bottom1,
        R.raw.album_play_bottom2
    )

    /**
     * 释放播放器
     */
    fun releaseMediaPlayer() {
        // Any exception from getting or stopping the manager is swallowed, so release never throws
        // to the caller.
        runCatching {
            val app = TingApplication.getAppContext()
            val mediaPlayerManager = MediaPlayerManager.getOrCreate(app)
            //释放播放器
            mediaPlayerManager.stop()
        }
    }

    /**
     * 播放随机声音
     */
    fun playRandomSound() {
        // 当正在播放真实音频时，不播放随机声音
        val handle = PlayerHelper.getInstance().playerHandle
        if (handle != null && handle.playerState.isPlaying()) {
            return
        }
        // nextInt's upper bound is exclusive, so the index falls between 0 and 2.
        val resId = resIds[Random.nextInt(0, resIds.size)]
        val app = TingApplication.getAppContext()
        val mediaPlayerManager = MediaPlayerManager.getOrCreate(app)
        mediaPlayerManager.playRawResource(resId)
    }
}
