/*
 * Tracks the day's play time and, once it reaches a threshold, runs a punch request for the
 * current account. Progress ticks and env keys add to play time, and a once-a-minute day check
 * clears it at local midnight. PunchData holds the day's time and punch flags and is saved to a
 * key-value store. Play time and a 0/1/2 state are mirrored to MMKV, and the state also goes to
 * the player env. bindPlayerHandle must run before state is published, because updatePunchState
 * writes to the player handle. Each attempt first queries the current state, then requests a
 * punch, retrying on failure with a doubling delay that resets on success or when the network
 * returns.
 */
package punch

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import analytics.ServiceManager
import app.punch.PunchInTask
import app.punch.PunchStateTask
import app.util2.KeyValueStore
import app.util2.Logger2
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.ting.kid.baseutils.network.NetworkStatus
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Env
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.xmplayeradapter.R
import com.ximalaya.ting.kid.xmplayeradapter.media.IgnorePlayingDuration
import com.ximalaya.ting.kid.xmplayeradapter.media.Punchable
import java.util.TimeZone
import kotlin.math.abs
import listener.EnvListener
import listener.PlayerStateListener
import listener.ProgressListener
import player.base.LogSink

class PunchService(context: Context, serviceManager: ServiceManager) {
    companion object {
        private val tag = javaClass.simpleName
        /**
         * Seconds of play needed before punching. loadPunchThreshold replaces it with the env
         * value in minutes times 60, so "5" gives 300. It lives in the companion, so every
         * instance shares it.
         */
        private var punchThreshold = 600 // in second
        /**
         * Set by initMmkv and opened in multi-process mode, so other processes can read the
         * MMKV_PLAY_TIME and MMKV_PUNCH_STATE keys.
         */
        lateinit var mmkv: MMKV
        /**
         * Initial retry delay of 15 s. retryPunch doubles it after each attempt, giving 15, 30, 60
         * s and so on, until a success or a network recovery resets it.
         */
        private const val defaultRetryDelay = 1000L * 15

        fun initMmkv(context: Context) {
            MMKV.initialize(context)
            mmkv = MMKV.mmkvWithID("default", MMKV.MULTI_PROCESS_MODE)
        }
    }

    /**
     * Must run before the later init block, which writes to mmkv. Kotlin runs init blocks and
     * property initializers in declaration order.
     */
    init {
        initMmkv(context)
    }

    private val context = context.applicationContext

    /**
     * Retries, the day check and env reactions all run through this main-looper handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Tasks are created on first use through the punchChecker and punchRequester getters, and that
     * same instance is reused for every call afterwards.
     */
    private val punchCheckerLazy = lazy(PunchCheckerFactory)
    private val punchRequesterLazy = lazy(PunchRequesterFactory)

    private var retryDelay = defaultRetryDelay
    private val accountService = serviceManager.accountService

    private val punchStore = KeyValueStore(this.context, "punch_data_dir")
    private val punchData: PunchData

    /**
     * True while a state check or punch request is in flight. It stops addPlayTime from posting
     * another tryPunch on every tick.
     */
    private var punching = false
    /**
     * Set only when a failed attempt has queued punchRunnable, so onNetworkChanged fires only
     * retries that are actually waiting.
     */
    private var retryScheduled = false

    /**
     * While true, progress ticks for the current media are not added to play time.
     */
    private var mediaPunchable = false

    /**
     * Restores saved data only when it is from the same local day. Otherwise it starts a fresh
     * PunchData stamped now, so yesterday's record is dropped. This block depends on punchStore
     * being declared above it.
     */
    init {
        val obj = punchStore.get("KEY_PUNCH_DATA")
        if (obj is PunchData) {
            log("read punchData: $obj")
        }
        punchData = if (obj is PunchData && isSameDay(obj.date, System.currentTimeMillis())) {
            obj
        } else {
            PunchData(System.currentTimeMillis())
        }
        mmkv.putInt("MMKV_PLAY_TIME", punchData.playTime)
    }

    private lateinit var playerHandle: XPlayerHandle

    private val envListener = object : EnvListener() {
        override fun onEnvChanged(key: String?, env: Env) {
            // Threshold and play-time reads are posted to the handler so they run on the main
            // thread, where the punch logic runs.
            if ("PUNCH_300_THRESHOLD" == key) {
                handler.post { loadPunchThreshold() }
            } else if ("PUNCH_300_PLAY_TIME" == key) {
                handler.post { applyPlayTimeFromEnv() }
            } else if ("APP_ACTIVE" == key) {
                // App activation restarts the per-minute day check, so a date change that happened
                // while inactive is handled at once.
                scheduleDayCheck()
            }
        }
    }

    private val mediaListener = object : PlayerStateListener() {

        override fun onPlayingMedia(media: Media<*>) {
            // && binds tighter than ||, so this is true for punch-enabled Punchable media or for
            // media that ignores playing duration.
            mediaPunchable = media is Punchable && media.isPunchEnabled ||
                    media is IgnorePlayingDuration && media.shouldIgnorePlayingDuration()
        }

        override fun onStopped(media: Media<*>?) {
            // Stopping playback also restarts the day check chain.
            scheduleDayCheck()
        }

    }

    private val accountListener = object : AccountListener {

        override fun onAccountChanged() {
            // A new account starts with cleared flags. tryPunch punches if local play time already
            // qualifies; otherwise checkPunchStateOnAccountChange pulls the existing state.
            handler.post {
                punchData.hasPunch = false
                punchData.hasFinish = false
                log("try punch while account changed...")
                tryPunch()
                checkPunchStateOnAccountChange()
            }
        }

        override fun onAccountStateChanged() {}

    }

    private val punchRunnable = Runnable {
        retryPunch()
    }

    private val networkListener = NetworkMonitor.NetworkListener { networkStatus: NetworkStatus -> onNetworkChanged(networkStatus) }

    private val progressListener = object : ProgressListener {
        override fun onProgress(position: Int, duration: Int) {
            // Each progress callback counts as one unit of play time. Ticks are skipped while
            // mediaPunchable is set.
            if (!mediaPunchable) {
                addPlayTime(1)
            }
        }
    }

    /**
     * The doubled delay applies to the next onPunchFailure, not to this attempt.
     */
    private fun retryPunch() {
        tryPunch()
        retryDelay *= 2
    }

    /**
     * Adds a one-off amount of play time supplied through the env, then removes the key so it is
     * added only once. A missing handle or a non-numeric value throws; the error is swallowed
     * before removeEnv runs.
     */
    private fun applyPlayTimeFromEnv() {
        try {
            val playTimeStr = playerHandle.env.getProp("PUNCH_300_PLAY_TIME") as String?
            if (null != playTimeStr) {
                log("add play time: $playTimeStr")
                addPlayTime(playTimeStr.toInt())
                playerHandle.removeEnv("PUNCH_300_PLAY_TIME")
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Every change is mirrored to mmkv. The store is written only for bulk additions (delta > 1)
     * or at multiples of 20, such as 20, 40 and 60, so per-tick calls rarely hit disk.
     */
    private fun addPlayTime(delta: Int) {
        punchData.playTime += delta
        mmkv.putInt("MMKV_PLAY_TIME", punchData.playTime)
        if (delta > 1 || punchData.playTime % 20 == 0) {
            punchStore.put("KEY_PUNCH_DATA", punchData)
        }
        // Posts tryPunch once the threshold is met. The punching flag prevents repeated posts
        // while an attempt runs.
        if (!punching && shouldPunch()) {
            handler.post { tryPunch() }
        }
        if (punchData.playTime % 60 == 0) {
            LogSink.logText("PunchService", "playTime:" + punchData.playTime)
        }
    }

    /**
     * Wires the listeners and starts the timers, and must be called before any code path reaches
     * playerHandle. addPlayTime(0) punches at once if the restored play time already meets the
     * threshold.
     */
    fun bindPlayerHandle(playerHandle: XPlayerHandle) {
        this.playerHandle = playerHandle.also {
            it.addProgressListener(progressListener)
            it.addEnvListener(envListener)
            it.addPlayerStateListener(mediaListener)
        }
        accountService.registerAccountListener(accountListener)
        loadPunchThreshold()
        scheduleDayCheck()
        NetworkMonitor.getInstance(context).addListener(networkListener)

        updatePunchState()
        addPlayTime(0)
    }

    /**
     * Compares local calendar days. For example, 23:59 and 00:01 the next day are two minutes
     * apart but have different day numbers, so the result is false.
     */
    private fun isSameDay(time1: Long, time2: Long): Boolean {
        return abs(time1 - time2) < 86400000L && getDayNumber(time1) == getDayNumber(time2)
    }

    private fun log(msg: String) {
        Logger2.logText(tag, msg)
        LogSink.logText("PunchService", msg)
    }

    /**
     * Clears any queued punchRunnable before posting a new one, so at most one retry is ever
     * pending.
     */
    private fun onPunchFailure() {
        log("onPunchFailure")
        punching = false
        retryScheduled = true
        handler.removeCallbacks(punchRunnable)
        handler.postDelayed(punchRunnable, retryDelay)
    }

    /**
     * toast is false when a check found an existing punch, so a message appears only for a newly
     * requested punch. Play time is raised to at least the threshold, so it never reads below it
     * after a punch.
     */
    private fun onPunchSuccess(toast: Boolean) {
        log("onPunchSuccess")
        retryDelay = defaultRetryDelay
        punching = false
        punchData.hasPunch = true
        punchData.hasFinish = false
        punchData.date = System.currentTimeMillis()
        if (punchData.playTime < punchThreshold) {
            punchData.playTime = punchThreshold
            mmkv.putInt("MMKV_PLAY_TIME", punchData.playTime)
        }
        updatePunchState()
        if (toast) {
            Toast.makeText(
                context,
                context.getString(R.string.tips_punch_success, punchThreshold / 60),
                Toast.LENGTH_LONG
            ).show()
        }
        punchStore.put("KEY_PUNCH_DATA", punchData)
    }

    private fun updatePunchState() {
        // 0: can punch, 1: already punched or account not punchable, 2: finished
        val value = if (punchData.hasFinish) {
            2
        } else {
            if (punchData.hasPunch || !accountService.isCurrentAccountPunchable) {
                1
            } else {
                0
            }
        }
        mmkv.putInt("MMKV_PUNCH_STATE", value)
        playerHandle.putEnv("MMKV_PUNCH_STATE", value.toString())
    }

    /**
     * The account listener is unregistered even if the service was never bound. Everything after
     * the check needs playerHandle, so an unbound service returns early.
     */
    fun release() {
        accountService.unregisterAccountListener(accountListener)
        if (!::playerHandle.isInitialized) return
        playerHandle.release()
        handler.removeCallbacks(dayResetRunnable)
        handler.removeCallbacks(punchRunnable)
        NetworkMonitor.getInstance(context).removeListener(networkListener)
    }

    /**
     * The env value is in minutes and is stored as seconds. A missing or non-numeric prop throws,
     * and the previous threshold stays in place.
     */
    private fun loadPunchThreshold() {
        try {
            val thresholdStr = playerHandle.env.getProp("PUNCH_300_THRESHOLD")
            punchThreshold = (thresholdStr as String).toInt() * 60
            log("PUNCH_THRESHOLD: $punchThreshold")
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Runs once per minute, aligned to the minute boundary. At 10:15:42 local time,
     * getSecondOfMinute gives 42, so the next run is in 18 s. A new day clears the play time and
     * flags, then saves and publishes the reset.
     */
    private val dayResetRunnable = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            if (!isSameDay(punchData.date, now)) {
                log("reset due to the different day, ts=$now")
                punchData.playTime = 0
                punchData.hasPunch = false
                punchData.hasFinish = false
                punchData.date = now
                punchStore.put("KEY_PUNCH_DATA", punchData)
                updatePunchState()
                mmkv.putInt("MMKV_PLAY_TIME", punchData.playTime)
            }
            handler.postDelayed(this, (60 - getSecondOfMinute(now)) * 1000)
        }
    }

    /**
     * Removing any queued run first keeps a single chain of day checks, however often this is
     * called.
     */
    private fun scheduleDayCheck() {
        handler.removeCallbacks(dayResetRunnable)
        handler.post(dayResetRunnable)
    }

    /**
     * Queries punchChecker only when the service won't punch by itself and the account can punch.
     * This way an already recorded punch or a finished state is picked up.
     */
    private fun checkPunchStateOnAccountChange() {
        if (shouldPunch()) {
            return
        }
        if (!accountService.isCurrentAccountPunchable) {
            return
        }
        punchChecker.subscribe({ state: Int? -> acceptPunchState(state) })
        { throwable: Throwable? ->
            log("sync error: $throwable")
        }
    }

    /**
     * State 1 records the punch without a toast. State 2 marks the day finished and publishes
     * state 2. Any other value changes nothing.
     */
    private fun acceptPunchState(state: Int?) {
        when (state) {
            1 -> {
                log("today has punch!")
                onPunchSuccess(false)
            }
            2 -> {
                punchData.hasFinish = true
                mmkv.putInt("MMKV_PUNCH_STATE", 2)
                playerHandle.putEnv("MMKV_PUNCH_STATE", "2")
                punchStore.put("KEY_PUNCH_DATA", punchData)
            }
        }
    }

    /**
     * When not eligible, this only refreshes the published state. Otherwise it cancels any running
     * request and drops any pending retry before the state check, so only one attempt runs at a
     * time.
     */
    private fun tryPunch() {
        log("try punch....")
        if (!shouldPunch()) {
            log("isCurrentAccountPunchable:" + accountService.isCurrentAccountPunchable + ", hasPunch:" + punchData.hasPunch + ", playTime:" + punchData.playTime + ", PUNCH_THRESHOLD:" + punchThreshold)
            if (accountService.isCurrentAccountPunchable) {
                log("refreshPunchState...")
                updatePunchState()
            }
            return
        }
        punchRequester.cancel()
        handler.removeCallbacks(punchRunnable)
        punching = true
        retryScheduled = false
        log("has punch?")
        punchChecker.subscribe({ state: Int? -> acceptPunchCheck(state) })
        { throwable: Throwable? -> onPunchFailure() }
    }

    /**
     * Any state other than 1 or 2, including null, leads to a punch request.
     */
    private fun acceptPunchCheck(state: Int?) {
        when (state) {
            1 -> {
                log("has punch!")
                onPunchSuccess(false)
            }
            2 -> {
                punchData.hasFinish = true
                mmkv.putInt("MMKV_PUNCH_STATE", 2)
                playerHandle.putEnv("MMKV_PUNCH_STATE", "2")
                punchStore.put("KEY_PUNCH_DATA", punchData)
            }
            else -> {
                log("do punch...")
                requestPunch()
            }
        }
    }

    /**
     * Success shows the toast because this is a newly recorded punch. Any error schedules a retry.
     */
    private fun requestPunch() {
        punchRequester.subscribe({ _: Unit? ->
            onPunchSuccess(true)
        }) { throwable ->
            onPunchFailure()
        }
    }

    /**
     * When the network returns, a waiting retry runs at once with the base delay. Nothing happens
     * if no retry is pending.
     */
    private fun onNetworkChanged(networkStatus: NetworkStatus) {
        if (retryScheduled && !networkStatus.isNone) {
            retryDelay = defaultRetryDelay
            handler.removeCallbacks(punchRunnable)
            handler.post(punchRunnable)
        }
    }

    /**
     * Eligible only for a punchable account that has not punched today and has reached the
     * threshold, which is 600 units by default.
     */
    private fun shouldPunch(): Boolean {
        return accountService.isCurrentAccountPunchable && !punchData.hasPunch && punchData.playTime >= punchThreshold
    }

    /**
     * Shifts UTC millis by the local offset, so integer division by a day's millis counts local
     * days.
     */
    private fun getDayNumber(time: Long): Long {
        val offset = TimeZone.getDefault().getOffset(time)
        return (time + offset) / 86400000L
    }

    /**
     * Uses the same local shift, then takes the millis into the minute and divides them down to
     * seconds, giving 0 to 59.
     */
    private fun getSecondOfMinute(time: Long): Long {
        val offset = TimeZone.getDefault().getOffset(time)
        return (time + offset) % 60000L / 1000L
    }

    private val punchChecker: PunchStateTask
        get() = punchCheckerLazy.value

    private val punchRequester: PunchInTask
        get() = punchRequesterLazy.value


}
