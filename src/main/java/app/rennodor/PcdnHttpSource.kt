/*
 * Opens HTTP connections for the player's data source and decides which URL to fetch. A raced CDN
 * response is used first; otherwise the host may be swapped for one chosen by the CDN race config,
 * or for a PCDN host from the DNS cache mapping when PcdnConfigHolder allows it. The original URL
 * is the fallback. A GET request is built with Range, User-Agent and optional no-compression
 * headers and executed synchronously. Most playback callbacks are empty, and config lookups read
 * from PreferenceStore.
 */
package app.rennodor

import android.net.Uri
import android.text.TextUtils
import player2.PlayerContextHolder
import com.sina.util.dnscache.DNSCache
import com.ximalaya.ting.android.xmtrace.XmTraceApi as TraceApi
import com.ximalaya.ting.kid.xmplayeradapter.cdn.CdnDomainRacer
import com.ximalaya.ting.kid.xmplayeradapter.cdn.CdnRaceConfigManager
import com.ximalaya.ting.kid.xmplayeradapter.cdn.CdnUrlUtils
import app.datasource.DataSourceInterceptor
import app.util4.LogUtil
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.util2.PreferenceStore
import java.net.HttpURLConnection

class PcdnHttpSource(val okHttpClient: OkHttpClient, val userAgent: String?) : DataSourceInterceptor {

    override fun openConnection(
        range: String, isUseCompression: Boolean, uri: Uri, timeOut: Long, shouldShowLog: Boolean, isPreLoad: Boolean
    ): Response? {
        val host = uri.host
        val racerResponse = CdnDomainRacer.instance.getCdnRaceResponse(
            range, isUseCompression, uri, timeOut, shouldShowLog, okHttpClient, userAgent
        )
        // The racer branch returns straight from the function, so its response is handed back as
        // is, without the headers or the request built below; url only gets a value from the else
        // branch.
        val url = if (racerResponse != null) {
            val rawcdn = racerResponse.request.url.toString()
            reportUrl(uri, rawcdn, isPreLoad)
            LogUtil.logDebug(TAG, "getResponse: $isPreLoad cdnRace url = $rawcdn")
            return racerResponse
        } else {
            val uriStr = uri.toString()
            if (host.isNullOrBlank()) {
                uriStr
            } else {
                val cdnUrlHost = CdnRaceConfigManager.selectHost(host)
                if (cdnUrlHost.isNullOrBlank()) {
                    val pcdnConfig = PcdnConfigHolder.getConfig()
                    val pcdnEnable = pcdnConfig != null && pcdnConfig.player_pcdn_enable_android
                    val pcdnMapping: Map<String, String>? = DNSCache.getInstance().pcdnMap
                    // Preload requests never use PCDN, and neither do requests when the mapping is
                    // null or empty or the network check fails.
                    if (pcdnEnable && PcdnConfigHolder.canUseNetwork(PlayerContextHolder.getContext()) && !isPreLoad && !pcdnMapping.isNullOrEmpty()) {
                        val pcdnFinalHost = if (isVideoUri(uri)) {
                            pcdnMapping["video@$host"]
                        } else {
                            pcdnMapping[host]
                        }
                        if (!pcdnFinalHost.isNullOrBlank()) {
                            CdnUrlUtils.replaceHost(uriStr, host, pcdnFinalHost)
                        } else uriStr
                    } else {
                        uriStr
                    }
                } else {
                    CdnUrlUtils.replaceHost(uriStr, host, cdnUrlHost)
                }
            }
        }

        reportUrl(uri, url, isPreLoad)
        LogUtil.logDebug(TAG, "getResponse: $isPreLoad url = $url")
        val requestBuilder = Request.Builder().url(url)
        if (!TextUtils.isEmpty(range)) {
            requestBuilder.addHeader("Range", range)
        }
        requestBuilder.addHeader("User-Agent", userAgent ?: "")
        requestBuilder.addHeader("playType", "exo")
        // Without compression, the request asks for identity encoding and marks the call no-cache
        // and no-store, so the body bytes correspond directly to the requested Range and the
        // OkHttp cache neither serves nor keeps them.
        if (!isUseCompression) {
            requestBuilder.addHeader("Accept-Encoding", "identity")
            val cacheBuilder = CacheControl.Builder()
            cacheBuilder.noCache()
            cacheBuilder.noStore()
            requestBuilder.cacheControl(cacheBuilder.build())
        }
        requestBuilder.get()
        val request = requestBuilder.build()

        // Any response is returned whatever its status code; an exception from the call is printed
        // and null is returned.
        return try {
            val execute = okHttpClient.newCall(request).execute()
            if (execute.code == HttpURLConnection.HTTP_FORBIDDEN) {
                url.contains("is_charge")
            }
            execute
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    //是否为mp4、mov、avi、flv、mkv视频
    private fun isVideoUri(uri: Uri): Boolean {
        return try {
            // Takes the second dot-separated piece of the last path segment: "a.mp4" gives "mp4"
            // and returns true, "a.b.mp4" gives "b" and returns false, and a name with no dot
            // throws IndexOutOfBounds, which is caught as false.
            when (uri.lastPathSegment?.split(".")?.get(1)?.lowercase()) {
                "mp4", "avi", "mov", "mkv", "flv" -> true
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns true for any url; the argument is ignored.
     */
    override fun isBlocked(url: String?): Boolean {
        return true
    }

    fun onRelease() {
    }

    // The playback callbacks carry nothing this source needs.
    override fun onStart() {}
    override fun onOpen(uri: Uri?) {}
    override fun onProgress(curr_time: Int) {}
    override fun onEnd() {}
    override fun onClose(uri: Uri?) {}
    override fun onStop() {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onBuffering() {}
    override fun onSeek(position: Int) {}
    override fun reportProgressStats(flowDuration: Int, currTime: Int, speed: Double, progress: Double) {}

    /**
     * Only logs the key and info; nothing is uploaded from here.
     */
    override fun uploadInfo(key: String?, info: String?) {
        LogUtil.logDebug(TAG, "uploadInfo: $key $info")
    }

    /**
     * Reads the int from PreferenceStore, with def as the fallback; tryPreload below does the same
     * for booleans.
     */
    override fun getConfigInt(key: String?, def: Int): Int {
        return PreferenceStore.getInstance().getInt(key, def)
    }

    override fun isLive(): Boolean {
        return true
    }

    override fun flvDataOutput(type: Int, data: ByteArray?) {
    }

    override fun tryPreload(key: String?, def: Boolean): Boolean {
        return PreferenceStore.getInstance().getBoolean(key, def)
    }

    /**
     * Skipped for preload requests; otherwise it sends a trace event with both the original URI
     * and the URL actually used. It is called from both the racer branch and the fallback branch.
     */
    private fun reportUrl(uri: Uri, transUrl: String, isPreLoad: Boolean) {
        if (isPreLoad) return
        TraceApi.EventBuilder()
            .setMetaId(70234)
            .setServiceId("others")
            .putProp("currPage", "player")
            .putProp("url", uri.toString())
            .putProp("transUrl", transUrl)
            .send()
    }

    companion object {
        /**
         * The same "pcdn" tag appears in PcdnConfigHolder's log calls, so the log lines from both
         * can be filtered together.
         */
        const val TAG = "pcdn"
    }
}
