/*
 * Counts play time in whole seconds on the main thread and fires a callback every two minutes
 * while running. Its companion stores per-book durations in preferences. startTiming posts a
 * one-second tick and a heartbeat, and each of them re-posts itself. stopTiming cancels both but
 * keeps the count, while resetTiming zeroes the count without stopping. The companion keeps two
 * JSON records of PlayDurationData, one keyed by user and one shared, and each holds a single
 * uuid. recordPlayDuration adds to both records, and buildPlayData reports their difference.
 */
package com.ximalaya.ting.kid.container.ellareader

import android.os.Handler
import android.os.Looper

import app.util2.PreferenceStore
import app.util4.JsonUtil
import app.util4.LogUtil

import com.ximalaya.ting.kid.xmplayeradapter.manager.playevent.PlayDurationData

/**
 * 播放时长计时，心跳回调辅助类
 */
class EllaPlayDurationHelper {

    /**
     * The handler is bound to the main looper, so both runnables and the callback run on the main
     * thread and the counters need no locking.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var elapsedSeconds  = 0
    private var running = false
    /**
     * The heartbeat invokes this on the main thread. By default it does nothing.
     */
    var callback: () -> Unit = {}
    /**
     * The same Runnable instance is posted and later passed to removeCallbacks, which matches by
     * instance, so cancelling reaches it.
     */
    private val tickRunnable by lazy {
        Runnable {
            // The count goes up once per tick that runs, not by clock time. Any delay in the main
            // queue therefore makes the count lag real time.
            elapsedSeconds++
            LogUtil.logDebug("EllaPlayDurationHelper", "计时中，当前播放时长:$elapsedSeconds")
            scheduleTick()
        }
    }

    private val heartbeatRunnable by lazy {
        Runnable {
            LogUtil.logDebug("EllaPlayDurationHelper", "心跳，当前播放时长:$elapsedSeconds")
            callback.invoke()
            scheduleHeartbeat()
        }
    }

    /**
     * 重置计时
     */
    fun resetTiming() {
        LogUtil.logDebug("EllaPlayDurationHelper", "重置计时，已计时:$elapsedSeconds")
        elapsedSeconds = 0
    }

    /**
     * 开始计时
     */
    fun startTiming() {
        LogUtil.logDebug("EllaPlayDurationHelper", "开始计时，当前播放时长:$elapsedSeconds")
        // The running flag stops a second start from posting a second chain of ticks, which would
        // count each second twice.
        if (!running) {
            running = true
            scheduleTick()
            scheduleHeartbeat()
        }
    }

    /**
     * 停止计时
     */
    fun stopTiming() {
        LogUtil.logDebug("EllaPlayDurationHelper", "结束计时，当前播放时长:$elapsedSeconds")
        running = false
        // Removing the pending posts ends both self-re-posting chains. elapsedSeconds is kept, so
        // a later start resumes from it.
        handler.removeCallbacks(tickRunnable)
        handler.removeCallbacks(heartbeatRunnable)
    }

    fun getCurrentDuration(): Int = elapsedSeconds

    private fun scheduleTick() {
        handler.postDelayed(tickRunnable, 1000)
    }

    private fun scheduleHeartbeat() {
        // 2 * 60 * 1000 ms is two minutes, counted from each start or previous heartbeat. A stop
        // before then cancels it, so a shorter session never fires the callback.
        handler.postDelayed(heartbeatRunnable, 2 * 60 * 1000)
    }

    companion object PlayDurationStore {

        private const val PREF_KEY_BOOK_TOTAL_PLAY_DURATION = "book_total_play_duration_"
        private const val SP_KEY_DURATION = "book_before_play_duration"


        /**
         * 获取已保存的播放时长数据
         */
        fun buildPlayData(uuid: String): PlayDurationData {
            val totalPlayDuration = getTotalPlayDuration(uuid)
            // Example: a shared record of 30f and a user record of 10f for the same uuid give 20f.
            // A record held for another uuid counts as 0f. The Float is truncated to an Int for
            // listenedDuration.
            val beforePlayDuration = getBeforePlayDuration(uuid) - totalPlayDuration
            return PlayDurationData(uuid = uuid, playDuration = beforePlayDuration, listenedDuration = beforePlayDuration.toInt())
        }

        /**
         * 获取累计总的播放时长
         */
        fun getTotalPlayDuration(uuid: String): Float {
            try {
                // The key ends with the user id, so each user has one record. The shared key read
                // by getBeforePlayDuration has no user part.
                val prefKey = PREF_KEY_BOOK_TOTAL_PLAY_DURATION + PlayDurationData.getUserId()
                val prefValue = PreferenceStore.getInstance().getString(prefKey, "")
                if (!prefValue.isNullOrBlank()) {
                    val parsedData = JsonUtil.fromJson(prefValue, PlayDurationData::class.java)
                    if (parsedData != null && uuid == parsedData.uuid) {
                        return parsedData.playDuration
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return 0f
        }

        fun getBeforePlayDuration(uuid: String): Float {
            try {
                val prefValue = PreferenceStore.getInstance().getString(SP_KEY_DURATION, "")
                if (!prefValue.isNullOrBlank()) {
                    val parsedData = JsonUtil.fromJson(prefValue, PlayDurationData::class.java)
                    if (parsedData != null && uuid == parsedData.uuid) {
                        return parsedData.playDuration
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return 0f
        }

        /**
         * 记录播放时长
         *
         * @param uuid           唯一标识
         * @param playDuration   播放时长
         */
        fun recordPlayDuration(uuid: String, playDuration: Float) {
            // Both records get the same amount. As long as neither has been replaced by another
            // uuid, their difference in buildPlayData stays the same.
            saveTotalPlayDuration(uuid, playDuration)
            saveBeforePlayDuration(uuid, playDuration)
        }

        /**
         * 保存播放时长的数据
         *
         * @param uuid           唯一标识
         * @param playDuration   播放时长
         */
        private fun saveTotalPlayDuration(uuid: String, playDuration: Float) {
            val prefKey = PREF_KEY_BOOK_TOTAL_PLAY_DURATION + PlayDurationData.getUserId()
            val prefValue = PreferenceStore.getInstance().getString(prefKey, "")
            val oldData = if (prefValue.isNullOrBlank()) null else JsonUtil.fromJson(prefValue, PlayDurationData::class.java)

            // Only one uuid is kept per key. The same uuid adds the new duration to the stored
            // one, while a different uuid replaces the whole record with the new duration.
            val newData = if (oldData == null) {
                PlayDurationData(uuid, playDuration)
            } else if (oldData.uuid == uuid) {
                oldData.playDuration = oldData.playDuration + playDuration
                oldData
            } else {
                PlayDurationData(uuid, playDuration)
            }
            PreferenceStore.getInstance().putString(prefKey, JsonUtil.toJson(newData))
        }

        private fun saveBeforePlayDuration(uuid: String, playDuration: Float) {
            val prefKey = SP_KEY_DURATION
            val prefValue = PreferenceStore.getInstance().getString(prefKey, "")
            val oldData = if (prefValue.isNullOrBlank()) null else JsonUtil.fromJson(prefValue, PlayDurationData::class.java)

            // The same add-or-replace rule applies as for the user record, but under one key
            // shared by all users.
            val newData = if (oldData == null) {
                PlayDurationData(uuid, playDuration)
            } else if (oldData.uuid == uuid) {
                oldData.playDuration = oldData.playDuration + playDuration
                oldData
            } else {
                PlayDurationData(uuid, playDuration)
            }
            PreferenceStore.getInstance().putString(prefKey, JsonUtil.toJson(newData))
        }


    }

}
