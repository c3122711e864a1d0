/*
 * Holds the current track and index as process-wide state for the player screens, and sends event
 * reports. Each report helper builds a props map and pairs it with its own fixed metaId. It then
 * hands both to reportPageEvent, which adds fixed fields and posts to the report path on the
 * current service base URL.
 */
package app.track

import com.ximalaya.ting.kid.domain.model.track.TrackItemInfo
import app.network.QHttpClient
import app.webenv.ServiceEnvManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

object TrackReporter {

    /**
     * Renaming the generated setters of both properties avoids a JVM signature clash with the
     * explicit setTrackInfo and setIndex functions below.
     */
    @set:JvmName("assignTrackInfo")
    var trackInfo: TrackItemInfo? = null

    @set:JvmName("assignIndex")
    var index = 0

    /** Called as functions by the player screens. */
    fun setTrackInfo(info: TrackItemInfo?) {
        trackInfo = info
    }

    fun setIndex(value: Int) {
        index = value
    }


    /**
     * Resets both fields to their initial values.
     */
    fun clear() {
        trackInfo = null
        index = 0
    }

    /**
     * The base URL is read on each call, so reports follow whichever service environment is
     * current at that moment.
     */
    fun reportPageEvent(metaId: Int, props: Map<String, Any>) {
        val params = mapOf(
            "bid" to "6666",
            "metaId" to metaId,
            "metaName" to "",
            "props" to props
        )
        QHttpClient.instance.post(ServiceEnvManager.getBaseUrl() + "/mobile/album/ubt/report",
            params, object: Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                }
            })
    }

    fun reportHome() {
        reportPageEvent(59341, mapOf())
    }

    fun reportSource(albumId: Long? = null, trackId: Long? = null, source: String,) {
        // Null ids are sent as empty strings, so every value in this map is a String.
        val props = mapOf(
            "albumId" to (albumId?.toString() ?: ""),
            "trackId" to (trackId?.toString() ?: ""),
            "source" to source
        )
        reportPageEvent(59343, props)
    }

    fun reportClickWithSource(albumId: Long? = null, trackId: Long? = null, source: String, clickButton: String) {
        val props = mapOf(
            "albumId" to (albumId?.toString() ?: ""),
            "trackId" to (trackId?.toString() ?: ""),
            "source" to source,
            "clickButton" to clickButton
        )
        reportPageEvent(59344, props)
    }

    fun reportClickButton(clickButton: String) {
        val props = mapOf(
            "clickButton" to clickButton
        )
        reportPageEvent(59342, props)
    }

    fun reportAlbumTrack(albumId: Long?, trackId: Long?) {
        val props = mapOf(
            "albumId" to (albumId?.toString() ?: ""),
            "trackId" to (trackId?.toString() ?: "")
        )
        reportPageEvent(59345, props)
    }
}
