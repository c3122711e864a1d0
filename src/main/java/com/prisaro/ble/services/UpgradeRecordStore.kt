/*
 * Keeps upgrade-trigger records, one per SN plus firmwareId, in an in-memory list mirrored as a
 * single JSON array in SharedPreferences and loaded once at construction. Every read and write of
 * the list and of the in-flight SN set runs under one lock. Each write rewrites the whole array,
 * then hands a copy of the list to onChange outside the lock. Together, pending,
 * tryAcquire/release and markReported let one job per SN walk its unreported records in trigger
 * order.
 */
package com.prisaro.ble.services

import android.content.Context
import android.content.SharedPreferences
import com.prisaro.ble.models.UpgradeOutcome
import com.prisaro.ble.models.UpgradeRecord
import org.json.JSONArray

/**
 * 固件升级触发上报的本地账本（存内存 + SharedPreferences）。
 *
 * 入账与 markReported 均同步落盘，进程重启后记录不丢。
 *
 * 记录粒度为 "SN + firmwareId"。
 * 同 SN 的上报任务通过 tryAcquire/release 成对使用来串行化。
 */
class UpgradeRecordStore(context: Context) {

    /** 记录变更回调（入账 / markReported 后触发）。 */
    var onChange: ((List<UpgradeRecord>) -> Unit)? = null

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val lock = Any()
    /**
     * This must stay below prefs, because loadRecords reads prefs during construction.
     */
    private val records: MutableList<UpgradeRecord> = loadRecords().toMutableList()
    private val inFlight = mutableSetOf<String>()

    fun upsert(record: UpgradeRecord) {
        // Records lacking either key are dropped without persisting or notifying.
        if (record.sn.isEmpty() || record.firmwareId.isEmpty()) return
        val snapshot = synchronized(lock) {
            val idx = records.indexOfFirst { it.sn == record.sn && it.firmwareId == record.firmwareId }
            if (idx >= 0) records[idx] = record else records.add(record)
            persistLocked()
            records.toList()
        }
        onChange?.invoke(snapshot)
    }

    fun markReported(
        sn: String,
        firmwareId: String,
        outcome: UpgradeOutcome,
    ) {
        val snapshot = synchronized(lock) {
            val idx = records.indexOfFirst { it.sn == sn && it.firmwareId == firmwareId }
            // This return leaves markReported itself, so an unknown pair is neither saved nor
            // passed to onChange.
            if (idx < 0) return
            val old = records[idx]
            records[idx] = old.copy(reported = true, reportedAt = nowMillis(), outcome = outcome)
            persistLocked()
            records.toList()
        }
        onChange?.invoke(snapshot)
    }

    fun pending(sn: String): List<UpgradeRecord> = synchronized(lock) {
        records.filter { it.sn == sn && !it.reported }.sortedBy { it.triggeredAt }
    }

    fun tryAcquire(sn: String): Boolean = synchronized(lock) {
        // Not reentrant: a second acquire for the same SN fails until release, even from the same
        // caller.
        if (sn in inFlight) return false
        inFlight.add(sn)
        true
    }

    fun release(sn: String) {
        synchronized(lock) { inFlight.remove(sn) }
    }

    /** 全量记录快照。 */
    fun getAll(): List<UpgradeRecord> = synchronized(lock) { records.toList() }

    // ---------- 持久化（SharedPreferences，JSON 整体序列化）----------

    private fun loadRecords(): List<UpgradeRecord> {
        val json = prefs.getString(KEY_RECORDS, null) ?: return emptyList()
        // One malformed element discards every record, and the next write overwrites the stored
        // array.
        return runCatching {
            val array = JSONArray(json)
            (0 until array.length()).map { UpgradeRecord.fromJson(array.getJSONObject(it)) }
        }.getOrDefault(emptyList())
    }

    private fun persistLocked() {
        val array = JSONArray()
        records.forEach { array.put(it.toJson()) }
        // apply updates the in-memory prefs at once and writes to disk in the background.
        prefs.edit().putString(KEY_RECORDS, array.toString()).apply()
    }

    companion object {
        /** 记录保留期：30 天。 */
        const val TTL_MILLIS: Long = 30L * 24 * 60 * 60 * 1000

        private const val PREFS_NAME = "prisaro_ble_sdk"
        private const val KEY_RECORDS = "prisaro.firmware_upgrade_records"

        fun nowMillis(): Long = System.currentTimeMillis()
    }
}
