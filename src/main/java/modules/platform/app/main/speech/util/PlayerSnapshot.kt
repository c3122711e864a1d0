package modules.platform.app.main.speech.util

import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

/**
 * The player's state at the moment of construction, for the speech request context: position
 * and length in seconds, the handle and the track it plays. The handle is the one SnapshotRunnable
 * got from the player service; before that everything is empty.
 */
class PlayerSnapshot {
    @JvmField
    val playerHandle: PlayerHandle? = handle

    @JvmField
    val track: ConcreteTrack? = playerHandle?.currentMedia as? ConcreteTrack

    @JvmField
    val currentIndex: Int = (playerHandle?.playingPosition ?: 0) / 1000

    @JvmField
    val totalCount: Int = (playerHandle?.mediaDuration ?: 0) / 1000

    companion object {
        @Volatile
        @JvmStatic
        var handle: PlayerHandle? = null
    }
}
