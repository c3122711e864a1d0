/*
 * Counts listening time per account and per local day, and fetches the new-user punch activity.
 * When the counted time reaches the activity's required duration, it sends a sign request. Player
 * progress callbacks feed addPlayTime, which persists the count and decides when to call tryPunch.
 * A successful setupPunchInfo sets the state and target that shouldPunch checks, and time-tick,
 * account, env and network listeners reset, refetch or retry. All work is posted to the
 * main-thread handler, and attachPlayer must run before any path that touches xPlayerHandle.
 */
package com.ximalaya.ting.kid.xmplayeradapter.punch300

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.baseutils.BaseLog
import com.ximalaya.ting.kid.baseutils.ObjectStore
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.ting.kid.baseutils.network.NetworkState
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity
import app.container.DomainContext
import com.ximalaya.ting.kid.domain.rx.usecase.welfare.PunchUseCase
import com.ximalaya.ting.kid.domain.rx.usecase.welfare.SignUseCase
import analytics.ServiceManager
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import app.util2.Logger2 as PlayerLog
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import listener.EnvListener as PlayerEnvListener
import listener.ProgressListener as PlayerProgressListener
import com.ximalaya.ting.kid.playerservice.model.Env
import java.util.Random
import java.util.TimeZone
import kotlin.math.abs

/**
 * Shared mutable state (punchData, signActivity, punchState, the flags and retry counters) is read
 * and written from main-thread posts and from use-case callbacks.
 */
class NewUserPunchService(context: Context, serviceManager: ServiceManager) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val signUseCase = SignUseCase(
        DomainContext.instance().session().accountService,
        DomainContext.instance().workExecutorProvider,
        DomainContext.instance().resultSchedulerProvider
    )
    private val punchUseCase = PunchUseCase(
        DomainContext.instance().session().accountService,
        DomainContext.instance().workExecutorProvider,
        DomainContext.instance().resultSchedulerProvider
    )

    private val timeTickReceiver = TimeTickReceiver()
    private val appContext = context.applicationContext

    /**
     * Init blocks and property initializers run in declaration order, so MMKV is ready and
     * accountService and dataStore are assigned before the later init calls loadPunchData, which
     * uses all three.
     */
    init {
        initMmkv(context)
    }

    private val accountService = serviceManager.accountService
    private val dataStore = ObjectStore(appContext, "punch_data_dir")

    /**
     * punchInFlight stops addPlayTime from posting another tryPunch while a sign request is
     * outstanding; punchFailed lets the network listener retry only after a failure.
     */
    private var punchInFlight = false
    private var punchFailed = false

    // could be -1, 1, 2 or 3
    private var punchState = -1

    /**
     * ACTION_TIME_TICK arrives each minute. Once the stored timestamp falls on another local day,
     * the counters are reset, persisted and refetched after a random delay under 60 seconds.
     */
    inner class TimeTickReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (hasPunchStateSet()) {
                if (Intent.ACTION_TIME_TICK == intent?.action) {
                    val ts = System.currentTimeMillis()
                    if (!isSameDay(punchData.timestamp, ts)) {
                        val delay = Random().nextInt(60 * 1000).toLong()
                        logPunch("reset and setup due to the different day, ts=$ts delay=$delay")
                        mainHandler.postDelayed({
                            punchData.apply {
                                playTime = 0
                                punched = false
                                timestamp = ts
                            }
                            dataStore.write(accountKey("NEW_USER_PUNCH"), punchData)
                            // State 3 with an Int.MAX_VALUE target keeps shouldPunch false until
                            // the refetch succeeds.
                            resetPunchState()
                            setupPunchInfo(0)
                        }, delay)
                    }
                }
            }
        }
    }

    /**
     * Each NEW_USER_PUNCH_SETUP env change schedules a fetch ten seconds later. In the code shown,
     * this and an account change are the only ways the first fetch starts.
     */
    private val envListener = object : PlayerEnvListener() {
        override fun onEnvChanged(invokeKey: String?, response: Env?) {
            if ("NEW_USER_PUNCH_SETUP" == invokeKey) {
                mainHandler.postDelayed(
                    {
                        setupPunchInfo(0)
                    },
                    10 * 1000L
                )
            }
        }

    }

    private val accountListener = object : AccountListener {

        // accountId is only set by a successful setup, so any account switch since then triggers a
        // reset, a reload under the new account's keys and a refetch.
        override fun onAccountChanged() {
            if (!isSameAccount()) {
                mainHandler.post {
                    logPunch("reset and setup due to the different uid...")
                    resetPunchState()
                    loadPunchData()
                    setupPunchInfo(0)
                }
            }
        }

        override fun onAccountStateChanged() = Unit

    }

    private val networkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkChanged(state: NetworkState) {
            // 网络状态变化后的重试
            if (punchFailed) {
                // Removing the pending retry before posting it again keeps only one queued, and
                // the delay resets to 3000 ms so later backoff starts over.
                if (!state.isDisconnected()) {
                    retryDelay = 3000
                    mainHandler.removeCallbacks(retryRunnable)
                    mainHandler.post(retryRunnable)
                }
            }
        }
    }

    private val progressListener = object : PlayerProgressListener {
        override fun onProgress(progress: Int, duration: Int) {
            // Each progress callback counts as one unit of play time.
            addPlayTime(1)
        }
    }

    /**
     * retryCount is read when the runnable runs, so a delayed retry carries the latest attempt
     * number.
     */
    private val setupRunnable = Runnable {
        setupPunchInfo(retryCount)
    }

    private var retryCount = 0
    private var signActivity: WelfareCardSignActivity? = null

    private var retryDelay = 3000L
    /**
     * retryDelay doubles each time this runs (3000, 6000, 12000 ms ...) until a success or a
     * network recovery resets it.
     */
    private val retryRunnable = Runnable {
        tryPunch()
        retryDelay *= 2
    }

    /**
     * Account whose activity info was last fetched successfully; 0 until then.
     */
    private var accountId = 0L

    private lateinit var punchData: PunchData
    private lateinit var xPlayerHandle: XPlayerHandle

    init {
        loadPunchData()
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance. Int.MAX_VALUE means no play
         * time can satisfy shouldPunch.
         */
        private var targetPlayTime = Int.MAX_VALUE

        /**
         * The store is opened in multi-process mode under one id; the per-account play time and
         * the punch state are mirrored there.
         */
        fun initMmkv(context: Context) {
            MMKV.initialize(context)
            mmkv = MMKV.mmkvWithID("nupunch", MMKV.MULTI_PROCESS_MODE)
        }

        lateinit var mmkv: MMKV
    }

    /**
     * savePunchState publishes the current state, still -1 on a fresh start. addPlayTime(0) then
     * does nothing until a setup has set the state.
     */
    fun attachPlayer(xPlayerHandle: XPlayerHandle) {
        this.xPlayerHandle = xPlayerHandle
        xPlayerHandle.addProgressListener(progressListener)
        xPlayerHandle.addEnvListener(envListener)

        accountService.registerAccountListener(accountListener)
        registerTimeTick()
        NetworkMonitor.getInstance(appContext).addListener(networkListener)

        savePunchState()
        addPlayTime(0)
    }

    /**
     * The callbacks and messages are cleared and use cases cancelled first. The receiver and
     * network listener are only unregistered when attachPlayer ran, since only it registered them.
     */
    fun detach() {
        accountService.unregisterAccountListener(accountListener)
        mainHandler.removeCallbacksAndMessages(null)
        punchUseCase.cancel()
        signUseCase.cancel()
        // detach 时，NewUserPunchService 可能还未初始化 XPlayerHandle
        if (!::xPlayerHandle.isInitialized) {
            return
        }
        xPlayerHandle.release()
        appContext.unregisterReceiver(timeTickReceiver)
        NetworkMonitor.getInstance(appContext).removeListener(networkListener)
    }

    private fun isSameAccount(): Boolean {
        return accountId == accountService.currentAccount?.id
    }

    /**
     * Stored data is keyed by the current account id. A missing or non-PunchData entry, or one
     * from another day, yields fresh data stamped now, and its playTime is then mirrored to MMKV.
     */
    private fun loadPunchData() {
        var pd: PunchData? = null
        val any = dataStore.read(accountKey("NEW_USER_PUNCH"))
        if (any is PunchData) {
            pd = any
        }
        if (pd != null) {
            logPunch("read punchData($pd) with id:${accountService.currentAccount?.id ?: 0}")
        }
        // stored data is only reused on the same day
        punchData = pd?.takeIf {
            isSameDay(it.timestamp, System.currentTimeMillis())
        } ?: PunchData(System.currentTimeMillis())
        mmkv.putInt(accountKey("MMKV_PLAY_TIME"), punchData.playTime)
    }

    /**
     * Called on a day or account change, before a refetch.
     */
    private fun resetPunchState() {
        punchState = 3
        targetPlayTime = Int.MAX_VALUE
        savePunchState()
    }

    /**
     * id is the attempt number. A failure schedules attempt id+1 after (id+1)*3000 ms, e.g. 3 s
     * after attempt 0 and 6 s after attempt 1, with no limit. A success stores the activity,
     * state, target and account, then reloads punch data for that account.
     */
    private fun setupPunchInfo(id: Int) {
        mainHandler.removeCallbacks(setupRunnable)
        punchUseCase.execute(
            {
                signActivity = it.apply {
                    signUseCase.setActivityId(activityId)
                    punchState = processStatus
                    targetPlayTime = requiredListenDuration
                    accountId = accountService.currentAccount?.id ?: 0
                    logPunch("#$id id:$accountId setupPunchInfo success: ${it.toShortString()}")
                    loadPunchData()
                    xPlayerHandle.env.put("NEW_USER_PUNCH_INFO", it)
                    savePunchState()
                }
            },
            {
                logPunch("#$id setupPunchInfo error: " + it.message)
                it.printStackTrace()
                retryCount = id + 1
                mainHandler.postDelayed(
                    setupRunnable,
                    retryCount * 3000L // 3秒 延迟重试
                )
            }
        )
    }

    /**
     * Returns early until a setup has set the state.
     */
    private fun addPlayTime(delta: Int) {
        // ignore all setup when punchState unset
        if (!hasPunchStateSet()) {
            return
        }
        punchData.playTime = punchData.playTime + delta
        mmkv.putInt(accountKey("MMKV_PLAY_TIME"), punchData.playTime)
        // The object store is written when delta exceeds 1 or the count hits a multiple of 20
        // (e.g. 39→40). MMKV is written on every call.
        if (delta > 1 || punchData.playTime % 20 == 0) {
            dataStore.write(accountKey("NEW_USER_PUNCH"), punchData)
        }
        if (!punchInFlight) {
            if (shouldPunch()) {
                mainHandler.post {
                    tryPunch()
                }
            }
        }

        // At multiples of 60 the count is logged and published to the player env; 0 also matches,
        // so attachPlayer's zero-delta call publishes it.
        if (punchData.playTime % 60 == 0) {
            logPunch("id:${accountService.currentAccount?.id} data:${punchData}")
            xPlayerHandle.putEnv("NEW_USER_PUNCH_PLAY_TIME", "${punchData.playTime}")
        }
    }

    /**
     * All four must hold: the activity is in progress (status 1), today is not yet signed, no
     * punch is recorded today, and play time has reached the target.
     */
    private fun shouldPunch(): Boolean {
        return signActivity?.processStatus == 1
                && signActivity?.todayHasSign == false
                && !punchData.punched
                && punchData.playTime >= targetPlayTime
    }

    /**
     * When a condition fails, only the state is re-synced. Otherwise the old sign call and pending
     * retry are cancelled before the new request.
     */
    private fun tryPunch() {
        logPunch("try punch....")
        if (!shouldPunch()) {
            logPunch("ignore punch :#1=" + (signActivity?.processStatus == 1)
                    + ", #2=" + (signActivity?.todayHasSign == false)
                    + ", #3=" + (!punchData.punched)
                    + ", #4=" + (punchData.playTime >= targetPlayTime)
            )
            savePunchState()
            return
        }
        signUseCase.cancel()
        mainHandler.removeCallbacks(retryRunnable)
        punchInFlight = true
        punchFailed = false
        requestSign()
    }

    private fun requestSign() {
        signActivity?.let {
            signUseCase.setActivityId(it.activityId)
            signUseCase.execute(
                {
                    onPunchSuccess()
                },
                {
                    onPunchFailure()
                }
            )
        }
    }

    /**
     * Play time is raised to at least the target, keeping the stored count consistent with a
     * completed punch.
     */
    private fun onPunchSuccess() {
        logPunch("onPunchSuccess")
        retryDelay = 3000
        punchInFlight = false
        punchData.apply {
            punched = true
            failed = false
            timestamp = System.currentTimeMillis()
            if (playTime < targetPlayTime) {
                playTime = targetPlayTime
                mmkv.putInt(accountKey("MMKV_PLAY_TIME"), punchData.playTime)
            }
        }
        dataStore.write(accountKey("NEW_USER_PUNCH"), punchData)
        // update activitiyInfo status
        signActivity?.apply {
            todayHasSign = true

            virtualStepAwardList.firstOrNull { it.today }?.apply {
                complete = true
            }

            // update status only if today is the last step
            if (virtualStepAwardList.lastOrNull()?.today == true) {
                val fullWeek = virtualStepAwardList.all { it.complete }
                if (fullWeek && processStatus == 1)
                    processStatus = 2
                if (!fullWeek && processStatus == 1)
                    processStatus = 3
            }
            punchState = processStatus
            // 更新外部打卡状态
            xPlayerHandle.env.put("NEW_USER_PUNCH_INFO", this)
        }
        savePunchState()
    }

    /**
     * Retries after the current retryDelay, which grows each time retryRunnable runs.
     */
    private fun onPunchFailure() {
        logPunch("onPunchFailure")
        punchInFlight = false
        punchFailed = true
        mainHandler.removeCallbacks(retryRunnable)
        mainHandler.postDelayed(retryRunnable, retryDelay)
    }

    /**
     * Android only delivers ACTION_TIME_TICK to receivers registered in code, not in the manifest.
     */
    private fun registerTimeTick() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        appContext.registerReceiver(timeTickReceiver, filter)
    }

    // sync punchState to mmkv and the player env
    // should be called at some necessary points only
    private fun savePunchState() {
        mmkv.putInt("MMKV_NEW_USER_PUNCH_STATE", punchState)
        xPlayerHandle.removeEnv("MMKV_NEW_USER_PUNCH_STATE")
        xPlayerHandle.putEnv("MMKV_NEW_USER_PUNCH_STATE", "$punchState")
    }

    /**
     * Both checks are needed. 23:59 and 00:01 are under a day apart but have different day
     * indexes, so they are not the same day.
     */
    private fun isSameDay(d1: Long, d2: Long): Boolean {
        return abs(d1 - d2) < DateUtils.DAY_IN_MILLIS
                && getDayIndex(d1) == getDayIndex(d2)
    }

    /**
     * Adding the zone offset in effect at that instant makes the integer division count local
     * days, not UTC days.
     */
    private fun getDayIndex(time: Long): Long {
        val offset = TimeZone.getDefault().getOffset(time)
        return (time + offset) / DateUtils.DAY_IN_MILLIS
    }

    /**
     * Suffixes the prefix with the current account id, or 0 when there is none, so each account
     * has separate play data.
     */
    private fun accountKey(prefix: String): String {
        return "${prefix}_${accountService.currentAccount?.id ?: 0L}"
    }

    private fun hasPunchStateSet(): Boolean {
        return punchState != -1
    }

    private fun logPunch(msg: String) {
        BaseLog.d("NewUserPunchService", msg)
        PlayerLog.log("nupunch", msg)
    }
}
