package punch

import android.content.Context
import app.container.DomainContext
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Env
import app.util2.Logger2
import listener.EnvListener
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max

class NewUserPunchManager private constructor() {

    private val accountService: AccountService = DomainContext.getInstance().serviceManager.getAccountService()
    private val envListener = NewUserPunchEnvListener()
    private val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private var playerHandle: PlayerHandle? = null

    companion object {
        private var instance: NewUserPunchManager? = null
        private var appContext: Context? = null
        private lateinit var mmkv: MMKV

        /**
         * Must run before anything reads play time, because mmkv is lateinit and getPlayedTime
         * would throw if it is uninitialized; the store is opened in multi-process mode.
         */
        fun init(context: Context) {
            appContext = context
            MMKV.initialize(context)
            mmkv = MMKV.mmkvWithID("nupunch", MMKV.MULTI_PROCESS_MODE)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): NewUserPunchManager {
            if (instance == null) {
                instance = NewUserPunchManager()
            }
            return instance!!
        }
    }

    /**
     * Keeps the handle that signActivity reads from, registers the listener and sets an env entry
     * on the player.
     */
    private fun attachPlayerHandle(handle: PlayerHandle) {
        playerHandle = handle
        handle.addEnvListener(envListener)
        handle.putEnv("NEW_USER_PUNCH_SETUP", "yes")
    }

    fun observePlayerHandle() {
        // Attachment waits until the player reports ready, so signActivity returns null before
        // then.
        PlayerHelper.getInstance().whenPlayerReady {
            attachPlayerHandle(it)
        }
    }

    class NewUserPunchEnvListener : EnvListener() {
        /**
         * Only logs the changed key; no state is updated here.
         */
        override fun onEnvChanged(key: String?, env: Env) {
            Logger2.log("NewUserPunchClient", "onEnvChanged key=$key >>>>>>>> ")
        }
    }

    val signActivity: WelfareCardSignActivity?
        get() {
            val handle = playerHandle ?: return null
            // Returns null when the prop is absent or not a WelfareCardSignActivity.
            return handle.env.getProp("NEW_USER_PUNCH_INFO") as? WelfareCardSignActivity
        }

    fun getRemainingSeconds(): Int {
        val signActivity = signActivity ?: return -1
        val played = getPlayedTime()
        // Clamped at zero: required 600 with 130 played gives 470, and 700 played gives 0; -1
        // means no activity.
        return max(0, signActivity.requiredListenDuration - played)
    }

    fun getRemainingMinutesText(): String {
        val seconds = getRemainingSeconds()
        if (seconds < 0) {
            return "--"
        }
        // Rounds up partial minutes: 470 seconds gives 7.83, shown as "8"; 0 gives "0".
        return ceil(seconds / 60f).toInt().toString()
    }

    fun getPlayedTime(): Int {
        // An account with no stored value reads as 0.
        return mmkv.getInt(buildPlayTimeKey("MMKV_PLAY_TIME"), 0)
    }

    // Keys are scoped to the current account id (0 when signed out).
    fun buildPlayTimeKey(prefix: String): String {
        // For example, account 42 gives "MMKV_PLAY_TIME_42".
        return "${prefix}_${accountService.getCurrentAccount()?.id ?: 0L}"
    }
}
