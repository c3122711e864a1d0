/*
 * Tracks how long non-punchable media plays each day and performs one daily punch for the current
 * account once that count reaches a threshold. Progress callbacks, env entries and play-time
 * increments feed a counter held in a `PunchData` record. The record is cached in an `ObjectStore`
 * and mirrored into a multi-process MMKV store and the player env. When the count reaches the
 * threshold, the service queries the server, submits the punch if needed, and retries failures
 * with a doubling delay or when the network returns. `attach` must run before any callback that
 * touches `playerHandle`, and a minute-tick broadcast resets the counter when the local day
 * changes.
 */
package com.ximalaya.ting.kid.xmplayeradapter.punch300

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.widget.Toast
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat
import com.ximalaya.ting.kid.baseutils.BaseLog
import com.ximalaya.ting.kid.baseutils.ObjectStore
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.ting.kid.baseutils.network.NetworkState
import app.container.DomainContext
import com.ximalaya.ting.kid.domain.rx.usecase.punch.PunchAction
import com.ximalaya.ting.kid.domain.rx.usecase.punch.PunchStateQuery
import com.ximalaya.ting.kid.domain.service.AccountService
import analytics.ServiceManager
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import app.util2.Logger2 as PlayerLog
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import listener.EnvListener as PlayerEnvListener
import listener.ProgressListener as PlayerProgressListener
import listener.PlayerStateListener
import com.ximalaya.ting.kid.playerservice.model.Env
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.xmplayeradapter.R
import com.ximalaya.ting.kid.xmplayeradapter.media.IgnorePlayingDuration
import com.ximalaya.ting.kid.xmplayeradapter.media.Punchable
import io.reactivex.functions.Consumer
import java.util.TimeZone
import kotlin.math.abs

class PunchService(context: Context, serviceManager: ServiceManager) {

    companion object {

        /**
         * Assigned by `initMmkv`, which the constructor calls before anything reads or writes this
         * store.
         */
        lateinit var mmkv: MMKV

        private val tag: String = javaClass.simpleName

        /**
         * Compared directly against `punchData.playTime`; `readPunchThreshold` replaces it with
         * the env value times 60, so an env value of "10" gives 600.
         */
        private var punchThreshold = 600

        // initial delay before retrying a failed punch
        private var defaultRetryDelay = 15_000L

        fun initMmkv(context: Context) {
            AppMethodBeat.i(10002)
            MMKV.initialize(context)
            // Multi-process mode lets other processes read the play time and punch state written
            // here.
            mmkv = MMKV.mmkvWithID("default", MMKV.MULTI_PROCESS_MODE)
            AppMethodBeat.o(10002)
        }
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val punchStateQuery = PunchStateQuery(
        DomainContext.getInstance().serviceManager.accountService,
        DomainContext.getInstance().workExecutorProvider,
        DomainContext.getInstance().resultSchedulerProvider
    )

    private val punchAction = PunchAction(
        DomainContext.getInstance().serviceManager.accountService,
        DomainContext.getInstance().workExecutorProvider,
        DomainContext.getInstance().resultSchedulerProvider
    )

    /**
     * Doubled by every run of `retryPunchTask` and reset to the default on success or when the
     * network comes back.
     */
    private var retryDelay = defaultRetryDelay

    private var timeTickReceiver = TimeTickReceiver()

    private var envListener: PlayerEnvListener = object : PlayerEnvListener() {

        // Both branches post to the main looper so threshold and play-time changes run on the same
        // thread as the other punch logic.
        override fun onEnvChanged(key: String, env: Env) {
            AppMethodBeat.i(10013)
            if ("PUNCH_300_THRESHOLD" == key) {
                mainHandler.post {
                    AppMethodBeat.i(10011)
                    readPunchThreshold()
                    AppMethodBeat.o(10011)
                }
            } else if ("PUNCH_300_PLAY_TIME" == key) {
                mainHandler.post {
                    AppMethodBeat.i(10012)
                    addPlayTime()
                    AppMethodBeat.o(10012)
                }
            }
            AppMethodBeat.o(10013)
        }
    }

    private var playingPunchable: Boolean = false

    private val playerStateListener: PlayerStateListener = object : PlayerStateListener() {
        override fun onScheduled(media: Media<*>) {
            AppMethodBeat.i(10016)
            // True when the media either has punching enabled or asks for its duration to be
            // ignored; `progressListener` then stops counting play time.
            playingPunchable = (media is Punchable && media.isPunchEnabled) ||
                    (media is IgnorePlayingDuration && media.shouldIgnorePlayingDuration())

            AppMethodBeat.o(10016)
        }
    }

    private var accountListener = object : AccountListener {

        override fun onAccountChanged() {
            AppMethodBeat.i(10005)
            mainHandler.post {
                AppMethodBeat.i(10004)
                // The return skips the reset when no punch record exists yet.
                if (!::punchData.isInitialized) {
                    AppMethodBeat.o(10004)
                    return@post
                }
                // A new account starts unpunched here, so `tryPunch` can submit for it;
                // `checkPunchState` then pulls the server state if no punch is due yet.
                punchData.hasPunch = false
                punchData.pending = false
                log("try punch while account changed...")
                tryPunch()
                checkPunchState()
                AppMethodBeat.o(10004)
            }
            AppMethodBeat.o(10005)
        }

        override fun onAccountStateChanged() {
            //ignore
        }
    }

    private var retryPunchTask: Runnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(10006)
            tryPunch()
            // The doubling takes effect for the next failure, since `tryPunch` finishes
            // asynchronously: a first failure waits 15,000 ms, then 30,000 ms, then 60,000 ms, and
            // so on.
            retryDelay *= 2
            AppMethodBeat.o(10006)
        }
    }

    private var networkListener: NetworkMonitor.NetworkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkChanged(state: NetworkState) {
            AppMethodBeat.i(10015)
            // Only a pending failure triggers a retry, and any delayed retry is cancelled first so
            // just one immediate retry runs.
            if (punchFailed && !state.isDisconnected()) {
                retryDelay = defaultRetryDelay
                mainHandler.removeCallbacks(retryPunchTask)
                mainHandler.post(retryPunchTask)
            }
            AppMethodBeat.o(10015)
        }
    }

    // play time is only counted here while the scheduled media is not punchable and does not ignore its duration
    private val progressListener: PlayerProgressListener = object : PlayerProgressListener {
        override fun onProgress(duration: Int, playTime: Int) {
            AppMethodBeat.i(10017)
            if (!playingPunchable) {
                addPlayTimeValue(1)
            }
            AppMethodBeat.o(10017)
        }
    }

    private val appContext: Context
    private val accountService: AccountService
    private val dataCache: ObjectStore

    private lateinit var punchData: PunchData
    private lateinit var playerHandle: XPlayerHandle

    /**
     * Set while a query or submission is in flight, so progress ticks past the threshold don't
     * post repeated punch attempts.
     */
    private var punching = false
    private var punchFailed = false

    init {
        AppMethodBeat.i(10043)
        appContext = context.applicationContext
        initMmkv(context)
        accountService = serviceManager.accountService
        dataCache = ObjectStore(appContext, "punch_data_dir")
        val tempPunchData = dataCache["KEY_PUNCH_DATA"]
        // A cached record is kept only if its timestamp falls on today's local day; otherwise
        // counting restarts from zero with a fresh record.
        if (tempPunchData != null && tempPunchData is PunchData) {
            log("read punchData: $tempPunchData")
        }
        punchData = if (tempPunchData != null
            && tempPunchData is PunchData
            && isSameDay(tempPunchData.timestamp, System.currentTimeMillis())
        ) {
            tempPunchData
        } else {
            PunchData(System.currentTimeMillis())
        }
        // Publishes the restored count to other processes before any progress arrives.
        mmkv.putInt("MMKV_PLAY_TIME", punchData.playTime)
        AppMethodBeat.o(10043)
    }

    fun attach(playerHandle: XPlayerHandle) {
        AppMethodBeat.i(10029)
        // Must be assigned first, because `readPunchThreshold` and `updatePunchState` below read
        // and write the player env through it.
        this.playerHandle = playerHandle
        playerHandle.addProgressListener(progressListener)
        playerHandle.addEnvListener(envListener)
        playerHandle.addPlayerStateListener(playerStateListener)
        accountService.registerAccountListener(accountListener)
        readPunchThreshold()
        registerTimeTickReceiver()
        NetworkMonitor.getInstance(appContext).addListener(networkListener)
        updatePunchState()
        // Adding zero leaves the count unchanged but still runs the persistence and punch checks,
        // so a count restored at or past the threshold can punch without waiting for new progress.
        addPlayTimeValue(0)
        AppMethodBeat.o(10029)
    }

    fun detach() {
        AppMethodBeat.i(10030)
        accountService.unregisterAccountListener(accountListener)
        // Everything after this was registered in `attach`; unregistering a receiver that was
        // never registered throws, so the method stops here if `attach` never ran.
        if (!::playerHandle.isInitialized) {
            AppMethodBeat.o(10030)
            return
        }
        mainHandler.removeCallbacks(retryPunchTask)
        playerHandle.release()
        appContext.unregisterReceiver(timeTickReceiver)
        NetworkMonitor.getInstance(appContext).removeListener(networkListener)
        AppMethodBeat.o(10030)
    }

    private fun addPlayTimeValue(value: Int) {
        AppMethodBeat.i(10031)
        punchData.playTime += value
        mmkv.putInt("MMKV_PLAY_TIME", punchData.playTime)
        //避免频繁写入数据库
        if (value > 1 || punchData.playTime % 20 == 0) {
            dataCache.put("KEY_PUNCH_DATA", punchData)
        }

        // The punch is posted rather than run inline, so it runs on the main looper even when this
        // was called from a progress callback.
        if (!punching && shouldPunch()) {
            mainHandler.post {
                AppMethodBeat.i(10014)
                tryPunch()
                AppMethodBeat.o(10014)
            }
        }

        if (punchData.playTime % 60 == 0) {
            PlayerLog.log("PunchService", "playTime:${punchData.playTime}")
        }
        AppMethodBeat.o(10031)
    }

    private fun shouldPunch(): Boolean {
        AppMethodBeat.i(10032)
        // An account that can't punch never qualifies; otherwise the punch is due only once per
        // day, after the count reaches the threshold.
        val result = if (!accountService.isCurrentAccountPunchable()) {
            false
        } else {
            !punchData.hasPunch && punchData.playTime >= punchThreshold
        }
        AppMethodBeat.o(10032)
        return result
    }

    private fun tryPunch() {
        AppMethodBeat.i(10033)
        log("try punch....")

        // When no punch is due, the published state is still refreshed for a punchable account so
        // the env matches the current record.
        if (!shouldPunch()) {
            log("isCurrentAccountPunchable:${accountService.isCurrentAccountPunchable()}, hasPunch:${punchData.hasPunch}, playTime:${punchData.playTime}, PUNCH_THRESHOLD:$punchThreshold")
            if (accountService.isCurrentAccountPunchable()) {
                log("refreshPunchState...")
                updatePunchState()
            }
            AppMethodBeat.o(10033)
            return
        }
        // Any earlier submission is disposed and any delayed retry is cancelled, so only the query
        // started below can report a result.
        punchAction.dispose()
        mainHandler.removeCallbacks(retryPunchTask)
        punching = true
        punchFailed = false
        log("has punch?")

        punchStateQuery.execute(
            Consumer {
                AppMethodBeat.i(10022)
                onQueryResult(it)
                AppMethodBeat.o(10022)
            },
            Consumer {
                AppMethodBeat.i(10024)
                onQueryError(it)
                AppMethodBeat.o(10024)
            })
        AppMethodBeat.o(10033)
    }

    private fun onQueryResult(result: Int?) {
        AppMethodBeat.i(10023)
        // A result of 1 means the server already has today's punch, and 2 marks it pending. Any
        // other value, including null, leads to submitting a new punch.
        when (result) {
            1 -> {
                log("has punch!")
                onPunchSuccess()
            }
            2 -> {
                // The pending record is saved and published as state 2, and no submission follows.
                punchData.pending = true
                mmkv.putInt("MMKV_PUNCH_STATE", 2)
                playerHandle.putEnv("MMKV_PUNCH_STATE", (2).toString())
                dataCache.put("KEY_PUNCH_DATA", punchData)
            }
            else -> {
                log("do punch...")
                submitPunch()
            }
        }
        AppMethodBeat.o(10023)
    }

    private fun onQueryError(e: Throwable?) {
        AppMethodBeat.i(10025)
        // A failed query is handled like a failed submission and schedules a retry.
        onPunchFailure()
        AppMethodBeat.o(10025)
    }

    private fun checkPunchState() {
        AppMethodBeat.i(10028)
        // Queries only when no punch is due but the account can punch, i.e. already punched
        // locally or still below the threshold, to pick up the server's state.
        if (shouldPunch() || !accountService.isCurrentAccountPunchable()) {
            AppMethodBeat.o(10028)
            return
        }
        punchStateQuery.execute(
            Consumer {
                AppMethodBeat.i(10018)
                onCheckResult(it)
                AppMethodBeat.o(10018)
            },
            Consumer {
                AppMethodBeat.i(10020)
                onCheckError(it)
                AppMethodBeat.o(10020)
            })
        AppMethodBeat.o(10028)
    }

    private fun onCheckResult(result: Int?) {
        AppMethodBeat.i(10019)
        // Unlike `onQueryResult`, any other result leaves local state unchanged and submits
        // nothing.
        when (result) {
            1 -> {
                log("today has punch!")
                onPunchSuccess()
            }
            2 -> {
                punchData.pending = true
                mmkv.putInt("MMKV_PUNCH_STATE", 2)
                playerHandle.putEnv("MMKV_PUNCH_STATE", (2).toString())
                dataCache.put("KEY_PUNCH_DATA", punchData)
            }
        }
        AppMethodBeat.o(10019)
    }

    private fun onCheckError(e: Throwable?) {
        AppMethodBeat.i(10021)
        // A failed sync is only logged and schedules no retry.
        log("sync error: $e")
        AppMethodBeat.o(10021)
    }

    private fun submitPunch() {
        AppMethodBeat.i(10034)
        punchAction.execute(Consumer {
            AppMethodBeat.i(10007)
            // Only a submission made here shows the success toast; server-confirmed punches from
            // queries pass no argument.
            onPunchSuccess(true)
            AppMethodBeat.o(10007)
        }, Consumer {
            AppMethodBeat.i(10009)
            onPunchFailure()
            AppMethodBeat.o(10009)
        })
        AppMethodBeat.o(10034)
    }

    private fun onPunchSuccess(showToast: Boolean = false) {
        AppMethodBeat.i(10035)
        log("onPunchSuccess")
        retryDelay = defaultRetryDelay
        punching = false
        punchData.hasPunch = true
        punchData.pending = false
        punchData.timestamp = System.currentTimeMillis()
        // Raises the count to the threshold so the stored record agrees with the punch, e.g. a
        // punch found at a count of 120 with a threshold of 600 sets it to 600.
        if (punchData.playTime < punchThreshold) {
            punchData.playTime = punchThreshold
            mmkv.putInt("MMKV_PLAY_TIME", punchData.playTime)
        }

        updatePunchState()

        if (showToast) {
            // The threshold is divided by 60 to show the value the env supplied, e.g. 600 shows
            // 10.
            Toast.makeText(appContext, appContext.getString(R.string.tips_punch_success, punchThreshold / 60), Toast.LENGTH_LONG)
                .show()
        }

        dataCache.put("KEY_PUNCH_DATA", punchData)
        AppMethodBeat.o(10035)
    }

    private fun onPunchFailure() {
        AppMethodBeat.i(10037)
        log("onPunchFailure")
        punching = false
        punchFailed = true
        mainHandler.removeCallbacks(retryPunchTask)
        // Uses the current `retryDelay`; the retry task doubles it after each run.
        mainHandler.postDelayed(retryPunchTask, retryDelay)
        AppMethodBeat.o(10037)
    }

    private fun registerTimeTickReceiver() {
        AppMethodBeat.i(10038)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        // Registered on the application context so the receiver's lifetime doesn't depend on the
        // caller's context; `detach` unregisters it.
        appContext.registerReceiver(timeTickReceiver, intentFilter)
        AppMethodBeat.o(10038)
    }

    private fun updatePunchState() {
        AppMethodBeat.i(10039)
        // Pending wins over everything else: 2 for pending, 0 while an unpunched record belongs to
        // a punchable account, and 1 otherwise, including for accounts that cannot punch.
        val punchState = when {
            punchData.pending -> 2
            !punchData.hasPunch && accountService.isCurrentAccountPunchable() -> 0
            else -> 1
        }

        mmkv.putInt("MMKV_PUNCH_STATE", punchState)
        playerHandle.putEnv("MMKV_PUNCH_STATE", punchState.toString())
        AppMethodBeat.o(10039)
    }

    inner class TimeTickReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            AppMethodBeat.i(10003)
            // The time tick arrives once a minute, so a day change is noticed within about a
            // minute.
            if (Intent.ACTION_TIME_TICK == intent?.action) {
                val ts = System.currentTimeMillis()
                if (!isSameDay(punchData.timestamp, ts)) {
                    log("reset due to the different day, ts=$ts")
                    // Resets the whole record for the new day and saves it at once, so a restart
                    // later that day doesn't restore yesterday's count.
                    punchData.playTime = 0
                    mmkv.putInt("MMKV_PLAY_TIME", punchData.playTime)
                    punchData.hasPunch = false
                    punchData.pending = false
                    punchData.timestamp = ts
                    dataCache.put("KEY_PUNCH_DATA", punchData)
                    updatePunchState()
                }
            }
            AppMethodBeat.o(10003)
        }
    }


    private fun isSameDay(ts1: Long, ts2: Long): Boolean {
        AppMethodBeat.i(10040)
        // Both checks must pass. The distance check rejects timestamps a day or more apart, and
        // the day index compares local calendar days.
        val result = (abs(ts1 - ts2) < DateUtils.DAY_IN_MILLIS) && dayIndexOf(ts1) == dayIndexOf(ts2)
        AppMethodBeat.o(10040)
        return result
    }

    private fun dayIndexOf(ts: Long): Long {
        AppMethodBeat.i(10041)
        val tz = TimeZone.getDefault()
        // Adds the zone offset before dividing so days split at local midnight, e.g. with a +8 h
        // offset 57,600,000 ms becomes 86,400,000, which is day index 1.
        val result = (ts + tz.getOffset(ts)) / DateUtils.DAY_IN_MILLIS
        AppMethodBeat.o(10041)
        return result
    }

    private fun log(message: String) {
        AppMethodBeat.i(10042)
        BaseLog.d(tag, message)
        PlayerLog.log("PunchService", message)
        AppMethodBeat.o(10042)
    }

    private fun readPunchThreshold() {
        AppMethodBeat.i(10027)
        try {
            // A missing env value, a non-string value or an unparsable number throws. The catch
            // then keeps the previous threshold.
            val duration = playerHandle.getEnv().get("PUNCH_300_THRESHOLD") as String
            punchThreshold = Integer.valueOf(duration) * 60
            log("PUNCH_THRESHOLD: $punchThreshold")
        } catch (ignore: Throwable) {

        }
        AppMethodBeat.o(10027)
    }

    private fun addPlayTime() {
        AppMethodBeat.i(10026)
        try {
            val value = playerHandle.getEnv().get("PUNCH_300_PLAY_TIME") as String?
            if (value != null) {
                log("add play time: $value")
                addPlayTimeValue(Integer.valueOf(value))
                // The entry is removed after it is added, so the same env value is not counted
                // twice when the env changes again.
                playerHandle.removeEnv("PUNCH_300_PLAY_TIME")
            }
        } catch (ignore: Throwable) {

        }
        AppMethodBeat.o(10026)
    }
}
