/*
 * Tracks daily listening time for the current account and, once it reaches the activity's required
 * duration, submits a sign-in through PunchTask. attach wires player progress, env, account and
 * network listeners; each progress callback adds one second, saves it to MMKV and the
 * KeyValueStore, and may post punch() on the main handler. setupPunchInfo loads the activity from
 * NewUserPunchInfoTask and sets punchState and punchThreshold, which turns on counting. A ticker
 * that fires once a minute resets the day's data after local midnight. attach must run before the
 * setup, ticker or punch paths, because they use the lateinit playerHandle.
 */
package punch

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.punch.NewUserPunchInfoTask
import app.punch.PunchTask
import analytics.ServiceManager
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.ting.kid.baseutils.network.NetworkStatus
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Env
import listener.EnvListener
import listener.ProgressListener
import app.util2.KeyValueStore
import app.util2.Logger2
import player.base.LogSink
import java.util.Random
import java.util.TimeZone

/**
 * 新人打卡
 */
class NewUserPunchService(context: Context, serviceManager: ServiceManager) {

    /**
     * -1 means no activity has been loaded yet, and started() checks for it, so play time is not
     * counted until setupPunchInfo succeeds or an account or day reset sets the state to 3. Other
     * values come from the activity's processStatus.
     */
    private var punchState = -1
    private var activity: WelfareCardSignActivity? = null
    /**
     * Backoff for punch retries: it doubles after each run of punchRunnable and goes back to 3000
     * ms on success or network recovery, so retries wait 3 s, 6 s, 12 s and so on.
     */
    private var retryDelay = 3000L

    /**
     * True while a PunchTask request is outstanding, so addPlayTime does not post a second punch.
     */
    private var punching: Boolean = false
    /**
     * Set only by a failed punch, so a later network change triggers an immediate retry.
     */
    private var punchFailed: Boolean = false
    /**
     * Account id recorded at the last successful setup; accountMatched compares against it.
     */
    private var accountId: Long = 0L
    private var context: Context
    /**
     * Prevents more than one day reset from being scheduled while a delayed reset is waiting.
     */
    private var resetPending: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())
    private val punchRepository = PunchTask()
    private val welfareRepository = NewUserPunchInfoTask()
    private val accountService: AccountService

    private var punchDataStore: KeyValueStore
    /**
     * Today's record for the current account; loadPunchData replaces it, and it is dereferenced
     * with !! once started() is true.
     */
    private var punchData: PunchData? = null

    /**
     * Attempt number for the next setupRunnable run, written by onSetupError.
     */
    private var setupRetryCount: Int = 0
    private lateinit var playerHandle: XPlayerHandle

    init {
        this.context = context.applicationContext
        initMmkv(context)
        accountService = serviceManager.accountService
        punchDataStore = KeyValueStore(this.context, "punch_data_dir")
        // Makes sure punchData exists from construction onward.
        loadPunchData()
    }

    private val envListener = object : EnvListener() {
        override fun onEnvChanged(envKey: String?, env: Env) {
            if ("NEW_USER_PUNCH_SETUP" == envKey) {
                // Setup is deferred by 10 s after this env key fires.
                mainHandler.postDelayed({ setupPunchInfo(0) }, 10 * 1000)
            } else if ("APP_ACTIVE" == envKey) {
                startTicker()
            }
        }
    }

    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            // accountId stays 0 until a setup succeeds, so any logged-in account mismatches before
            // the first setup, and a null account always mismatches.
            if (!accountMatched()) {
                mainHandler.post {
                    logMessage("reset and setup due to the different uid...")
                    // The service counts as started, but punching is blocked by the MAX threshold
                    // until the new account's activity arrives; loadPunchData reads the record
                    // keyed by the new account id.
                    punchState = 3
                    punchThreshold = Int.MAX_VALUE
                    syncPunchState()
                    loadPunchData()
                    setupPunchInfo(0)
                }
            }
        }

        override fun onAccountStateChanged() {
        }
    }

    private val networkListener = NetworkMonitor.NetworkListener { status -> onNetworkChanged(status) }

    private val progressListener = object : ProgressListener {
        override fun onProgress(progress: Int, duration: Int) {
            // Each callback counts as one second, whatever the progress values are.
            addPlayTime(1)
        }
    }

    /**
     * Reads setupRetryCount when it runs, so it uses the value onSetupError set.
     */
    private val setupRunnable = Runnable { setupPunchInfo(setupRetryCount) }

    private val punchRunnable = Runnable {
        punch()
        // Doubling happens after punch() returns, so the next failure waits twice as long as this
        // one.
        retryDelay *= 2
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            val ts = System.currentTimeMillis()
            if (started()) {
                val data = punchData!!
                if (!resetPending && !isSameDay(data.date, ts)) {
                    // The reset is delayed by a random 0–59,999 ms.
                    val delay = Random().nextInt(60 * 1000).toLong()
                    logMessage("reset and setup due to the different day, ts=$ts delay=$delay")
                    resetPending = true
                    mainHandler.postDelayed({
                        resetPending = false
                        // Starts a fresh day: play time is zero, nothing is punched, and the
                        // record is dated at the tick that detected the change.
                        punchData!!.apply {
                            playTime = 0
                            hasPunch = false
                            date = ts
                        }
                        punchDataStore.put(accountKey("NEW_USER_PUNCH"), punchData!!)
                        punchState = 3
                        punchThreshold = Int.MAX_VALUE
                        syncPunchState()
                        setupPunchInfo(0)
                        mmkv.putInt(accountKey("MMKV_PLAY_TIME"), punchData!!.playTime)
                    }, delay)
                }
            }
            // Reschedules at the next local minute boundary. At local 10:15:42.500 the remainder
            // is 42,500 ms, which integer division makes 42 s, so the delay is (60-42)*1000 =
            // 18,000 ms.
            mainHandler.postDelayed(this, (60 - (ts + TimeZone.getDefault().getOffset(ts)) % 60000 / 1000) * 1000)
        }
    }

    fun attach(playerHandle: XPlayerHandle) {
        this.playerHandle = playerHandle
        playerHandle.addProgressListener(progressListener)
        playerHandle.addEnvListener(envListener)
        accountService.registerAccountListener(accountListener)
        startTicker()
        NetworkMonitor.getInstance(context).addListener(networkListener)
        syncPunchState()
        // Adding 0 republishes the stored time without counting any.
        addPlayTime(0)
    }

    private fun addPlayTime(seconds: Int) {
        if (!started()) {
            return
        }
        val data = punchData!!
        data.playTime += seconds
        mmkv.putInt(accountKey("MMKV_PLAY_TIME"), data.playTime)
        // MMKV gets every value, but the store is written only every 20 seconds or on bulk adds.
        // With seconds = 0 and playTime 40, 40 % 20 == 0, so the record is written.
        if (seconds > 1 || data.playTime % 20 == 0) {
            punchDataStore.put(accountKey("NEW_USER_PUNCH"), data)
        }
        if (!punching && shouldPunch()) {
            mainHandler.post { punch() }
        }
        // The env is updated once per 60 s of play, at 60, 120, 180 and so on.
        if (data.playTime % 60 == 0) { // 更新播放时长
            val account = accountService.currentAccount
            logMessage("id:${account?.id} data:${data}")
            playerHandle.putEnv("NEW_USER_PUNCH_PLAY_TIME", data.playTime.toString())
        }
    }

    private fun isSameDay(time1: Long, time2: Long): Boolean {
        // A difference of a full day or more returns false without computing day numbers.
        if (Math.abs(time1 - time2) >= 24 * 60 * 60 * 1000) {
            return false
        }
        // Day numbers are local: each instant is shifted by its zone offset, DST included, and
        // divided by 86,400,000 ms, so 23:59 and 00:01 local get consecutive numbers.
        val day1 = (time1 + TimeZone.getDefault().getOffset(time1)) / (24 * 60 * 60 * 1000)
        val day2 = (time2 + TimeZone.getDefault().getOffset(time2)) / (24 * 60 * 60 * 1000)
        return day1 == day2
    }

    private fun shouldPunch(): Boolean {
        // Punch only when the activity is in status 1, the server shows today unsigned, there is
        // no local punch and play time has reached the threshold.
        val activity = this.activity ?: return false
        if (activity.processStatus == 1) {
            // 今天还没有打卡
            if (!activity.todayHasSign) {
                val data = punchData!!
                if (!data.hasPunch) {
                    // 播放时长达到触发值
                    if (data.playTime >= punchThreshold) {
                        // 应该打卡
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun logMessage(message: String) {
        Logger2.log("NewUserPunchService", message)
        LogSink.logText("nupunch", "${message}")
    }

    private fun onPunchFailure() {
        logMessage("onPunchFailure")
        punching = false
        punchFailed = true
        // Removing the runnable first keeps only one retry pending.
        mainHandler.removeCallbacks(punchRunnable)
        mainHandler.postDelayed(punchRunnable, retryDelay)
    }

    private fun onPunchSuccess() {
        logMessage("onPunchSuccess")
        retryDelay = 3000
        punching = false
        punchData!!.apply {
            hasPunch = true
            hasFinish = false
            date = System.currentTimeMillis()
            // Play time is raised to the threshold so the stored record agrees with the signed
            // state.
            if (playTime < punchThreshold) {
                playTime = punchThreshold
                mmkv.putInt(accountKey("MMKV_PLAY_TIME"), playTime)
            }
            // 本地记录
            punchDataStore.put(accountKey("NEW_USER_PUNCH"), this)
        }
        activity?.let {
            it.todayHasSign = true
            // 今天打卡奖励
            val todayReward = it.virtualStepAwardList.firstOrNull { item -> item.today }
            todayReward?.complete = true
            val hasTodayReward = it.virtualStepAwardList.firstOrNull()?.today ?: false
            val allRewardTaken = it.virtualStepAwardList.all { item -> item.complete }
            if (hasTodayReward && !allRewardTaken) {
                if (it.processStatus == 1) {
                    it.processStatus = 3
                }
            }
            if (hasTodayReward && allRewardTaken) {
                if (it.processStatus == 1) {
                    it.processStatus = 2
                }
            }
            punchState = it.processStatus
            playerHandle.getEnv().putProp("NEW_USER_PUNCH_INFO", it)
        }
        syncPunchState()
    }

    private fun syncPunchState() {
        // This MMKV key has no account suffix, so all accounts share it.
        mmkv.putInt("MMKV_NEW_USER_PUNCH_STATE", punchState)
        playerHandle.removeEnv("MMKV_NEW_USER_PUNCH_STATE")
        playerHandle.putEnv("MMKV_NEW_USER_PUNCH_STATE", punchState.toString())
    }

    fun detach() {
        accountService.unregisterAccountListener(accountListener)
        // The account listener is unregistered even if attach never ran; the remaining steps need
        // playerHandle.
        if (!::playerHandle.isInitialized) {
            return
        }
        punchRepository.cancel()
        welfareRepository.cancel()
        playerHandle.release()
        // Drops the ticker, setup, punch and day-reset callbacks together.
        mainHandler.removeCallbacksAndMessages(null)
        NetworkMonitor.getInstance(context).removeListener(networkListener)
    }

    private fun setupPunchInfo(retryCount: Int) {
        // Cancels a pending retry so only the current attempt runs.
        mainHandler.removeCallbacks(setupRunnable)
        welfareRepository.subscribe({ data ->
            activity = data
            punchRepository.setPunchId(data.activityId)
            punchState = data.processStatus
            punchThreshold = data.requiredListenDuration
            // Records which account this activity belongs to, for accountMatched.
            accountId = accountService.currentAccount?.id ?: 0L
            logMessage("#$retryCount id:${accountId} setupPunchInfo success: ${data.toShortString()}")
            loadPunchData()
            playerHandle.getEnv().putProp("NEW_USER_PUNCH_INFO", data)
            syncPunchState()
        }, { throwable -> onSetupError(retryCount, throwable) }
        )
    }

    private fun onSetupError(retryCount: Int, error: Throwable) {
        logMessage("#$retryCount setupPunchInfo error: ${error.message}")
        error.printStackTrace()
        setupRetryCount = retryCount + 1
        // Linear backoff: attempts 1, 2 and 3 wait 3 s, 6 s and 9 s.
        mainHandler.postDelayed(setupRunnable, setupRetryCount * 3000L)
    }

    private fun startTicker() {
        mainHandler.removeCallbacks(tickRunnable)
        mainHandler.post(tickRunnable)
    }

    private fun accountKey(rootKey: String): String {
        // Builds a per-account key; with no account the suffix is 0, for example NEW_USER_PUNCH_0.
        return rootKey + "_" + (accountService.currentAccount?.id ?: 0L)
    }

    private fun loadPunchData() {
        val ret = punchDataStore.get(accountKey("NEW_USER_PUNCH"))
        if (ret is PunchData) {
            logMessage("read punchData($ret) with id:" + (accountService.currentAccount?.id ?: 0L))
        }
        // A stored record from another local day is discarded, and a fresh one dated now takes its
        // place.
        punchData = if (ret is PunchData && isSameDay(ret.date, System.currentTimeMillis())) {
            ret
        } else {
            PunchData(System.currentTimeMillis())
        }
        mmkv.putInt(accountKey("MMKV_PLAY_TIME"), punchData!!.playTime)
    }

    private fun punch() {
        logMessage("try punch....")
        val ret = shouldPunch()
        if (!ret) {
            logMessage(
                "ignore punch :#1=${activity?.processStatus == 1}" +
                        ", #2=${activity?.todayHasSign == false}" +
                        ", #3=${!punchData!!.hasPunch}" +
                        ", #4=${punchData!!.playTime >= punchThreshold}"
            )
            syncPunchState()
            return
        }
        // Cancels any earlier request and pending retry before starting a new one.
        punchRepository.cancel()
        mainHandler.removeCallbacks(punchRunnable)
        punching = true
        punchFailed = false
        val punchActivity = activity
        if (punchActivity != null) {
            punchRepository.setPunchId(punchActivity.activityId)
            punchRepository.subscribe({ onPunchSuccess() }, { onPunchFailure() })
        }
    }

    private fun onNetworkChanged(status: NetworkStatus) {
        if (punchFailed) {
            // Only after a failure, and once any network is back: the delay restarts at 3 s and
            // the retry is posted now.
            if (!status.isNone()) {
                retryDelay = 3000
                mainHandler.removeCallbacks(punchRunnable)
                mainHandler.post(punchRunnable)
            }
        }
    }

    private fun started(): Boolean {
        return punchState != -1
    }

    private fun accountMatched(): Boolean {
        val currentAccount = accountService.currentAccount
        return currentAccount != null && accountId == currentAccount.id
    }

    companion object {

        /**
         * Shared by all instances; initMmkv must run before any read or write.
         */
        lateinit var mmkv: MMKV
        /**
         * As a companion field it is shared among instances; MAX_VALUE keeps shouldPunch false
         * until setup sets a real threshold.
         */
        private var punchThreshold = Int.MAX_VALUE

        fun initMmkv(context: Context) {
            MMKV.initialize(context)
            mmkv = MMKV.mmkvWithID("nupunch", MMKV.MULTI_PROCESS_MODE)
        }
    }
}
