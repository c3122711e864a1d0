/*
 * Reports playback, payment and network failures as XmTraceApi events, and for playback also
 * writes a detailed JSON record through XmLogger. reportPlayError pulls track, album and path
 * values out of whichever media subtype it receives. It then sends a trace event and builds a
 * PlayErrorModel that the shared Gson serialises, with getRootCause supplying the innermost
 * exception. The request-related methods reduce URLs to scheme, host and path with
 * buildRequestUrl, letting a Host header replace the parsed host.
 */
package app.trace2

import android.net.Uri
import android.util.Log
import app.device2.NetworkUtil
import app.util2.PreferenceStore
import com.google.gson.Gson
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.PlayErrorModel
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.ting.kid.data.web.internal.http.NetworkExceptionInfo
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.media.ExampleAudioMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia
import okhttp3.Call
import okhttp3.Response

/**
 * 播放与网络异常 埋点
 */
object PlayErrorReporter {

    @JvmField
    val gson = Gson()

// 播放失败 统计
    fun reportPlayError(
        media: Media<*>?,
        errorType: Int,
        errMessage: String,
        e: Throwable?
    ) {
        // Ids start null and playPath starts empty. Media types not matched below, and fields a
        // branch does not set, keep these values, so the event sends empty strings and the model
        // gets -1 ids.
        var trackId: Long? = null
        var albumId: Long? = null
        var playPath: String? = ""

        when (media) {
            // A null media sends nothing, not even the trace event.
            null -> return
            is ConcreteTrack -> {
                trackId = media.trackId
                albumId = media.albumId
                playPath = media.dataSource
            }
            is DalteNixMedia ->{
                trackId = media.resourceId
                playPath = media.playPath
            }
            is PlayerIpRadioMedia ->{
                trackId = media.mediaId.trackId
                albumId = media.radioMedia?.albumId
            }
            is PlayerRadioMedia ->{
                trackId = media.radioMedia?.radioId
                albumId = media.radioMedia?.albumId
            }
            is ExampleAudioMedia -> {
                // 范读媒体
                trackId = (media.mediaId as ExampleAudioMedia.Id?)?.trackId
                // The cast is to the nullable Id, so a null mediaId leaves trackId and playPath
                // null without throwing. A null playPath is sent as empty in the event but stays
                // null in the model.
                playPath = (media.mediaId as ExampleAudioMedia.Id?)?.playPath
            }
            is ExemplaryCourseMedia -> {
                // For this media type, the position is reported in the trackId slot.
                trackId = media.position
            }


        }

        // The strategy flag falls back to none both when the key is absent and when the store
        // returns null. The same value goes into the event and into the model's props.
        val strategy = PreferenceStore.defaultMmkv().getString("item_ab_fix_403_error", "none") ?: "none"
        // runCatching turns any failure of the network-type lookup into null, and
        // netType.toString() then sends the text null.
        val netType = kotlin.runCatching { NetworkUtil.getNetworkType(TingApplication.getAppContext()) }.getOrNull()
        XmTraceApi.EventBuilder()
            .setMetaId(51807)
            .setServiceId("others")
            .putProp("trackId", trackId?.toString() ?: "")
            .putProp("albumId", albumId?.toString() ?: "")
            .putProp("playPath", playPath ?: "")
            .putProp("coreType", "ExoPlayer")
            .putProp("errorType", errorType.toString())
            .putProp("errorMsg", errMessage)
            .putProp("strategy", strategy)
            .putProp("netType", netType.toString())
            .send()

     //播放日志采集
        kotlin.runCatching {
            // The whole log step runs inside runCatching, so a failure while building or
            // serialising the model is swallowed after the trace event has already been sent.
            val model = PlayErrorModel().apply {
                this.trackId = trackId ?: -1
                this.albumId = albumId ?: -1
                this.errorType = errorType
                this.errMessage = errMessage
                this.playPath = playPath
                this.netType = netType.toString()
                this.from = 1
                // cause and message fall back to none when no throwable is given, and
                // Log.getStackTraceString returns an empty string for null.
                cause = e?.javaClass?.name ?: "none"
                message = e?.message ?: "none"
                trace = Log.getStackTraceString(e)
                // For any non-null e, the root is found, and a lone exception is its own root, so
                // the root fields then repeat cause, message and trace.
                getRootCause(e)?.let {
                    rootCause = it.javaClass.name
                    rootMessage = it.message ?: "none"
                    rootTrace = Log.getStackTraceString(it)
                }
                this.props = mapOf(
                    "strategy" to strategy
                )
            }
            val s = gson.toJson(model)
            android.util.Log.d("KidPlayError", s)
            // The same JSON goes to logcat under KidPlayError and to XmLogger under apm and
            // kidplayerror.
            XmLogger.log("apm", "kidplayerror", s)
        }
    }

 //支付失败埋点
    fun trackTradeError(tradeType :String,merchantOrderNo :String,tradeProductId :String ,errorMsg : String?){
        XmTraceApi.EventBuilder()
            .setMetaId(51955)
            .setServiceId("others")
            .putProp("merchantOrderNo", merchantOrderNo)
            .putProp("tradeProductId",tradeProductId)
            .putProp("tradeType", tradeType)
            .putProp("errorMsg", errorMsg)
            .send()

    }

    //非200 请求 or 请求异常  埋点
    fun trackRequestFailure(call: Call?, errorMsg: String?){
        // A null call reports nothing.
        if(call==null){return}
        val fullUrl = call.request().url.toString()
        // A HOST header, when present, replaces the host in the reported url, while requestHost
        // still carries the host parsed from the URL itself.
        val hostOverride = call.request().header("HOST")
        val reqHost = call.request()?.url?.host
        XmTraceApi.EventBuilder()
                .setMetaId(64186)
                .setServiceId("others")
                .putProp("url", buildRequestUrl(fullUrl, hostOverride))
                .putProp("requestHost",reqHost)
                .putProp("errorMsg", errorMsg)
                .putProp("c_type", if (fullUrl.contains("com")) "2" else "1")
                .putProp("status", "2") //1 非200 ；2 请求出错
                .send()
    }

    /**
     * Reports a completed but failed response, using the HTTP status message as errorMsg. It
     * shares the meta id of trackRequestFailure and is told apart by status 1 against 2, and a
     * null response reports nothing.
     */
    fun trackResponseError(response: Response?){
        if(response == null){return}
        val fullUrl = response.request.url.toString()
        val hostOverride = response.request.header("HOST")
        XmTraceApi.EventBuilder()
            .setMetaId(64186)
            .setServiceId("others")
            .putProp("url", buildRequestUrl(fullUrl, hostOverride))
            .putProp("errorMsg", response.message)
            .putProp("requestHost", response.request.url.host)
            .putProp("c_type", if (fullUrl.contains("com")) "2" else "1")
            .putProp("status", "1") //1 非200 ；2 请求出错
            .send()
    }

    fun trackAlbumTrackEvent(albumId: Long?, trackId: Long?, errorMsg: String?){
        XmTraceApi.EventBuilder()
            .setMetaId(61985)
            .setServiceId("others")
            .putProp("albumId", albumId?.toString() ?: "")
            .putProp("trackId", trackId?.toString() ?: "")
            .putProp("message", errorMsg)
            .send()

    }


    //错误信息 埋点
    fun trackErrorMessage(message : String) {
        XmTraceApi.EventBuilder()
            .setMetaId(51954)
            .setServiceId("others")
            .putProp("errorMsg", message)
            .send()
    }

    //网络请求异常 埋点
    fun trackNetworkError(errorInfo : NetworkExceptionInfo){

        // A null httpCode is sent as 0.
        XmTraceApi.EventBuilder()
            .setMetaId(51940)
            .setServiceId("others")
            .putProp("isRetry", if (errorInfo.isRetry) "1" else "0")
            .putProp("url", errorInfo.requestUrl)
            .putProp("httpCode", (errorInfo.httpCode ?: 0).toString())
            .putProp("errorMsg", errorInfo.message)
            .send()

    }

    /**
     * Walks the cause chain and returns the last link, so a→b→c returns c, a lone throwable
     * returns itself, and null returns null. The counter caps the walk: on the eleventh link it
     * returns that link even if it still has a cause, which also ends a cyclic chain.
     */
    fun getRootCause(throwable: Throwable?): Throwable? {
        var e = throwable
        var max = 0
        var r = throwable
        while (e != null) {
            val c = e.cause
            max++
            if (max > 10) {
                return e
            }
            r = e
            e = c
        }
        return r
    }

    fun buildRequestUrl(fullUrl: String?, hostOverride: String?): String {
        if (fullUrl.isNullOrBlank()) return ""
        val uri = Uri.parse(fullUrl)
        val scheme = uri.scheme
        val host = if (hostOverride.isNullOrEmpty()) uri.host else hostOverride
        val path = uri.path ?: ""
        return "$scheme://$host$path"
    }

    /**
     * is_success depends on httpCode alone, while requestState is 0 only when httpCode is 200 and
     * originResult is 0 or null. So httpCode 200 with originResult 5 gives is_success 1 but
     * requestState 1, and a null httpCode is sent as 0.
     */
    fun trackHttpResponse(url: String? , responseMessage :String? ,  httpCode : Int?, originResult :Int?){
        // net is null when detection throws, and errorType is then 0. It is 2 only when a network
        // was detected and is not none.
        val net = kotlin.runCatching { NetworkMonitor.getInstance(TingApplication.getAppContext()).detectNetwork() }.getOrNull()
        XmTraceApi.EventBuilder()
            .setMetaId(74057)
            .setServiceId("others")
            .putProp("is_success", if(httpCode == 200) "1" else "0")//是否请求成功
            .putProp("url",buildRequestUrl(url,null))//接口地址
            .putProp("errorMsg",responseMessage)
            .putProp("isRetry", "0")//是否重试

            .putProp("errorType", if (net != null && !net.isNone) "2" else "0")
            .putProp("httpCode",(httpCode ?:0).toString())//请求code码
            .putProp("requestState", if( httpCode == 200 && (originResult==0 || originResult==null))"0" else "1")//http_code非200或code非0为1，否则为0
            .putProp("c_type", if (url!=null && url.contains("com")) "2" else "1")
            .send()
    }


}
