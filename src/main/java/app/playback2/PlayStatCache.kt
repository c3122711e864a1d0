package app.playback2

import android.os.Parcel
import app.util2.PreferenceStore
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

/**
 * The track being played and the seconds played of it not yet reported. Both are kept in MMKV, so
 * time played before the process ended is reported on the next start.
 */
object PlayStatCache {

    private const val KEY_TRACK = "play_stat_cache_track"
    private const val KEY_DURATION = "play_stat_cache_duration"

    fun setTrack(track: ConcreteTrack) {
        val parcel = Parcel.obtain()
        try {
            track.writeToParcel(parcel, 0)
            PreferenceStore.getMmkv().encode(KEY_TRACK, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    fun getTrack(): ConcreteTrack? {
        val bytes = PreferenceStore.getMmkv().decodeBytes(KEY_TRACK) ?: return null
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            ConcreteTrack.CREATOR.createFromParcel(parcel)
        } catch (e: RuntimeException) {
            null
        } finally {
            parcel.recycle()
        }
    }

    fun increasePlayDuration() {
        val mmkv = PreferenceStore.getMmkv()
        mmkv.encode(KEY_DURATION, mmkv.decodeInt(KEY_DURATION, 0) + 1)
    }

    fun getPlayDuration(): Int = PreferenceStore.getMmkv().decodeInt(KEY_DURATION, 0)

    fun clear() {
        val mmkv = PreferenceStore.getMmkv()
        mmkv.removeValueForKey(KEY_TRACK)
        mmkv.removeValueForKey(KEY_DURATION)
    }
}
