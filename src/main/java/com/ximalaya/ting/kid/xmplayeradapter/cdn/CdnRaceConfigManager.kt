/*
 * Keeps an in-memory map from a host to its list of candidate CDN hosts, filled by parsing a
 * server JSON response, plus a per-host winner that callers record through setWinner. The first
 * call to getCandidates or selectHost runs init. Init reads the preference switch, registers a
 * network listener and queues a first fetch; getCandidates also queues a refetch once the refresh
 * interval has passed. Fetches run on one single-thread executor and are guarded by a non-blocking
 * lock. A network change after the first observed state posts a debounced refresh on the main
 * looper. Each successful parse replaces every candidate list and drops only the winners whose
 * list changed.
 */
package com.ximalaya.ting.kid.xmplayeradapter.cdn

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import analytics.ServiceManager
import app.util2.PreferenceStore
import app.util4.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.ting.kid.baseutils.network.NetworkStatus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import player2.PlayerContextHolder

/**
 * CDN race 配置管理器。
 *
 * 职责：
 *   1. 启动或换网时拉取 `/mobile-playpage/track/cdnRaceUrls/{ts}`，获取每域名候选列表 + refreshInterval。
 *   2. 维护内存中的 `domainCandidates` 与 `domainWinners`，
 *      仅在 master switch [masterEnable] 开启时对外提供。
 *   3. [selectHost] 优先复用仍在候选列表中的 winner，否则取候选列表首项；
 *      竞速关闭 / 无候选时返回 null，调用方应保留原 URL 不替换。
 *   4. 监听网络状态变化，以 10 秒防抖后刷新 CDN 候选。
 *
 * 线程模型：
 *   - 拉取在单线程 executor 上执行。
 *   - 内存 Map 使用 [ConcurrentHashMap] 便于无锁读取；并发拉取的互斥由 [fetchLock] 保证。
 */
object CdnRaceConfigManager {

    private const val LOG_TAG = "CdnRaceConfigManager"

    /** master switch 的配置键。默认：开启。 */
    private const val KEY_CDN_RACE_ENABLE: String = "android_cdn_race_enable"

    /** 服务端刷新间隔默认值（6 小时）。 */
    private const val DEFAULT_REFRESH_INTERVAL_MS: Long = 6 * 60 * 60 * 1000L

    /**
     * 网络状态变化后延迟拉取的等待时间，
     * 避免在 WiFi/蜂窝切换瞬间立刻发网，网络稳定后再刷新。
     */
    private const val NETWORK_CHANGE_DELAY_MS: Long = 10_000L

    /** 尚未观察到网络状态时的取值。 */
    private const val NETWORK_STATE_UNKNOWN: Int = -1

    /** host -> 候选 CDN host 列表（首元素可直接作为默认值）。 */
    private val domainCandidates: ConcurrentHashMap<String, List<String>> = ConcurrentHashMap()

    /** host -> 上次保留的赢家。 */
    private val domainWinners: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * Written by loadMasterEnable from the preference store. When false, getCandidates and
     * selectHost return null, but getWinner and setWinner still read and write winners.
     */
    @Volatile
    private var masterEnable: Boolean = true

    /**
     * Replaced on every successful parse, falling back to the default when the response omits or
     * mangles refreshInterval; read only by isRefreshDue.
     */
    @Volatile
    private var refreshIntervalMs: Long = DEFAULT_REFRESH_INTERVAL_MS

    /**
     * Stamped before the request, so failed or empty fetches also restart the interval. A value of
     * 0 means no attempt yet, which both isRefreshDue and invalidate treat as due.
     */
    @Volatile
    private var lastFetchTime: Long = 0L

    /**
     * Checked once outside and once inside synchronized(this) in init, so only one caller runs the
     * setup.
     */
    @Volatile
    private var initialized: Boolean = false

    /**
     * Set only after addListener returns without throwing.
     */
    @Volatile
    private var listenerRegistered: Boolean = false

    /**
     * 上次观察到的网络类型；尚无观察时为 [NETWORK_STATE_UNKNOWN]。
     * 用于区分「首次同步」（不安排额外拉取）和「真实换网」（安排 10 秒后刷新）。
     */
    @Volatile
    private var lastNetworkState: Int = NETWORK_STATE_UNKNOWN

    /** 防止并发拉取的锁。 */
    private val fetchLock: ReentrantLock = ReentrantLock()

    /**
     * Bound to the main looper, so debounced refreshes are posted there while the fetch itself is
     * handed to the executor.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /** 单线程 executor，用于后台拉取。 */
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "cdn-race-config") }

    private val gson: Gson = Gson()

    /**
     * 返回 [host] 的候选 CDN host 列表；竞速关闭或无候选时返回 null。
     * 叠加了竞速的 master switch、懒初始化与刷新兜底——调用方无需二次判断。
     */
    fun getCandidates(host: String?): List<String>? {
        if (host.isNullOrEmpty()) return null
        init()
        if (!masterEnable) return null
        // A due refresh is only queued, so this call still returns the current entry, which may be
        // stale or missing.
        if (isRefreshDue()) {
            scheduleFetch()
        }
        // Lists are stored under their own first host, so a host that heads no server list gets
        // null.
        return domainCandidates[host]
    }

    /** 读取 [host] 上一次保留的赢家。 */
    fun getWinner(host: String?): String? {
        if (host.isNullOrEmpty()) return null
        return domainWinners[host]
    }

    /** 设置 [host] 的赢家。 */
    fun setWinner(host: String?, winner: String?) {
        if (host.isNullOrEmpty() || winner.isNullOrEmpty()) return
        domainWinners[host] = winner
    }

    /**
     * 懒初始化：读取 master switch 并注册网络状态监听，
     * 使后续拉取能响应 App 运行期间的换网；开启时立即发起一次拉取。
     */
    fun init() {
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            // Marked before the setup steps, so later calls skip setup even if one of those steps
            // throws.
            initialized = true
            loadMasterEnable()
            registerNetworkListener()
            if (masterEnable) {
                scheduleFetch()
            }
            LogUtil.logDebug(
                LOG_TAG,
                "init done masterEnable=$masterEnable"
            )
        }
    }

    /** 调度拉取：在单线程 executor 上执行。 */
    private fun scheduleFetch() {
        // Tasks run in order on the single "cdn-race-config" thread, and each call queues its own
        // fetch.
        executor.execute { fetchFromServer() }
    }

    /**
     * 同步调用服务端；内部用 [fetchLock] 做一次 tryLock：多次并发触发 scheduleFetch 时，
     * 仅一个真正发网，其余看到 lock 被占就直接 return。调用方无需自己加锁。
     */
    private fun fetchFromServer() {
        // Non-blocking: a caller that finds the lock held returns at once instead of waiting for
        // the other fetch.
        if (!fetchLock.tryLock()) {
            LogUtil.logDebug(LOG_TAG, "fetchFromServer skipped, already fetching")
            return
        }
        try {
            lastFetchTime = System.currentTimeMillis()
            // Putting the current time in the last path segment makes every request URL distinct.
            val cdnRaceUrl = "https://mobile.service.example/mobile-playpage/track" +
                "/cdnRaceUrls/${System.currentTimeMillis()}"
            LogUtil.logDebug(
                LOG_TAG,
                "fetchFromServer start url=$cdnRaceUrl"
            )
            // Any null link in this chain leaves bytes null, and the attempt then ends as an empty
            // body.
            val bytes: ByteArray? = ServiceManager.getInstance()
                ?.contentService
                ?.getResourceData(cdnRaceUrl)
            val body: String? = bytes?.let { String(it, Charsets.UTF_8) }
            // An empty or missing body leaves candidates, winners and interval as they were.
            if (body.isNullOrEmpty()) {
                LogUtil.logDebug(
                    LOG_TAG,
                    "fetchFromServer failed bodyEmpty=${body == null}"
                )
                return
            }
            handleServerResponse(body)
        } catch (e: Exception) {
            // Request errors are logged and swallowed, and the finally block still releases the
            // lock.
            LogUtil.logError(
                LOG_TAG,
                "fetchFromServer exception: ${e.message}"
            )
        } finally {
            fetchLock.unlock()
        }
    }

    /**
     * 解析服务端返回的 JSON：
     *   { "refreshInterval": 21600000, "<key>": ["<cdn host>", ...], ... }
     *
     * `refreshInterval` 使用毫秒；其余每项的值是候选 CDN 域名列表，以列表首项为键保存。
     * 替换 [domainCandidates] 前按域名粒度丢弃 winner：候选列表发生变化时，
     * 旧 winner 可能已不在新列表中；仅清理变化的域名，未变域名保留 winner。
     */
    private fun handleServerResponse(body: String) {
        try {
            // With a target of Map<String, Any?>, Gson turns JSON numbers into Double. For
            // example, 21600000 arrives as 2.16E7 and toLong below gives 21600000 again.
            val type = object : TypeToken<Map<String, Any?>>() {}.type
            val parsed: Map<String, Any?>? = gson.fromJson(body, type)
            // Gson yields null for a blank body, and in that case no state is touched.
            if (parsed == null) return

            val newCandidates = ConcurrentHashMap<String, List<String>>()
            var newInterval = DEFAULT_REFRESH_INTERVAL_MS

            parsed.forEach { (key, rawValue) ->
                if (key == "refreshInterval") {
                    // The string "3600000" and the list ["3600000"] both give 3600000, while a
                    // boolean or an object gives 6 hours. Zero or negative values are kept as they
                    // are, which makes isRefreshDue true on nearly every later call.
                    newInterval = when (rawValue) {
                        is Number -> rawValue.toLong()
                        is String -> rawValue.toLongOrNull()
                            ?: DEFAULT_REFRESH_INTERVAL_MS
                        is List<*> -> rawValue.firstOrNull()?.toString()?.toLongOrNull()
                            ?: DEFAULT_REFRESH_INTERVAL_MS
                        else -> DEFAULT_REFRESH_INTERVAL_MS
                    }
                    return@forEach
                }
                // The cast checks only that the value is a list, not its element types; non-list
                // values become null and are skipped.
                val hosts = rawValue as? List<String>
                if (hosts.isNullOrEmpty()) return@forEach
                // The JSON key is ignored and the first host becomes the map key. For example,
                // ["a.cdn","b.cdn"] is stored under "a.cdn", so selectHost("a.cdn") may return
                // "a.cdn" itself. If two lists start with the same host, the later one wins.
                val domain = hosts[0]
                if (TextUtils.isEmpty(domain)) return@forEach
                newCandidates[domain] = hosts
            }

            // Applied even when the JSON had no refreshInterval key, which resets the interval to
            // the default.
            refreshIntervalMs = newInterval

            // 按域名粒度丢弃 winner：仅清除「候选列表相较旧值发生变化」的域名 winner。
            // 未变化的域名保留 winner。
            val invalidatedDomains = ArrayList<String>()
            for (existingDomain in domainWinners.keys) {
                // Uses list equality against the old map, so this must run before the map is
                // replaced. A winner for a.cdn survives when both lists are [a.cdn, b.cdn], but is
                // evicted when a.cdn is absent from the new response. A host with no list in
                // either map compares null with null and keeps its winner.
                if (newCandidates[existingDomain] != domainCandidates[existingDomain]) {
                    invalidatedDomains.add(existingDomain)
                }
            }

            // Between clear and putAll, a concurrent getCandidates or selectHost can see no entry
            // and return null.
            domainCandidates.clear()
            domainCandidates.putAll(newCandidates)

            for (domain in invalidatedDomains) {
                domainWinners.remove(domain)
            }

            LogUtil.logDebug(
                LOG_TAG,
                "fetchFromServer success domains=${domainCandidates.size} " +
                    "refreshInterval=$refreshIntervalMs " +
                    "winnersKept=${domainWinners.size} winnersEvicted=$invalidatedDomains"
            )
        } catch (e: Exception) {
            // Malformed JSON throws inside fromJson before any state changes and is only logged.
            LogUtil.logError(
                LOG_TAG,
                "handleServerResponse error: ${e.message}"
            )
        }
    }

    /** 重新读取 master switch；开启且尚未拉取过时发起拉取。 */
    @Synchronized
    fun invalidate() {
        loadMasterEnable()
        // Only a host that has never attempted a fetch queues one here. Otherwise a refetch waits
        // for the interval check in getCandidates.
        if (masterEnable && lastFetchTime == 0L) {
            scheduleFetch()
        }
        LogUtil.logDebug(
            LOG_TAG,
            "invalidate masterEnable=$masterEnable domains=${domainCandidates.size}"
        )
    }

    private fun loadMasterEnable() {
        // A missing key reads as true, so the switch is on unless it is stored as false.
        masterEnable = PreferenceStore.getInstance()
            .getBoolean(KEY_CDN_RACE_ENABLE, true)
    }

    /** 从未拉取过，或距上次拉取已超过 [refreshIntervalMs] 时返回 true。 */
    private fun isRefreshDue(): Boolean {
        if (lastFetchTime == 0L) return true
        // Strict comparison: with the 6 h default and a fetch at time T, a call at exactly T+6 h
        // returns false, and only later calls return true.
        return System.currentTimeMillis() - lastFetchTime > refreshIntervalMs
    }

    /**
     * 监听设备网络状态变化，使候选列表在换网时以 10 秒防抖刷新，
     * 而不是被动等到刷新间隔过期。
     *
     * 首次读到网络状态仅记录，不安排拉取。
     */
    private val networkListener = NetworkMonitor.NetworkListener { status: NetworkStatus ->
        if (lastNetworkState != NETWORK_STATE_UNKNOWN && !status.isNone()) {
            // Each qualifying change cancels the pending refresh and restarts the 10 s wait, so
            // several changes within 10 s lead to one fetch. A switch to no network schedules
            // nothing but still updates the stored state.
            mainHandler.removeCallbacks(refreshRunnable)
            mainHandler.postDelayed(refreshRunnable, NETWORK_CHANGE_DELAY_MS)
        }
        // The ordinal only marks that some state has been seen; it is never compared with the new
        // type, so repeated reports of the same type also count as changes.
        lastNetworkState = status.type.ordinal
    }

    /**
     * A single shared instance, so removeCallbacks in the listener can find and cancel the earlier
     * post.
     */
    private val refreshRunnable: Runnable = Runnable { onNetworkChanged() }

    /**
     * 网络变化后的刷新回调，在 10 秒防抖窗口之后被调用；
     * 已有一次进行中拉取时由 [fetchFromServer] 内部的 [fetchLock] 跳过。
     */
    private fun onNetworkChanged() {
        LogUtil.logDebug(LOG_TAG, "network changed, will refresh now")
        // Runs on the main looper and only queues the work, keeping the network call on the
        // executor.
        scheduleFetch()
    }

    private fun registerNetworkListener() {
        if (listenerRegistered) return
        // Without a Context this returns early and leaves listenerRegistered false.
        val context: Context = PlayerContextHolder.getContext() ?: return
        try {
            NetworkMonitor.getInstance(context).addListener(networkListener)
            listenerRegistered = true
            LogUtil.logDebug(LOG_TAG, "network listener registered")
        } catch (e: Exception) {
            LogUtil.logError(
                LOG_TAG,
                "registerNetworkListener error: ${e.message}"
            )
        }
    }

    /**
     * 如果 [host] 已有候选列表则返回选中的 host，否则返回 null。
     *
     * null 表示“竞速不生效”，调用方应保留原 URL 不动。
     *
     * 选择顺序：已保留的 winner 优先，只要它仍在当前候选列表中；
     * 否则取候选列表首项。
     */
    fun selectHost(host: String?): String? {
        if (host.isNullOrEmpty()) return null
        init()
        if (!masterEnable) return null
        // A host without a list returns null here even when a winner is stored for it.
        val candidates = domainCandidates[host] ?: return null
        val winner = domainWinners[host]
        // For example, with candidates [a, b, c], winner c returns c, while a winner d that is not
        // in the list falls back to a.
        return if (winner != null && winner.isNotEmpty() && candidates.contains(winner)) {
            winner
        } else {
            // Stored lists are never empty, because the parser skips empty ones, so this gives the
            // first host.
            candidates.firstOrNull()
        }
    }

}
