package antiaddiction

import app.playback2.AntiAddictionService

/**
 * The anti-addiction state of the main screen: refresh() fetches the play-time limits again and
 * then hands back to the caller, which unlocks the player or asks for the parents' check.
 */
object AntiAddictionManager {

    fun refresh(showDialog: Boolean, onRefreshed: Runnable) {
        AntiAddictionService.postSyncConfiguration()
        onRefreshed.run()
    }
}
