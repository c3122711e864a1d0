/*
 * Keeps play-tracking state in PreferenceStore as JSON strings, with two in-memory caches in front
 * of it. One duration record, stored under a single key, holds both a segment counter and a
 * running total. updatePlayDuration adds to both, resetPlayDuration zeroes only the segment, and
 * saveReportedDuration keeps a map of reported totals for one uuid at a time. savePlayEvent caches
 * and persists the last play event, getCurrentPlayEvent reads it back, and per-uuid complete and
 * valid flags are stored as separate booleans.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager.playevent

import app.util2.PreferenceStore
import app.util4.JsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Description: 本地存取处理帮助类
 */
internal object PlayEventStorageHelper {
    /**
     * In-memory copy of the duration record for the uuid last passed to updatePlayDuration; it is
     * replaced whenever a different uuid arrives, so it only ever describes one media.
     */
    private var currentDuration: PlayDurationData? = null
    /**
     * Set only by savePlayEvent; while it is null, getCurrentPlayEvent falls back to the stored
     * JSON.
     */
    private var currentEvent: PlayEventData? = null

    // 存PlayDurationData已分段上报的数据
    fun saveReportedDuration(uuid: String, netDuration: Float, duration: Int) {
        try {
            val storeDuration = PlayDurationData(
                uuid,
                totalPlayDuration = netDuration,
                totalListenedDuration = duration
            )
            val reportedInfo = getReportedDuration()
            // Entries with a non-blank uuid other than this one are dropped, so afterwards the map
            // holds only this media's record plus any blank-uuid entries; for example, a map
            // holding an entry for uuid A, written with uuid B, ends up with just B's entry.
            val needRemove = mutableListOf<String>()
            reportedInfo.forEach {
                if (!reportedInfo[it.key]?.uuid.isNullOrBlank() && uuid != reportedInfo[it.key]?.uuid) {
                    needRemove.add(it.key)
                }
            }
            // Keys are collected first and removed afterwards, because removing from the map
            // inside its own forEach would throw ConcurrentModificationException.
            needRemove.forEach {
                reportedInfo.remove(it)
            }
            reportedInfo[PlayDurationData.getCurrentKey()] = storeDuration
            PreferenceStore.getInstance().putString(
                "reported_duration", JsonUtil.toJson(
                    reportedInfo
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Never returns null: a missing, blank or unparsable value gives a new empty mutable map, so
     * callers can add to it and write it back.
     */
    fun getReportedDuration(): MutableMap<String, PlayDurationData> {
        var durationData: MutableMap<String, PlayDurationData>
        try {
            val durationJson = PreferenceStore.getInstance()
                .getString("reported_duration", "")
            if (durationJson.isNullOrBlank()) {
                durationData = mutableMapOf()
            } else {
                val type = object : TypeToken<Map<String, PlayDurationData>>() {}.type
                val map = JsonUtil.fromJsonType<MutableMap<String, PlayDurationData>>(durationJson, type)
                durationData = map ?: mutableMapOf()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            durationData = mutableMapOf()
        }
        return durationData
    }

    //获取当前播放事件数据
    fun getCurrentPlayEvent(): PlayEventData? {
        var event : PlayEventData? = null
        try {
            if (currentEvent != null) {
                event = currentEvent
            } else {
                val eventJson = PreferenceStore.getInstance()
                    .getString("current_play_event", "")
                if (eventJson.isNullOrBlank()) {
                    event = null
                } else {
                    // The parsed event is not put into currentEvent, so each call parses the JSON
                    // again until savePlayEvent is called.
                    event = JsonUtil.fromJson(eventJson, PlayEventData::class.java)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return event
    }

    // 获取当前媒体播放时长数据，重新开始或上报后会重置
    fun getPlayDurationData(uuid: String): PlayDurationData? {
        // The cache is used only when it already belongs to this uuid; otherwise the stored record
        // is read without filling the cache.
        val currentDataTemp = if (currentDuration?.uuid == uuid) {
            currentDuration
        } else {
            loadPlayDuration(uuid)
        }
        return if (currentDataTemp?.uuid == uuid) {
            currentDataTemp
        } else {
            null
        }
    }

    // 截止上次上传的播放时长
    fun loadPlayDuration(uuid: String): PlayDurationData {
        val durationData: PlayDurationData
        try {
            val durationJson = PreferenceStore.getInstance()
                .getString("current_play_duration", "")
            if (durationJson.isNullOrBlank()) {
                durationData = PlayDurationData(uuid)
            } else {
                val tempDuration = JsonUtil.fromJson(durationJson, PlayDurationData::class.java)
                // Only one duration record is stored, so a stored record for another uuid is
                // discarded and a fresh record built from the uuid alone is returned; the result
                // always carries the requested uuid.
                durationData = if (tempDuration?.uuid == uuid) {
                    tempDuration
                } else {
                    PlayDurationData(uuid)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return PlayDurationData(uuid)
        }
        return durationData
    }

    fun updatePlayDuration(uuid: String, netDuration: Float, duration: Int) {
        // Switching to another uuid loads its stored record, or a fresh one, before anything is
        // added.
        if (currentDuration?.uuid != uuid){
            currentDuration = loadPlayDuration(uuid)
        }
        currentDuration?.let {
            // Each call adds to both the segment counters and the totals; for example,
            // playDuration 10.5 plus netDuration 2.0 becomes 12.5, and totalPlayDuration grows by
            // the same 2.0. The whole record is rewritten after every update.
            it.playDuration += netDuration
            it.listenedDuration += duration
            it.totalPlayDuration += netDuration
            it.totalListenedDuration += duration
            PreferenceStore.getInstance().putString(
                "current_play_duration", JsonUtil.toJson(
                    it
                )
            )
        }
    }

    fun markPlayComplete(uuid: String) {
        // Flags are keyed by uuid, and nothing here clears them, so once set they stay true for
        // that uuid.
        PreferenceStore.getInstance().putBoolean("play_complete_" + uuid, true)
    }

    fun markPlayValid(uuid: String) {
        PreferenceStore.getInstance().putBoolean("play_valid_" + uuid, true)
    }

    fun isPlayComplete(uuid: String): Boolean {
        return PreferenceStore.getInstance().getBoolean("play_complete_" + uuid, false)
    }

    fun isPlayValid(uuid: String): Boolean {
        return PreferenceStore.getInstance().getBoolean("play_valid_" + uuid, false)
    }

    fun savePlayEvent(playEvent: PlayEventData) {
        // Cached before writing, so getCurrentPlayEvent returns this object without parsing.
        currentEvent = playEvent
        PreferenceStore.getInstance().putString(
            "current_play_event",
            JsonUtil.toJson(playEvent)
        )
    }

    fun resetPlayDuration(uuid: String) {
        // The cached record is zeroed without checking its uuid, and its totals are left as they
        // are.
        currentDuration?.let {
            it.playDuration = 0f
            it.listenedDuration = 0
        }
        // If the stored record belongs to another uuid, this writes a fresh record for this uuid
        // in its place; otherwise only the segment counters drop to zero and the totals survive.
        val duration = loadPlayDuration(uuid)
        duration.playDuration = 0f
        duration.listenedDuration = 0
        PreferenceStore.getInstance().putString(
            "current_play_duration",
            JsonUtil.toJson(duration)
        )
    }
}
