package modules.platform.app.main.speech.manager

import com.ximalaya.ting.kid.playerservice.PlayerHelper
import modules.platform.app.main.speech.util.PlayerSnapshot

/**
 * Run on the main thread: waits for the player service and keeps its handle for the snapshots
 * that the speech requests take later.
 */
class SnapshotRunnable(private val snapshot: PlayerSnapshot) : Runnable {

    override fun run() {
        PlayerHelper.getInstance().whenPlayerReady { PlayerSnapshot.handle = it }
    }
}
