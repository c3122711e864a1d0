/*
 * A singleton publishes the listen-time threshold to the player env and reads punch state and play
 * time from PunchService's MMKV store. initStateStore must run first: it opens that store and sets
 * the threshold. attach then keeps the handle and loads the state, and loads it again each time
 * the MMKV_PUNCH_STATE env key changes.
 */
package punch

import android.content.Context
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Env
import listener.EnvListener
import app.util2.Logger2

class PunchStateManager private constructor() {

    /**
     * Becomes 1 when MMKV holds no value.
     */
    private var punchState = 1
    private var playerHandle: PlayerHandle? = null

    private val envListener = object : EnvListener() {
        override fun onEnvChanged(envKey: String?, env: Env) {
            if ("MMKV_PUNCH_STATE" == envKey) {
                // The env key is removed once handled, and the state is then read from MMKV.
                playerHandle?.removeEnv("MMKV_PUNCH_STATE")
                loadPunchState()
            }
        }
    }

    fun attach(playerHandle: PlayerHandle) {
        this.playerHandle = playerHandle
        playerHandle.putEnv("PUNCH_300_THRESHOLD", punch300Threshold.toString())
        playerHandle.addEnvListener(envListener)
        loadPunchState()
    }

    private fun loadPunchState() {
        punchState = PunchService.mmkv.getInt("MMKV_PUNCH_STATE", 1)
        Logger2.log(TAG, "punchState: $punchState")
    }

    fun getPlayTime(): Int {
        // Reads the MMKV_PLAY_TIME key with no account suffix; returns 0 if it is absent.
        return PunchService.mmkv.getInt("MMKV_PLAY_TIME", 0)
    }

    companion object {
        private val TAG: String = javaClass.simpleName
        private var punch300Threshold = 10
        private val instance = PunchStateManager()

        fun initStateStore(context: Context, threshold: Int) {
            PunchService.initMmkv(context)
            punch300Threshold = threshold
        }

        fun getInstance(): PunchStateManager {
            return instance
        }
    }

    /**
     * Only the env changes; punch300Threshold keeps its old value, so a later attach publishes the
     * old value again.
     */
    fun setPlayTimeThreshold(seconds: Int) {
        playerHandle?.putEnv("PUNCH_300_THRESHOLD", seconds.toString())
    }
}
