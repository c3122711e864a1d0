/*
 * Keeps per-album punch-in records in sync between a content provider, a remote sign-detail
 * endpoint and in-memory observers. Reads go to the provider first and fall back to defaults built
 * from durations recorded since the day began. Remote fetches merge into the local row and are
 * written back. Each write or notification-URI update fires the content observer, which pushes
 * fresh data to per-entry observers and reloads the condition-reached list. The public entry
 * points post their work to one background handler thread rather than locking.
 */
package com.ximalaya.ting.kid.data.web.internal

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.database.Cursor
import android.os.Handler
import android.os.HandlerThread

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.data.web.internal.wrapper.PunchInfoWrapper
import com.ximalaya.ting.kid.domain.Broadcasts
import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo
import com.ximalaya.ting.kid.domain.service.AccountService.ConditionReachedPunchInfoObserver
import com.ximalaya.ting.kid.domain.service.AccountService.PunchInfoObserver
import com.ximalaya.ting.kid.domain.service.listener.AccountListener

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.CountDownLatch

import app.request3.UrlProvider

import kotlin.jvm.internal.Ref

import app.util2.Logger2
import app.util2.ProcessUtils

/**
 * Construction registers broadcast receivers, account listeners and a content observer right away,
 * and which of them it registers depends on the process.
 */
class PunchInfoService(
    context: Context,
    private val accountManager: AccountManager,
    private val httpClient: ServiceHttpClient,
    private val urlResolver: UrlProvider
) {
    companion object {
        private val TAG = PunchInfoService::class.java.simpleName
    }

    /**
     * Cursor column positions are cached on the first read and reused for every later cursor, so
     * every provider query must return the same column layout.
     */
    private var entryIdIndex = -1
    private var userIdIndex = -1
    private var activityStatusIndex = -1
    private var hasJoinIndex = -1
    private var hasPunchedIndex = -1
    private var hasConditionReachedIndex = -1
    private var durationIndex = -1
    private var userProcessStatusIndex = -1
    private var cashOutStateIndex = -1
    private var thresholdIndex = -1
    private var timestampIndex = -1
    private var startTimeIndex = -1
    private var endTimeIndex = -1
    private var coverPathIndex = -1
    private var albumTypeIndex = -1
    /**
     * Holds the result of ProcessUtils.isPlayerProcess; init uses it to choose which receivers and
     * listeners to register.
     */
    private val isMainProcess: Boolean = ProcessUtils.isPlayerProcess(context)

    private val dateChangedReceiver = DateChangedReceiver()
    /**
     * A dedicated looper thread, started here; the posted tasks below run on it one at a time, in
     * the order they were posted.
     */
    private val handler: Handler = HandlerThread(TAG).let {
        it.start()
        Handler(it.looper)
    }
    private val contentResolver: ContentResolver = context.contentResolver
    /**
     * Playback seconds per entry recorded since the last date change; they fill the duration of
     * defaults and of same-day local rows whose duration is zero.
     */
    private val pendingDurations = LinkedHashMap<Long, Int>()
    /**
     * Entries fetched successfully from the server; applyRecordedDuration skips the remote call
     * for these, and clearLocalPunchInfoInternal empties the set.
     */
    private val queriedEntryIds = LinkedHashSet<Long>()
    /**
     * One list instance that refreshConditionReachedItems refills in place and hands to every
     * condition observer, so observers see later changes to it.
     */
    private val conditionReachedItems = ArrayList<PunchInfo>()

    /**
     * Observers keyed by entry id; refreshRemoteRunnable and notifyPunchInfoObservers walk these
     * keys, and removing an observer leaves its key in the map.
     */
    private val punchInfoObservers = LinkedHashMap<Long, MutableSet<PunchInfoObserver>>()
    private val conditionReachedObservers = LinkedHashSet<ConditionReachedPunchInfoObserver>()
    /**
     * On a punch-state broadcast, refetches every entry currently in the condition-reached list
     * from the server.
     */
    private val punchStateReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handler!!.post {
                    for (punchInfo in conditionReachedItems) {
                        fetchRemotePunchInfo(punchInfo.entryId)
                    }
                }
            }
        }

    /**
     * Registered only in the main-process branch; on a content-auth failure broadcast, refetches
     * the condition-reached entries.
     */
    private val contentAuthReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handler!!.post {
                    for (punchInfo in conditionReachedItems) {
                        fetchRemotePunchInfo(punchInfo.entryId)
                    }
                }
            }
        }

    /**
     * Bound to the handler, so provider change callbacks run on the service thread;
     * applyRecordedDuration also calls onChange directly from that thread.
     */
    private val contentObserver: ContentObserver =
        object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                notifyPunchInfoObservers()
                refreshConditionReachedItems()
            }
        }

    /**
     * On a local date change, drops the day's pending durations, touches the notification URI so
     * observers in every process re-read (stale rows now fail the same-day check), then schedules
     * a remote refresh.
     */
    inner class DateChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handler.post {
                pendingDurations.clear()
                try {
                    // An empty update on the notification URI exists only to fire content
                    // observers; any provider error is ignored.
                    contentResolver.update(
                        PunchInfoProvider.notificationUri,
                        ContentValues(),
                        null,
                        null
                    )
                } catch (e: Throwable) {
                }
            }
            // Refetch remote data after a randomized delay
            handler.postDelayed(
                refreshRemoteRunnable,
                5000L + Random().nextInt(60000)
            )
        }
    }

    /**
     * Used in the player-process branch: an account switch refetches every observed entry from the
     * server.
     */
    private val remoteRefreshListener: AccountListener =
        object : AccountListener {
            override fun onAccountChanged() {
                handler.post(refreshRemoteRunnable)
            }

            override fun onAccountStateChanged() {}
        }
    /**
     * Used in the main-process branch: an account switch only reloads the condition-reached list
     * from the provider.
     */
    private val accountListener: AccountListener =
        object : AccountListener {
            override fun onAccountChanged() {
                handler.post { refreshConditionReachedItems() }
            }

            override fun onAccountStateChanged() {}
        }

    /**
     * Fetches each observed entry in turn; each fetch writes to the provider, which in turn fires
     * the content observer.
     */
    private val refreshRemoteRunnable = Runnable {
        for (entry in punchInfoObservers.entries) {
            fetchRemotePunchInfo(entry.key)
        }
    }

    init {
        // The player-process branch also deletes outdated local rows at startup, and that deletion
        // runs on the handler thread.
        if (isMainProcess) {
            context.registerReceiver(dateChangedReceiver,
                IntentFilter(Intent.ACTION_DATE_CHANGED)
            )
            clearLocalPunchInfoAsync()
            accountManager.addAccountListener(remoteRefreshListener)
        } else if (ProcessUtils.isMainProcess(context)) {
            accountManager.addAccountListener(accountListener)
            LocalBroadcastManager.getInstance(context).registerReceiver(
                contentAuthReceiver,
                IntentFilter().also {
                    it.addAction(Broadcasts.contentAuthFailed())
                }
            )
        }
        // These registrations happen in every process, whichever branch above ran.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            punchStateReceiver,
            IntentFilter().also {
                it.addAction(Broadcasts.punchStateChanged())
            }
        )
        contentResolver.registerContentObserver(
            PunchInfoProvider.notificationUri, true, contentObserver
        )
    }

    /**
     * Runs action on the handler thread and blocks the caller until it finishes, rethrowing any
     * exception the action threw; calling it from the handler thread itself would wait forever,
     * because the posted task could never run.
     */
    private fun <T> runOnHandlerBlocking(action: () -> T) : T {
        val resultRef = Ref.ObjectRef<T?>()
        val exceptionRef = Ref.ObjectRef<Throwable?>()
        val latch = CountDownLatch(1)
        handler.post {
            try {
                resultRef.element = action()
            }
            catch (e: Throwable) {
                exceptionRef.element = e
            }
            latch.countDown()
        }
        latch.await()
        exceptionRef.element?.let { throw it}
        return resultRef.element!!
    }

    /**
     * Runs on the handler thread. It fetches remote data once per entry, adds the chunk to the
     * pending total, and then either adds the chunk to the local row or, when no same-day row
     * exists, fires the observer so defaults built from pending durations go out.
     */
    private fun applyRecordedDuration(entryId: Long, duration: Int, userId: Long) {
        // fetchRemotePunchInfo only marks an entry as queried on success, so after a failed fetch
        // the next record tries the server again.
        val remotePunchInfo = if (!queriedEntryIds.contains(entryId)) {
            fetchRemotePunchInfo(entryId)
        } else {
            null
        }
        val punchInfo = queryLocalPunchInfo(userId, entryId)
        // The first record for an entry stores this chunk alone. A later record adds this chunk,
        // plus the remote duration when the fetch ran in this same call, to the pending total.
        if (!pendingDurations.containsKey(entryId)) {
            pendingDurations[entryId] = duration
        } else {
            pendingDurations[entryId] =
                pendingDurations.getValue(entryId) + duration + (remotePunchInfo?.duration ?: 0)
        }
        // Writing the row fires the content observer through the provider. For example, a row at
        // 120 seconds plus a chunk of 30 is stored as 150.
        if (punchInfo != null) {
            updateLocalPunchInfo(punchInfo.addDuration(duration))
        } else {
            contentObserver.onChange(false)
        }
    }

    private fun removeConditionObserverInternal(observer: ConditionReachedPunchInfoObserver) {
        conditionReachedObservers.remove(observer)
    }

    private fun removePunchInfoObserverInternal(entryId: Long, observer: PunchInfoObserver) {
        punchInfoObservers[entryId]?.remove(observer)
    }

    private fun clearLocalPunchInfoAsync() {
        handler.post { clearLocalPunchInfoInternal() }
    }

    /**
     * Also resets queriedEntryIds, so the next record of each entry fetches from the server again.
     */
    private fun clearLocalPunchInfoInternal() {
        queriedEntryIds.clear()
        try {
            contentResolver.delete(PunchInfoProvider.clearOutdatedUri, null, null)
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns null for a missing user, a missing or null cursor, any provider error, or a row not
     * stamped today.
     */
    fun queryLocalPunchInfo(userId: Long, entryId: Long) : PunchInfo? {
        if (userId <= 0) {
            return null
        }
        return try {
            val cursor = contentResolver.query(
                PunchInfoProvider.getPunchInfoUri(userId, entryId), null, null, null, null
            )
            cursor?.let {
                val local = if (it.moveToFirst()) {
                    readPunchInfo(it).also { info ->
                        Logger2.c(TAG, "get local punch info: $info")
                    }
                } else null
                it.close()
                // A missing row yields timestamp 0, which never counts as the same day as now, so
                // the result is null.
                if (isSameDay(local?.timestamp ?: 0L, System.currentTimeMillis())) {
                    Logger2.c(TAG, "check local punch info: success!")
                    // A same-day row with zero duration takes the pending total, for example 0
                    // plus a pending 45 gives 45.
                    if (local != null && local.duration == 0) {
                        local.addDuration(pendingDurations[entryId] ?: 0)
                    } else {
                        local
                    }
                } else {
                    Logger2.c(TAG, "check local punch info: failure!")
                    null
                }
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * A synchronous network call, so it must not run on the main thread. On success the converted
     * result is merged into any same-day local row, stored and returned.
     */
    fun fetchRemotePunchInfo(entryId: Long): PunchInfo {
        Logger2.c(TAG, "query from remote: $entryId")
        val params = mapOf("albumId" to entryId)
        return try {
            val response = httpClient.getSync(
                urlResolver.albumSignDetailUrl,
                params
            )
            var remote = object : BaseTingService.ResponseConverter<PunchInfo, PunchInfoWrapper>(
                response
            ) {
                override fun handleWrapper(wrapper: PunchInfoWrapper): PunchInfo {
                    return wrapper.toPunchInfo(currentUserId)
                }
            }.convert()
            // Merging keeps local progress that the server may not have seen yet. Without a
            // same-day local row, the remote value is stored as it is.
            val local = queryLocalPunchInfo(currentUserId, entryId)
            if (local != null) {
                remote = local.mergeWithRemote(remote)
            }
            updateLocalPunchInfo(remote)
            queriedEntryIds.add(entryId)
            remote
        } catch (e: Throwable) {
            PunchInfo(
                entryId = entryId,
                uid = currentUserId
            )
        }
    }

    /**
     * Boolean columns are stored as 1 or 0, and any other value reads as false.
     */
    fun readPunchInfo(cursor: Cursor) : PunchInfo {
        initColumnIndices(cursor)
        return PunchInfo(
            entryId = cursor.getLong(entryIdIndex),
            uid = cursor.getLong(userIdIndex),
            coverPath = cursor.getString(coverPathIndex),
            activityStatus = cursor.getInt(activityStatusIndex),
            hasJoin = cursor.getInt(hasJoinIndex) == 1,
            hasPunched = cursor.getInt(hasPunchedIndex) == 1,
            hasConditionReached = cursor.getInt(hasConditionReachedIndex) == 1,
            duration = cursor.getInt(durationIndex),
            userProcessStatus = cursor.getInt(userProcessStatusIndex),
            cashOutState = cursor.getInt(cashOutStateIndex),
            threshold = cursor.getInt(thresholdIndex),
            timestamp = cursor.getLong(timestampIndex),
            startTime = cursor.getLong(startTimeIndex),
            endTime = cursor.getLong(endTimeIndex),
            albumType = cursor.getInt(albumTypeIndex)
        )
    }

    private fun initColumnIndices(cursor: Cursor) {
        // The entry_id index acts as the "already initialised" flag.
        if (entryIdIndex >= 0) return
        entryIdIndex = cursor.getColumnIndex("entry_id")
        userIdIndex = cursor.getColumnIndex("user_id")
        activityStatusIndex = cursor.getColumnIndex("activityStatus")
        cashOutStateIndex = cursor.getColumnIndex("cashOutState")
        durationIndex = cursor.getColumnIndex("duration_")
        hasConditionReachedIndex =
            cursor.getColumnIndex("hasConditionReached")
        hasJoinIndex = cursor.getColumnIndex("hasJoin")
        hasPunchedIndex = cursor.getColumnIndex("hasPunched")
        thresholdIndex = cursor.getColumnIndex("threshold")
        timestampIndex = cursor.getColumnIndex("ts_")
        userProcessStatusIndex =
            cursor.getColumnIndex("userProcessStatus")
        coverPathIndex = cursor.getColumnIndex("cover_path")
        startTimeIndex = cursor.getColumnIndex("ts_start")
        endTimeIndex = cursor.getColumnIndex("ts_end")
        albumTypeIndex = cursor.getColumnIndex("album_type")
    }

    /**
     * Both checks are needed. For example, 23:30 and 00:10 the next morning are 40 minutes apart
     * but fall on different local day indices, so the result is false.
     */
    private fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        return Math.abs(timestamp1 - timestamp2) < 86400000L && getLocalDayIndex(timestamp1) == getLocalDayIndex(
            timestamp2
        )
    }

    /**
     * The user id is read on the calling thread, so the record is charged to the account active at
     * call time. Zero or negative durations, and calls with no signed-in user, are dropped.
     */
    fun recordPunchInfo(entryId: Long, duration: Int) {
        val currentUserId = currentUserId
        if (currentUserId > 0 && duration > 0) {
            Logger2.c(TAG, "recordPunchInfo: $entryId, $duration")
            handler!!.post { applyRecordedDuration(entryId, duration, currentUserId) }
        }
    }

    /**
     * Observers are notified even if the query fails; they then get whatever rows were read before
     * the error, possibly none.
     */
    private fun refreshConditionReachedItems() {
        Logger2.c(TAG, "refresh hasConditionReached field...")
        conditionReachedItems.clear()
        try {
            val cursor = contentResolver.query(
                PunchInfoProvider.getConditionReachedItemsUri(currentUserId), null, null, null, null
            )
            cursor?.let {
                while (it.moveToNext()) {
                    conditionReachedItems.add(readPunchInfo(it))
                }
                it.close()
            }
                .also { Logger2.c(TAG, "conditionReachedItems: $conditionReachedItems") }
        } catch (e: Throwable) {
        }
        for (observer in conditionReachedObservers) {
            observer.onConditionReachedPunchInfoChanged(conditionReachedItems)
        }
    }

    /**
     * Entries with no same-day row are reported with their pending duration. For example, pending
     * 60 yields a record whose duration is 60 and whose other fields are defaults.
     */
    private fun notifyPunchInfoObservers() {
        for (entry in punchInfoObservers.entries) {
            val punchInfo = queryLocalPunchInfo(currentUserId, entry.key) ?: PunchInfo(
                uid = currentUserId,
                entryId = entry.key,
                duration = pendingDurations[entry.key] ?: 0
            )
            for (observer in entry.value) {
                observer.onPunchInfoChanged(punchInfo)
            }
        }
    }

    fun removeConditionReachedObserver(observer: ConditionReachedPunchInfoObserver) {
        handler.post { removeConditionObserverInternal(observer) }
    }

    fun removePunchInfoObserver(entryId: Long, observer: PunchInfoObserver) {
        if (entryId <= 0) {
            Logger2.e(TAG, "illegal entry id!")
            return
        }
        handler.post { removePunchInfoObserverInternal(entryId, observer) }
    }

    /**
     * Records without a positive user id are never written.
     */
    private fun updateLocalPunchInfo(punchInfo: PunchInfo) {
        if (punchInfo.uid <= 0) {
            return
        }
        Logger2.c(TAG, "update punchInfo: $punchInfo")
        // The URI is built from the current account, while the row's user_id column comes from the
        // record itself.
        val uri =
            PunchInfoProvider.getPunchInfoUri(currentUserId, punchInfo.entryId)
        val values = ContentValues()
        values.put("entry_id", punchInfo.entryId)
        values.put("user_id", punchInfo.uid)
        values.put("cover_path", punchInfo.coverPath)
        values.put("activityStatus", punchInfo.activityStatus)
        values.put("cashOutState", punchInfo.cashOutState)
        values.put("duration_", punchInfo.duration)
        values.put(
            "hasConditionReached",
            if (punchInfo.hasConditionReached) 1 else 0
        )
        values.put("hasJoin", if (punchInfo.hasJoin) 1 else 0)
        values.put("hasPunched", if (punchInfo.hasPunched) 1 else 0)
        values.put("threshold", punchInfo.threshold)
        values.put("ts_", punchInfo.timestamp)
        values.put("ts_start", punchInfo.startTime)
        values.put("ts_end", punchInfo.endTime)
        values.put("userProcessStatus", punchInfo.userProcessStatus)
        values.put("album_type", punchInfo.albumType)
        contentResolver.insert(uri, values)
    }

    fun addConditionReachedObserver(observer: ConditionReachedPunchInfoObserver) {
        handler.post { addConditionObserverInternal(observer) }
    }

    /**
     * Adding the same observer twice is ignored.
     */
    private fun addConditionObserverInternal(observer: ConditionReachedPunchInfoObserver) {
        if (conditionReachedObservers.contains(observer)) {
            return
        }
        conditionReachedObservers.add(observer)
        // The first observer triggers a provider reload, which notifies everyone including this
        // one; later observers get the cached list at once.
        if (conditionReachedObservers.size == 1) {
            refreshConditionReachedItems()
        } else {
            observer.onConditionReachedPunchInfoChanged(conditionReachedItems)
        }
    }

    fun addPunchInfoObserver(entryId: Long, observer: PunchInfoObserver) {
        if (entryId <= 0) {
            Logger2.e(TAG, "illegal entry id!")
            return
        }
        handler.post { addPunchInfoObserverInternal(entryId, observer) }
    }

    /**
     * The new observer receives the current value before it joins the set, and only the first
     * observer of an entry triggers a server fetch.
     */
    private fun addPunchInfoObserverInternal(entryId: Long, observer: PunchInfoObserver) {
        if (punchInfoObservers[entryId] == null) {
            punchInfoObservers[entryId] = LinkedHashSet()
        }
        val observers = punchInfoObservers[entryId]
        if (observers!!.contains(observer)) {
            return
        }
        Logger2.c(TAG, "addPunchInfoObserver...")
        val defaultInfo = PunchInfo(
            entryId = entryId,
            uid = currentUserId,
            duration = pendingDurations[entryId] ?: 0
        )
        val punchInfo = queryLocalPunchInfo(currentUserId, entryId) ?: defaultInfo
        observer.onPunchInfoChanged(punchInfo)
        punchInfoObservers[entryId]!!.add(observer)
        if (punchInfoObservers[entryId]!!.size == 1) {
            // The fetch's provider write fires the content observer, which then pushes the merged
            // remote data to the observer added above.
            fetchRemotePunchInfo(entryId)
        }
    }

    /**
     * Blocks the caller until the handler thread answers, so callers wait behind any network fetch
     * already queued there.
     */
    fun loadPunchInfo(entryId: Long): PunchInfo = runOnHandlerBlocking {
        queryLocalPunchInfo(currentUserId, entryId) ?: PunchInfo(
            uid = currentUserId,
            entryId = entryId,
            duration = pendingDurations[entryId] ?: 0
        )
    }

    /**
     * Adds the zone offset in effect at that instant before dividing by a day's milliseconds. For
     * example, in UTC+8, 16:00 UTC on day N becomes 00:00, which is index N+1.
     */
    private fun getLocalDayIndex(time: Long): Long {
        val offset = TimeZone.getDefault().getOffset(time)
        return (time + offset) / 86400000L
    }

    /**
     * Zero when no account is signed in, and the methods above treat any value of zero or less as
     * "no user".
     */
    val currentUserId: Long
        get() = accountManager.getAccount()?.id ?: 0L
}
