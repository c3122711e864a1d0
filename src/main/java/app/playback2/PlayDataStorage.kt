/*
 * Keeps playback state in a multi-process MMKV instance: the current play id, a counter of
 * unreported play duration, and the current track as JSON. init must run first; before that, reads
 * return null or 0 and writes do nothing.
 */
package app.playback2

import app.util4.JsonUtil
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

/**
 * MMKV数据存储
 */
object PlayDataStorage {
    private var storage: MMKV? = null

    fun init() {
        storage = MMKV.mmkvWithID("PlayDataStorage", MMKV.MULTI_PROCESS_MODE)
    }

    fun getCurrentPlayId(): String? {
        return storage?.getString("current_play_id", "")
    }

    fun setCurrentPlayId(currentPlayId: String?) {
        // A null id is ignored, so the stored id cannot be cleared through this method.
        if (currentPlayId == null) {
            return
        }
        storage?.putString("current_play_id", "$currentPlayId")
    }

    fun getUnreportedPlayDuration(): Int {
        return storage?.getInt("unreported_play_duration", 0) ?: 0
    }

    fun incrementUnreportedPlayDuration() {
        // The read and the write are separate calls; together they add one to the stored total.
        storage?.putInt("unreported_play_duration", getUnreportedPlayDuration() + 1)
    }

    fun resetUnreportedPlayDuration() {
        storage?.putInt("unreported_play_duration", 0)
    }

    fun saveCurrentTrack(media: ConcreteTrack) {
        try {
            storage?.putString("current_play_media", JsonUtil.toJson(media))
        } catch(ex: Throwable) {
            ex.printStackTrace()
        }
    }

    fun getCurrentPlayTrack(): ConcreteTrack? {
        try {
            // If the store is not initialised, the !! throws and the catch turns that into a null
            // result, as it does for any parse failure.
            return JsonUtil.fromJson(
                storage?.getString("current_play_media", "")!!,
                ConcreteTrack::class.java
            )
        } catch(ex: Throwable) {
            ex.printStackTrace()
        }
        return null
    }
}
