/*
 * Reports playback stall data to the statistics layer by reading the current media from a player
 * handle set through setPlayerHandle. Until a handle is set, or when the current media is not a
 * ConcreteTrack, the URL is empty and the track id is 0.
 */
package app.player.tracking

import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.preload2.PlayInfoPreloader
import app.util4.LogUtil as Logger2
import app.stats.StatsProvider

/**
 * 播放器卡顿记录。
 */
class PlayerLagReporter : StatsProvider {

    /**
     *  播放器
     */
    private var playerHandle: PlayerHandle? = null

    override fun getPlayUrl(): String {
        val m = playerHandle?.currentMedia
        return if (m is ConcreteTrack) m.dataSource else ""
    }

    override fun getTrackId(): Long {
        val m = playerHandle?.currentMedia
        return if (m is ConcreteTrack) m.trackId else 0
    }

    override fun onPlayLag(
            version: String,
            reasons: MutableList<Long>,
            count: Int
    ) {
        Logger2.logDebug("play_lag", "lagOccurred: $version $reasons $count")
        val m = playerHandle?.currentMedia
        if (m is ConcreteTrack) {
            // Only a positive album id is passed to the preloader, so stalls on media without an
            // album are only logged.
            if (m.albumId > 0) PlayInfoPreloader.onLagOccurred(m.albumId)
        }
    }

    override fun getExtra(): Map<String, String>? = null

    override fun getPlayType(): Int = 2

    /**
     * The handle is only stored, so each later call reads whatever media it holds at that moment.
     */
    fun setPlayerHandle(playerHandle: PlayerHandle?) {
        this.playerHandle = playerHandle
    }

    companion object
}
