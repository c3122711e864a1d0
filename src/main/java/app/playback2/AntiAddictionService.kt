/*
 * Enforces a per-account listening limit on the player. When the listen count reaches the
 * configured limit, it installs an unbreakable barrier of type BARRIER_ANTI_ADDICTION, and it
 * removes that barrier otherwise. init must run first, because it fills the lateinit fields,
 * registers the account, state, progress and env listeners, and starts a HandlerThread on which
 * syncConfiguration fetches the configuration. Progress ticks, account changes and env events only
 * post work: syncs go to the background handler and barrier checks go to the main handler, and
 * each drops its pending copy before reposting. When fetching fails, the configuration falls back
 * to an in-memory per-account map, then to the limit persisted in PreferenceStore.
 */
package app.playback2

import analytics.ServiceManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.rennodor.SimpleAudioPlayer2
import listener.EnvListener
import listener.PlayerStateListener
import listener.ProgressListener
import tracklog.TrackLogProvider
import app.util2.PreferenceStore
import app.util4.JsonUtil
import app.util4.LogUtil
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.AntiAddictionConfiguration
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Env
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.xmplayeradapter.R
import com.ximalaya.ting.kid.xmplayeradapter.manager.AntiAddictionData
import player2.PlayerContextHolder

object AntiAddictionService {

    /**
     * Read by updateBarrier on the main thread and by the sync thread for cache keys; null means
     * no account, which keeps the barrier removed.
     */
    private var currentAccount: Account? = null
    private lateinit var serviceManager: ServiceManager
    private lateinit var accountService: AccountService
    private lateinit var playerHandle: XPlayerHandle
    private lateinit var mmkv: MMKV
    /**
     * Counts progress callbacks and is never reset; it paces the 120-tick tracking event and the
     * 300-tick configuration retry.
     */
    private var tickCount: Int = 0

    /**
     * Null until a sync succeeds or a cache hit restores it; it is cleared on account change so
     * the previous account's limit is not applied while the new one loads.
     */
    private var configuration: AntiAddictionConfiguration? = null

    private val voiceUri: Uri by lazy {
        Uri.parse("android.resource://${PlayerContextHolder.getContext().packageName}/${R.raw.anti_addiction_voice}")
    }
    private lateinit var configSyncHandler: Handler

    private val eventHubLazy: SimpleAudioPlayer2 by lazy { SimpleAudioPlayer2() }

    private val mainHandler = Handler(Looper.getMainLooper())

    // per-account config cache
    private val configCache = mutableMapOf<Long, AntiAddictionConfiguration>()

    private val syncConfigTask = Runnable {
        syncConfiguration()
    }

    /**
     * A single shared Runnable instance, so removeCallbacks in postBarrierUpdate can drop a
     * still-pending check before posting it again.
     */
    private val checkBarrierTask = Runnable { this@AntiAddictionService.updateBarrier() }

    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            // Clearing the configuration first means a barrier update that runs before the new
            // sync finishes removes the barrier instead of keeping the old limit.
            configuration = null
            currentAccount = accountService.getCurrentAccount()
            ListenLimitManager.INSTANCE.setListenLimitId(currentAccount?.id ?: -1L)
            postSyncConfiguration()
            LogUtil.logDebug(TAG, "onAccountChanged 1111")
        }

        override fun onAccountStateChanged() {
            LogUtil.logDebug(TAG, "onAccountStateChanged 1111")
        }
    }

    private val playerStateListener = object : PlayerStateListener() {
        override fun onPaused(media: Media<*>?, barrier: Barrier?) {
            // Only pauses caused by this service's own barrier play the voice prompt; other pauses
            // are ignored.
            if (barrier != null && "BARRIER_ANTI_ADDICTION" == barrier.type) {
                getEventHub().play(PlayerContextHolder.getContext(), voiceUri)
            }
        }

        override fun onPlayingMedia(media: Media<*>?) {
            postBarrierUpdate()
        }

        override fun onStopped(media: Media<*>?) {
            postBarrierUpdate()
        }
    }

    private val progressListener = object : ProgressListener {
        override fun onProgress(position: Int, duration: Int) {
            // Each progress callback counts as one tick and one unit of listen count, and
            // isLimitReached compares that count against playingDurationLimitInSeconds.
            tickCount++
            ListenLimitManager.INSTANCE.incrementListenCount()
            // Runs even without an account, so a missing configuration keeps being retried.
            checkProgressLimit()
            if (currentAccount != null) {
                postBarrierUpdate()
                trackPlayLimitEvent()
            }
        }
    }

    private val envListener = object : EnvListener() {
        override fun onEnvChanged(key: String?, env: Env) {
            LogUtil.logDebug(TAG, "onEnvChanged key = $key")
            when (key) {
                "ANTI_ADDICTION_SYNC_TIMESTAMP" -> {
                    postSyncConfiguration()
                }

                "APP_ACTIVE" -> {
                    postSyncConfiguration()
                }

                "ANTI_ADDICTION_UNLOCK" -> {
                    // Unlocking zeroes the listen count, so the barrier update that follows finds
                    // the limit not reached and removes the barrier.
                    ListenLimitManager.INSTANCE.resetListenCount()
                    postBarrierUpdate()
                }
            }
        }
    }

    private const val KEY_ANTI_ADDICTION_MSG = "AntiAddictionService.KEY_ANTI_ADDICTION_MSG"

    fun updateBarrier() {
        val account = currentAccount
        val config = configuration
        // The barrier stays only while an account and a configuration both exist and the limit is
        // reached; if either is missing, the barrier is removed.
        if (account != null && config != null) {
            if (isLimitReached(config)) {
                val b = Barrier.newBuilder().setBreakable(false)
                    .setType("BARRIER_ANTI_ADDICTION")
                playerHandle.putBarrier(b.build())
            } else {
                playerHandle.removeBarrier("BARRIER_ANTI_ADDICTION")
            }
        } else {
            playerHandle.removeBarrier("BARRIER_ANTI_ADDICTION")
        }
    }

    /**
     * Runs on the sync HandlerThread.
     */
    private fun syncConfiguration() {
        try {
            LogUtil.logDebug(TAG, "actionSyncConfiguration 1111")
            val cfg = accountService.getAntiAddictionConfiguration()
            LogUtil.logDebug(TAG, "actionSyncConfiguration cfg=$cfg")
            configuration = cfg
            currentAccount?.id?.let { configCache[it] = cfg }
            // Persists the limit under the current account's key, so loadCachedConfig can restore
            // it after a restart when fetching fails.
            saveCachedConfig(cfg.playingDurationLimit)
        } catch (cause: Throwable) {
            // Fallback order on failure is the in-memory map for the current account, then the
            // persisted limit; with neither, configuration stays null and the barrier is removed.
            configuration = null
            configuration = currentAccount?.id?.let { configCache[it] }
            if (configuration == null) {
                configuration = loadCachedConfig()
            }
        }
        // Posted on both the success and failure paths, so the barrier reflects whatever
        // configuration was just settled.
        postBarrierUpdate()
    }

    /**
     * Removing before posting collapses bursts of account, env and retry requests into one pending
     * sync.
     */
    fun postSyncConfiguration() {
        configSyncHandler.removeCallbacks(syncConfigTask)
        configSyncHandler.post(syncConfigTask)
    }


    private fun saveAntiAddictionMsg() {
        runCatching {
            val usedTime = ListenLimitManager.INSTANCE.getListenCount()
            // Null when no configuration has loaded yet; init calls this right after posting the
            // first sync, which runs asynchronously.
            val maxTime = configuration?.playingDurationLimit

            val msg = AntiAddictionData(
                maxTime,
                usedTime,
                ""
            )
            // Any failure in building or writing the JSON is swallowed by runCatching.
            mmkv.putString(KEY_ANTI_ADDICTION_MSG, JsonUtil.toJson(msg))
        }
    }

    /**
     * Track play limit event.
     * Periodically triggered during playback and when limit is reached.
     */
    private fun trackPlayLimitEvent() {
        val currentDuration = ListenLimitManager.INSTANCE.getListenCount()
        val isPopupTriggered = isLimitReached(configuration)
        // Once the limit is reached, every tick sends the limit-reached event and skips the
        // periodic one.
        if (isPopupTriggered) {
            TrackLogProvider.get()?.trackPlayLimitEvent(
                currentDuration,
                configuration?.playingDurationLimit ?: 0,
                "触发时长限制弹窗"
            )
            return
        }
        // Example: ticks 120, 240 and 360 send the periodic event while under the limit; this
        // method only runs when an account is set.
        if (tickCount % 120 == 0) {
            TrackLogProvider.get()?.trackPlayLimitEvent(
                currentDuration,
                configuration?.playingDurationLimit ?: 0,
                "播放中2分钟触发"
            )
        }
    }

    private fun checkProgressLimit() {
        val cfg = configuration
        // Acts only while no configuration is loaded, and then retries the sync every 300th tick,
        // for example at ticks 300 and 600.
        if (cfg != null) return
        if (tickCount % SYNC_CONFIG_TICK_CHECK_COUNT == 0) postSyncConfiguration()
    }

    private fun postBarrierUpdate() {
        mainHandler.removeCallbacks(checkBarrierTask)
        mainHandler.post(checkBarrierTask)
    }

    private fun loadCachedConfig(): AntiAddictionConfiguration? {
        // A null account id is written into the key as the text null, which matches the key
        // saveCachedConfig uses in that case.
        val key = KEY_CACHED_PERIOD_CONFIG + currentAccount?.id
        val v = PreferenceStore.getInstance().getInt(key, 0)
        // 0 is the default for a missing entry and is treated as no cached configuration.
        if (v == 0) return null
        return AntiAddictionConfiguration(v)
    }

    fun init(playerHandle: XPlayerHandle, serviceManager: ServiceManager) {
        this.serviceManager = serviceManager
        mmkv = PreferenceStore.getInstance()
        accountService = serviceManager.accountService

        this.accountService.registerAccountListener(accountListener)
        currentAccount = this.accountService.getCurrentAccount()
        ListenLimitManager.INSTANCE.setListenLimitId(currentAccount?.id ?: -1L)
        this.playerHandle = playerHandle
        playerHandle.addPlayerStateListener(playerStateListener)
        playerHandle.addProgressListener(progressListener)
        playerHandle.addEnvListener(envListener)
        // A dedicated background looper keeps the account-service fetch off the main thread; it
        // lives until release quits it.
        val thread = HandlerThread(TAG)
        thread.start()
        configSyncHandler = Handler(thread.looper)
        postSyncConfiguration()

        saveAntiAddictionMsg()
    }

    private fun isLimitReached(
        configuration: AntiAddictionConfiguration?,
    ): Boolean {
        // A limit of -1 means unlimited. Example: with a limit of 1800, a listen count of 1800
        // counts as reached and 1799 does not.
        return configuration != null
                && configuration.playingDurationLimitInSeconds != -1
                && ListenLimitManager.INSTANCE.getListenCount() >= configuration.playingDurationLimitInSeconds
    }

    fun release() {
        // Quitting the looper discards any pending sync, and later posts to it are not run.
        configSyncHandler.looper.quit()
        mainHandler.removeCallbacksAndMessages(null)

        accountService.unregisterAccountListener(accountListener)
        playerHandle.release()
    }

    private fun getEventHub(): SimpleAudioPlayer2 {
        return eventHubLazy
    }

    private const val SYNC_CONFIG_TICK_CHECK_COUNT = 300
    private const val TAG = "AntiAddictionService"
    private const val KEY_CACHED_PERIOD_CONFIG = "KeyCachedPeriodConfig_"
    /**
     * Persisted as a plain int; saving 0 makes loadCachedConfig treat the entry as absent.
     */
    fun saveCachedConfig(cfg: Int) {
        PreferenceStore.getInstance().putInt(KEY_CACHED_PERIOD_CONFIG + currentAccount?.id, cfg)
    }
}
