/*
 * Races the same media request against several CDN hosts and hands back the first successful
 * OkHttp response, or null so the caller can use its own path. getCdnRaceResponse is the entry
 * point: it runs raceCdnRequests, then reports one trace event from the CdnRaceInfo that the race
 * leaves in lastRaceInfo. The race builds up to three hosts, with the last recorded winner first,
 * and submits one request per host to a shared thread pool in staggered steps. It waits on an
 * ExecutorCompletionService for results. Once a response is returned, a background task waits
 * briefly for the other requests, records the fastest successful host through
 * CdnRaceConfigManager.setWinner for later races, and closes the extra responses.
 */
package com.ximalaya.ting.kid.xmplayeradapter.cdn

import android.net.Uri
import androidx.annotation.Keep
import app.util2.PreferenceStore
import app.util4.LogUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * CDN 候选域名竞速器。
 */
internal class CdnDomainRacer {

    /**
     * 本次请求的竞速结果信息，请求完成后上报。
     */
    @Volatile
    private var lastRaceInfo: CdnRaceInfo? = null

    /**
     * Only numbers the pool's thread names, so they read cdn-racer-1, cdn-racer-2 and so on.
     */
    private val threadCounter = AtomicInteger(0)

    /**
     * A cached pool creates threads on demand and reuses idle ones. Both the per-host requests and
     * the background winner collection run here, so a collection task never blocks the caller.
     */
    private val executor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "cdn-racer-${threadCounter.incrementAndGet()}")
    }

    /**
     * 本次请求竞速结果
     */
    @Keep
    data class CdnRaceInfo (
        // 是否使用了竞速流程
        val willUseCdnRace: Boolean,
        // 胜出域名，使用优化策略切换后的域名
        val winnerDomain: String,
        // 胜出域名的延迟（ms）
        val winnerLatencyMs: Long,
        // 下标从0开始，-1表示没有胜出域名
        val winnerIndex: Int,
        // 不竞速原因
        val otherReason: String,
        // 是否使用了优化策略
        val ifUseOpt: String
    )

    /**
     * Returns an open response that the caller must close, or null when no race ran or every host
     * failed. Exactly one report is sent per call, using whatever CdnRaceInfo the race recorded.
     */
    internal fun getCdnRaceResponse(
        range: String?,
        allowCache: Boolean,
        uri: Uri?,
        dataId: Long,
        skipOpt: Boolean,
        okHttpClient: OkHttpClient,
        userAgent: String?
    ): Response? {
        val raceStartMs = System.currentTimeMillis()
        /**
         * Cleared first so that reportRaceInfo cannot pick up the info from an earlier call if
         * this one records nothing.
         */
        lastRaceInfo = null

        val raceResponse = raceCdnRequests(
            range = range,
            allowCache = allowCache,
            uri = uri,
            dataId = dataId,
            skipOpt = skipOpt,
            client = okHttpClient,
            userAgent = userAgent
        )

        /**
         * This is the full URL of the winning request, with its host already swapped, and it is
         * reported as transUrl. It stays null when the race falls back.
         */
        val resultDomain = raceResponse?.request?.url?.toString()
        val code = raceResponse?.code
        /**
         * This cost covers the guard checks and all polling waits, not just the winning request's
         * own latency.
         */
        val raceTook = System.currentTimeMillis() - raceStartMs

        LogUtil.instance.logDebug(
            TAG,
            "getCdnRaceResponse final code=$code cost=${raceTook}ms lastRaceInfo=$lastRaceInfo uri=${uri} url=${resultDomain}"
        )
        reportRaceInfo(dataId, uri, resultDomain, raceTook)
        return raceResponse
    }

    /**
     * Every exit path sets lastRaceInfo before returning. Only a successful, still-open response
     * is returned; every other result gives null, and IOExceptions inside the race are caught here
     * rather than thrown to the caller.
     */
    private fun raceCdnRequests(
        range: String?,
        allowCache: Boolean,
        uri: Uri?,
        dataId: Long,
        skipOpt: Boolean,
        client: OkHttpClient,
        userAgent: String?
    ): Response? {
        // Each early exit reports IF_USE_OPT_SE because it happens before the experiment value is
        // read.
        if (skipOpt || uri == null) {
            LogUtil.instance.logDebug(
                TAG,
                "getCdnRaceResponse skipOpt=${skipOpt} uri=${uri}, fallback"
            )
            lastRaceInfo = CdnRaceInfo(false, "", 0, -1, "skipOpt=${skipOpt} uri=${uri}", IF_USE_OPT_SE)
            return null
        }

        val oldHost = uri.host
        if (oldHost.isNullOrEmpty()) {
            LogUtil.instance.logDebug(TAG, "getCdnRaceResponse no host, fallback")
            lastRaceInfo = CdnRaceInfo(false, "", 0, -1, "no host", IF_USE_OPT_SE)
            return null
        }
        // 获取候选域名
        val allCandidates = CdnRaceConfigManager.getCandidates(oldHost)
        if (allCandidates.isNullOrEmpty()) {
            LogUtil.instance.logDebug(TAG, "getCdnRaceResponse no candidates for $oldHost, fallback")
            lastRaceInfo = CdnRaceInfo(false, "", 0, -1, "no candidates", IF_USE_OPT_SE)
            return null
        }

        // 从原始 host + 候选域名组成竞速列表（去重）
        val raceDomains = buildRaceDomains(oldHost, allCandidates)
        // Caps the race at three requests. For example, [winner, b, c, d, host] becomes [winner,
        // b, c], so the original host is dropped whenever three or more candidates come before it.
        val limitedRaceDomains = raceDomains.take(MAX_PARALLEL_REQUESTS)
        if (limitedRaceDomains.isEmpty()) {
            LogUtil.instance.logDebug(TAG, "getCdnRaceResponse no race domains, fallback")
            lastRaceInfo = CdnRaceInfo(false, "", 0, -1, "no race domains", IF_USE_OPT_SE)
            return null
        }

        LogUtil.instance.logDebug(TAG, "getCdnRaceResponse start ori=$oldHost race=$limitedRaceDomains")
        val raceStartMs = System.currentTimeMillis()
        val raceCompletionService = ExecutorCompletionService<RaceEntry>(executor)
        val submittedFutures = mutableListOf<Future<RaceEntry>>()
        val hasWinner = AtomicBoolean(false)
        // The experiment value defaults to 0 when unset. The switch counts as open only when the
        // value equals 1, and the raw number is reported as ifUseOpt either way.
        val abExperimentValue = PreferenceStore.getPreferences().getInt(ANDROID_RACE_EXPERIMENT_KEY, 0)
        // 竞速开关开启
        val raceSwitchOpen = ANDROID_RACE_EXPERIMENT_VALUE_OPEN == abExperimentValue
        // 竞速实验值，用于上报
        val ifUseOpt = abExperimentValue.toString()

        try {
            var fallbackToOri = false
            var polledCount = 0

            // At i == 0 a request is submitted at once. Before each later submission the loop
            // waits on the results so far: 2000 ms before the second host and a longer wait from
            // computeBackoffMs before the third. A success during any wait ends the race without
            // starting the next host.
            for (i in limitedRaceDomains.indices) {
                if (i == 1) {
                    // 等待第一个请求结果
                    val previousFuture = raceCompletionService.poll(FIRST_RACE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    // Each poll removes one finished future from the completion queue, so
                    // polledCount tracks how many results the drain loop below must not wait for
                    // again.
                    if (previousFuture != null) {
                        polledCount++
                        val previousEntry = previousFuture.get()
                        val previousResponse = previousEntry?.response
                        // A non-null response implies success, because requestCdnDomain closes and
                        // nulls every failed or late response.
                        if (previousEntry != null && previousResponse != null) {
                            hasWinner.set(true)
                            // Recorded as not raced, since only the first host had been tried.
                            lastRaceInfo = CdnRaceInfo(false, previousEntry.domain, previousEntry.latencyMs, limitedRaceDomains.indexOf(previousEntry.domain), "no_race", ifUseOpt)
                            return previousResponse
                        }
                        val previousCode = previousEntry?.responseCode
                        val previousError = previousEntry?.errorMessage
                        LogUtil.instance.logDebug(TAG, "first request failed for $oldHost, code=$previousCode error=$previousError")
                    } else {
                        // 第一个超时
                        // 竞速开关没开启
                        if (!raceSwitchOpen) {
                            // With the switch off, a slow first request is not raced. The break
                            // skips submitting the second host, and the fallback below waits up to
                            // another 10 s for that single request.
                            fallbackToOri = true
                            break
                        }
                        // 如果打开竞速开关，则继续发起竞速请求
                    }
                } else if (i > 0) {
                    // In practice this runs only for i == 2, which gives 2000 × 1.2 = 2400 ms.
                    val timeoutMs = computeBackoffMs(i)
                    val response: Response
                    // A failed result taken here still counts as polled and simply lets the next
                    // host start.
                    val firstFinished = raceCompletionService.poll(timeoutMs, TimeUnit.MILLISECONDS)
                    if (firstFinished != null) {
                        polledCount++
                        val winner = firstFinished.get()
                        val winnerResponse = winner?.response
                        if (winner != null && winnerResponse != null && winnerResponse.isSuccessful) {
                            response = winnerResponse
                            hasWinner.set(true)
                            // At i == 2 two requests have been submitted, so this always reports
                            // the open-switch value rather than no_race.
                            val reason = if (submittedFutures.size > 1) {
                                ANDROID_RACE_EXPERIMENT_VALUE_OPEN.toString()
                            } else {
                                "no_race"
                            }
                            lastRaceInfo = CdnRaceInfo(true, winner.domain, winner.latencyMs, limitedRaceDomains.indexOf(winner.domain), reason, ifUseOpt)
                            logRaceWinner(oldHost, winner, submittedFutures.size, raceStartMs)
                            // The remaining request may still be running, so collecting, recording
                            // the fastest host and closing leftovers happen off this thread.
                            scheduleWinnerCollection(oldHost, winner, submittedFutures)
                            return response
                        }
                    }
                }
                val domain = limitedRaceDomains[i]
                // The same hasWinner flag goes to every request, so requests that finish after a
                // winner is set close their own responses.
                val future = raceCompletionService.submit {
                    requestCdnDomain(domain, uri, range, allowCache, client, userAgent, hasWinner)
                }
                submittedFutures.add(future)
            }

            if (fallbackToOri) {
                // Exactly one request is pending here. A null poll after 10 s leaves firstWinner
                // null, and the reported code and error are then null.
                val firstFinished = raceCompletionService.poll(FIRST_FAILED_AB_OFF_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                val firstWinner = firstFinished?.get()
                val firstResponse = firstWinner?.response
                if (firstWinner != null && firstResponse != null && firstResponse.isSuccessful) {
                    hasWinner.set(true)
                    lastRaceInfo = CdnRaceInfo(true, firstWinner.domain, firstWinner.latencyMs, limitedRaceDomains.indexOf(firstWinner.domain), "exceed_2s_but_switch_not_open", ifUseOpt)
                    return firstResponse
                } else {
                    lastRaceInfo = CdnRaceInfo(false, "", 0, -1, "first_failed_ab_off", ifUseOpt)
                    val code = firstWinner?.responseCode
                    val error = firstWinner?.errorMessage
                    // The throw is caught below, which cancels the request. The
                    // first_failed_ab_off reason survives because the final step only fills
                    // lastRaceInfo when it is null.
                    throw IOException("getCdnResponse Failed $oldHost code=$code error=$error")
                }
            }

            val totalSubmitted = submittedFutures.size
            // This drains only results not yet taken. For example, with three submitted and two
            // already polled as failures, it waits for just one more.
            for (index in 0 until totalSubmitted - polledCount) {
                val winner = try {
                    // A 10-second poll with no result ends the drain, so the race gives up even if
                    // some futures are still running.
                    val completed = raceCompletionService.poll(FIRST_FAILED_AB_OFF_TIMEOUT_MS, TimeUnit.MILLISECONDS) ?: break
                    completed.get() ?: continue
                } catch (e: InterruptedException) {
                    LogUtil.instance.logDebug(TAG, "poll interrupted: ${e.message}")
                    break
                } catch (e: ExecutionException) {
                    LogUtil.instance.logError(TAG, "poll execution error: ${e.message}")
                    continue
                }
                // Entries with a null response are failed, errored or already closed, so they
                // cannot be returned.
                val winnerResponse = winner.response ?: continue
                if (!winnerResponse.isSuccessful) continue

                hasWinner.set(true)
                val reason = if (totalSubmitted > 1) {
                    ANDROID_RACE_EXPERIMENT_VALUE_OPEN.toString()
                } else {
                    "no_race"
                }
                lastRaceInfo = CdnRaceInfo(true, winner.domain, winner.latencyMs, limitedRaceDomains.indexOf(winner.domain), reason, ifUseOpt)
                logRaceWinner(oldHost, winner, totalSubmitted, raceStartMs)
                // Called with every submitted future, including those already polled; the
                // collector only closes responses still open.
                scheduleWinnerCollection(oldHost, winner, submittedFutures)
                return winnerResponse
            }
        } catch (e: IOException) {
            // Cancels requests still running when an IOException ends the race early.
            cancelPendingFutures(submittedFutures)
            LogUtil.instance.logError(TAG, "getCdnRaceResponse error: ${e.message}")
        } catch (e: Exception) {
            // Other exceptions skip the cancel here and rely on the cancel that follows.
            LogUtil.instance.logError(TAG, "getCdnRaceResponse error: ${e.message}")
        }

        // Calling this again after the IOException path is harmless because finished futures are
        // skipped.
        // Late successes after the race has ended close their own responses.
        hasWinner.set(true)
        // Also reached when the drain loop runs out or breaks without a success, so no request
        // outlives a failed race.
        cancelPendingFutures(submittedFutures)
        val elapsedMs = System.currentTimeMillis() - raceStartMs
        LogUtil.instance.logDebug(TAG, "getCdnRaceResponse all failed for $oldHost, cost=${elapsedMs}ms, fallback")
        // Keeps a reason already recorded, such as first_failed_ab_off, instead of overwriting it
        // with all_failed.
        if (lastRaceInfo == null) {
            lastRaceInfo = CdnRaceInfo(false, "", 0, -1, "all_failed", ifUseOpt)
        }
        return null
    }

    /**
     * Example: host a, candidates [b, c, d] and stored winner c give [c, b, d, a]. A stored winner
     * no longer in the candidate list is ignored, and the original host is appended last only if
     * it is absent.
     */
    private fun buildRaceDomains(host: String, allCandidates: List<String>): List<String> {
        val raceDomains = mutableListOf<String>()
        // 获取上次冠军域名，放在列表最前面
        val aggressiveDomain = CdnRaceConfigManager.getWinner(host)
        if (!aggressiveDomain.isNullOrEmpty() && allCandidates.contains(aggressiveDomain)) {
            raceDomains.add(aggressiveDomain)
        }
        allCandidates.forEach {
            if (!raceDomains.contains(it)) {
                raceDomains.add(it)
            }
        }
        if (!raceDomains.contains(host)) {
            raceDomains.add(host)
        }
        return raceDomains
    }

    /**
     * Finished futures are left alone. cancel(true) interrupts the running thread, and any
     * exception from cancelling is swallowed so that every future in the list is visited.
     */
    private fun cancelPendingFutures(futures: List<Future<RaceEntry>>) {
        for (future in futures) {
            try {
                if (!future.isDone) {
                    future.cancel(true)
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Grows the 2000 ms base by ×1.2 per step after the first: step 1 gives 2000, step 2 gives
     * 2400 and step 3 gives 2880. A step of 0 or below gives 0.
     */
    private fun computeBackoffMs(stepIndex: Int): Long {
        if (stepIndex <= 0) return 0
        var timeoutMs = FIRST_RACE_TIMEOUT_MS
        repeat(stepIndex - 1) {
            timeoutMs = (timeoutMs * BACKOFF_MULTIPLIER).toLong()
        }
        return timeoutMs
    }

    /**
     * 将原始 URL 的 host 替换为指定域名后发起请求；已有其他域名胜出时关闭成功的响应。
     */
    private fun requestCdnDomain(
        domain: String,
        uri: Uri,
        range: String?,
        allowCache: Boolean,
        client: OkHttpClient,
        userAgent: String?,
        hasWinner: AtomicBoolean
    ): RaceEntry {
        val startMs = System.currentTimeMillis()
        try {
            val originalUrl = uri.toString()
            // Non-null because raceCdnRequests returns before the race when the host is null or
            // empty.
            val oldHost = uri.host!!
            val url = CdnUrlUtils.replaceHost(originalUrl, oldHost, domain)
            LogUtil.instance.logDebug(TAG, "cdn request start domain=$domain")

            val requestBuilder = Request.Builder()
                .url(url)
                .apply {
                    if (!range.isNullOrEmpty()) {
                        addHeader("Range", range)
                    }
                    // A null user agent is sent as an empty header value rather than left out.
                    addHeader("User-Agent", userAgent ?: "")
                    addHeader("playType", "exo")
                    // Asking for the unencoded body stops OkHttp from adding gzip on its own, so
                    // Range offsets and the content length match the raw bytes.
                    addHeader("Accept-Encoding", ENCODING_IDENTITY)
                    // When caching is not allowed, the request neither reads from nor writes to
                    // the HTTP cache.
                    if (!allowCache) {
                        cacheControl(CacheControl.Builder().noCache().noStore().build())
                    }
                    get()
                }
            // A blocking call on a pool thread. Any exception it throws is turned into a failed
            // entry below, so the future never fails with an exception from this body.
            val response = client.newCall(requestBuilder.build()).execute()

            val latencyMs = (System.currentTimeMillis() - startMs)
            if (response.isSuccessful) {
                LogUtil.instance.logDebug(
                    TAG,
                    "cdn request done domain=$domain code=${response.code} latency=${latencyMs}ms"
                )
            } else {
                LogUtil.instance.logDebug(
                    TAG,
                    "cdn request failed domain=$domain code=${response.code} latency=${latencyMs}ms url=$url"
                )
            }

            // A success is only handed back open while no domain has won and the race is still
            // running. Otherwise it is closed here and flagged closedByOther, so only open
            // responses travel in entries.
            return if (response.isSuccessful) {
                // Checked only after the response arrives, so a request that succeeds after the
                // race ends never leaks an open response.
                if (hasWinner.get()) {
                    closeResponse(response)
                    LogUtil.instance.logDebug(
                        TAG,
                        "cdn $domain success but another already won"
                    )
                    // Kept as closedByOther so that the background collector still counts its
                    // latency as a success when picking the fastest host.
                    RaceEntry(null, domain, latencyMs, true, response.code)
                } else {
                    RaceEntry(response, domain, latencyMs, false, response.code)
                }
            } else {
                closeResponse(response)
                // The HTTP code is stored both as responseCode and as the error text.
                RaceEntry(null, domain, latencyMs, false, response.code, "${response.code}")
            }
        } catch (e: Exception) {
            val latencyMs = System.currentTimeMillis() - startMs
            LogUtil.instance.logDebug(
                TAG,
                "cdn request error domain=$domain: ${e.message} latency=${latencyMs}ms"
            )
            // Code 0 marks a request that threw before any response, such as a connect or timeout
            // error.
            return RaceEntry(null, domain, latencyMs, false, 0, e.message)
        }
    }

    /**
     * Closing errors are ignored so that cleanup loops can continue.
     */
    private fun closeResponse(response: Response?) {
        try {
            response?.close()
        } catch (_: Exception) {
        }
    }

    /**
     * 在后台收集其余请求的结果，记录延迟最低的成功域名，并关闭多余的响应。
     */
    private fun scheduleWinnerCollection(
        originalDomain: String,
        firstWinner: RaceEntry,
        submittedFutures: List<Future<RaceEntry>>
    ) {
        // Runs after the caller has its response, so this waiting adds no delay to playback.
        executor.execute {
            val allEntries = mutableListOf(firstWinner)
            // One shared 5-second deadline covers all pending futures together, not each one
            // separately.
            val deadline = System.currentTimeMillis() + WINNER_COLLECTION_TIMEOUT_MS

            for (future in submittedFutures) {
                if (future.isDone) {
                    try {
                        val entry = future.get()
                        // The winner's own future is done and returns the same entry object, so
                        // the identity check keeps it from being added twice.
                        if (entry != null && entry !== firstWinner) {
                            allEntries.add(entry)
                        }
                    } catch (_: Exception) {
                    }
                } else {
                    val remainMs = deadline - System.currentTimeMillis()
                    // Once the deadline passes, the rest are left uncollected and then cancelled
                    // below.
                    if (remainMs <= 0) break
                    try {
                        val entry = future.get(remainMs, TimeUnit.MILLISECONDS)
                        if (entry != null) {
                            allEntries.add(entry)
                        }
                    } catch (_: Exception) {
                    }
                }
            }

            cancelPendingFutures(submittedFutures)

            // Successes closed because a winner already existed still count, so a host that
            // finished faster than the returned one can be recorded. For example, returned A took
            // 900 ms and B, closed late, took 700 ms, so B is stored.
            val successfulEntries = allEntries.filter {
                (it.response != null && it.response.isSuccessful) || it.closedByOther
            }
            val best = successfulEntries.minByOrNull { it.latencyMs }
            if (best != null) {
                // This stored winner is what buildRaceDomains places first on the next race for
                // the same host.
                CdnRaceConfigManager.setWinner(originalDomain, best.domain)
                LogUtil.instance.logDebug(
                    TAG,
                    "collectAndPickWinner best=${best.domain} latency=${best.latencyMs}ms " +
                        "collected=${allEntries.size}"
                )
            }

            // The caller owns the returned response, so only the other entries that still hold
            // open responses are closed.
            allEntries.forEach { entry ->
                if (entry !== firstWinner && entry.response != null) {
                    closeResponse(entry.response)
                }
            }
        }
    }

    /**
     * probes is the number of requests submitted when the winner was picked.
     */
    private fun logRaceWinner(
        originalDomain: String,
        entry: RaceEntry,
        probes: Int,
        startTimeMs: Long
    ) {
        val totalTime = System.currentTimeMillis() - startTimeMs
        val isOri = entry.domain == originalDomain
        LogUtil.instance.logDebug(
            TAG,
            "race winner domain=${entry.domain} isOri=$isOri latency=${entry.latencyMs}ms " +
                "totalTime=${totalTime}ms probes=$probes"
        )
    }

    /**
     * 数据上报字段：
     * 1. 当前页面 currPage
     * 2. 资源id（dataId）
     * 3. url （原始播放URL）
     * 4. transUrl （实际使用的URL）
     * 5. 耗时（ms）cost
     * 6. 是否使用了竞速流程 willUseCdnRace
     * 7. 赢家域名 winnerDomain
     * 8. 赢家的下标 winnerIndex （下标从0开始，-1表示没有胜出域名）
     * 9. 赢家的延迟（ms）winnerLatencyMs
     * 10. 不竞速原因 otherReason
     * 11. 竞速实验值 ifUseOpt
     * 数据上报：
     * metaId:74070
     * serviceId:"others"
     */
    private fun reportRaceInfo(dataId: Long, uri: Uri?, transUrl: String?, totalCost: Long) {
        // Nothing is sent when no race info was recorded.
        val info = lastRaceInfo ?: return
        try {
            val url = uri?.toString() ?: ""
            val trans = transUrl ?: ""
            // Reporting failures are logged and swallowed so that they never affect the returned
            // response.
            XmTraceApi.EventBuilder()
                .setMetaId(74070)
                .setServiceId("others")
                .putProp("currPage", "player")
                .putProp("dataId", dataId.toString())
                .putProp("url", url)
                .putProp("transUrl", trans)
                .putProp("cost", totalCost.toString())
                .putProp("willUseCdnRace", info.willUseCdnRace.toString())
                .putProp("winnerDomain", info.winnerDomain)
                .putProp("winnerIndex", info.winnerIndex.toString())
                .putProp("winnerLatencyMs", info.winnerLatencyMs.toString())
                .putProp("otherReason", info.otherReason)
                .putProp("ifUseOpt", info.ifUseOpt)
                .send()
        } catch (e: Exception) {
            LogUtil.instance.logError(TAG, "reportRaceInfo error: ${e.message}")
        }
    }

    /**
     * response is non-null only for a successful request that finished before any winner was set.
     * closedByOther marks a success that was closed because another host had already won.
     * responseCode is 0 when the request threw.
     */
    @Keep
    data class RaceEntry(
        val response: Response?,
        val domain: String,
        val latencyMs: Long,
        val closedByOther: Boolean,
        val responseCode: Int = 0,
        val errorMessage: String? = null
    )

    /**
     * All timeouts are in milliseconds. MAX_PARALLEL_REQUESTS caps the list of hosts raced per
     * call, and BACKOFF_MULTIPLIER stretches the wait before the third host.
     */
    companion object {
        private const val TAG = "CdnDomainRacer"
        private const val ENCODING_IDENTITY = "identity"
        private const val ANDROID_RACE_EXPERIMENT_KEY = "android_race_experiment_key"
        private const val ANDROID_RACE_EXPERIMENT_VALUE_OPEN = 1
        /**
         * Reported as ifUseOpt whenever the race exits before the experiment value is read.
         */
        private const val IF_USE_OPT_SE = "3"
        private const val FIRST_RACE_TIMEOUT_MS = 2000L
        private const val FIRST_FAILED_AB_OFF_TIMEOUT_MS = 10_000L
        private const val WINNER_COLLECTION_TIMEOUT_MS = 5000L
        private const val BACKOFF_MULTIPLIER = 1.2
        private const val MAX_PARALLEL_REQUESTS = 3
        /**
         * A single shared racer. Its lastRaceInfo field is therefore shared by every caller of
         * getCdnRaceResponse.
         */
        val instance: CdnDomainRacer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CdnDomainRacer()
        }
    }

}
