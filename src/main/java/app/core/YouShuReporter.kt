/*
 * Builds JSON strings from startup and playback timings held in lazily created models, and sends
 * strings to the "apm" logger on a dedicated background thread. Callers fill a model obtained from
 * a get*Model method, then call the matching build* method. That method returns "" when data is
 * missing or out of bounds; otherwise it resets the model to null, so the next measurement starts
 * from a fresh instance. The result is passed to sendYouShuMessage, which drops empty content. The
 * page trace and page load builders use no shared state.
 */
package app.core

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.google.gson.JsonObject
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.exception.common.NetworkAbnormally
import com.ximalaya.ting.kid.service.YouShuPageLoadModel
import com.ximalaya.ting.kid.service.YouShuPageModel
import com.ximalaya.ting.kid.service.YouShuPlayerTimeModel
import com.ximalaya.ting.kid.service.YouShuStartupModel
import app.network.NetworkUtil
import app.util2.PreferenceStore
import app.util4.LogUtil

object YouShuReporter {

    /**
     * Started when the object is first initialised; every message is logged in order on this one
     * thread.
     */
    private val handleThread: HandlerThread = HandlerThread("YouShu").apply { start() }
    private val handler: Handler = object : Handler(handleThread.looper) {
        // Reads the two bundle keys written by sendYouShuMessage, with "" for a missing key. Any
        // Throwable from logging is printed instead of leaving handleMessage.
        override fun handleMessage(msg: Message) {
            try {
                logApm(msg.data.getString("subTypeName", ""), msg.data.getString("content", ""))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Set to null after buildStartupContent produces a result; getStartupModel recreates it on the
     * next call.
     */
    private var sStartupModel: YouShuStartupModel? = null

    private var sPlayerTimeModel: YouShuPlayerTimeModel? = null

    /**
     * Kept apart from sPlayerTimeModel, so the two player timings fill and reset independently.
     */
    private var sSecondPlayerTimeModel: YouShuPlayerTimeModel? = null

    /**
     * eventTime is the cost time of both the trace and its node; content is the error info.
     */
    fun buildPageTrace(traceName: String, nodeName: String, eventTime: Long?, content: String?): String {
        return YouShuPageModel(
            traceName = traceName,
            nodeCostTime = eventTime,
            nodeName = nodeName,
            traceCostTime = eventTime,
            errorInfo = content
        ).getTranceContent()
    }

    /**
     * Same as buildPageTrace, plus params passed as the model's props.
     */
    fun buildPageTraceWithMap(traceName: String, nodeName: String, eventTime: Long?, content: String?, params: Map<String, String>?): String {
        return YouShuPageModel(
            traceName = traceName,
            nodeCostTime = eventTime,
            nodeName = nodeName,
            traceCostTime = eventTime,
            errorInfo = content,
            props = params
        ).getTranceContent()
    }

    /**
     * The result code is 0 on success. It is -2 when the network is connected and the error is not
     * NetworkAbnormally, and -1 otherwise. For example, success=false, connected and t=null give
     * -2, with an empty message.
     */
    fun buildPageLoad(pageName: String, success: Boolean?, t: Throwable?): YouShuPageLoadModel {
        val result: Int = if (success == true) {
            0
        } else if (NetworkUtil.isConnected(TingApplication.getAppContext()) && t !is NetworkAbnormally) {
            -2
        } else {
            -1
        }
        return YouShuPageLoadModel(pageName, result, t?.message ?: "")
    }

    fun buildPlayerTimeContent(): String {
        val playerTimeListener = getPlayerTimeModel()
        // A zero schedule time means no playback was recorded; the model is then left as is rather
        // than reset.
        if (playerTimeListener.trackScheduleTime == 0L) {
            return ""
        }
        // startType is "1" when a play-page-show time was recorded, otherwise "2".
        val startFromPageShow = playerTimeListener.playPageShow != 0L
        // Example: schedule 1000, data loaded 1300 and playing 1800 give totalTime 800,
        // trackInfoRequestTime 300 and firstFrameTime 500.
        val totalTime = playerTimeListener.playPlayingMedia - playerTimeListener.trackScheduleTime
        val trackInfoRequestTime = playerTimeListener.playDataSourcesLoaded - playerTimeListener.trackScheduleTime
        val firstFrameTime = playerTimeListener.playPlayingMedia - playerTimeListener.playDataSourcesLoaded
        val abTestValue = PreferenceStore.getMmkv().getString("item_ab_fix_403_error", "none") ?: "none"
        // Becomes null if getNetworkType throws, and is then written as the string "null".
        val netType = runCatching { NetworkUtil.getNetworkType(TingApplication.getAppContext()) }.getOrNull()
        val result = JsonObject()
        result.addProperty("totalTime", totalTime)
        result.addProperty("startType", (if (startFromPageShow) "1" else "2"))
        result.addProperty("trackInfoRequestTime", trackInfoRequestTime)
        result.addProperty("firstFrameTime", firstFrameTime)
        result.addProperty("trackId", playerTimeListener.trackId)
        result.addProperty("isFree", playerTimeListener.isFree)
        result.addProperty("playType", "2")
        result.addProperty("strategy", abTestValue)
        result.addProperty("netType", netType.toString())
        sPlayerTimeModel = null
        return result.toString()
    }

    /**
     * Mirrors buildPlayerTimeContent but reads and resets the second player model.
     */
    fun buildBackupPlayerTimeContent(): String {
        val model = getSecondPlayerTimeModel()
        if (model.trackScheduleTime == 0L) {
            return ""
        }
        val startFromPageShow = model.playPageShow != 0L
        val totalTime = model.playPlayingMedia - model.trackScheduleTime
        val trackInfoRequestTime = model.playDataSourcesLoaded - model.trackScheduleTime
        val firstFrameTime = model.playPlayingMedia - model.playDataSourcesLoaded
        val schema = PreferenceStore.getMmkv().getString("item_ab_fix_403_error", "none") ?: "none"
        val netType = runCatching { NetworkUtil.getNetworkType(TingApplication.getAppContext()) }.getOrNull()

        val json = JsonObject()
        json.addProperty("totalTime", totalTime)
        json.addProperty("startType", if (startFromPageShow) "1" else "2")
        json.addProperty("trackInfoRequestTime", trackInfoRequestTime)
        json.addProperty("firstFrameTime", firstFrameTime)
        json.addProperty("trackId", model.trackId)
        json.addProperty("isFree", model.isFree)
        json.addProperty("playType", "2")
        json.addProperty("strategy", schema)
        json.addProperty("netType", "$netType")
        sSecondPlayerTimeModel = null
        return json.toString()
    }

    /**
     * Returns the same instance on every call until buildPlayerTimeContent resets it.
     */
    fun getPlayerTimeModel(): YouShuPlayerTimeModel {
        if (sPlayerTimeModel == null) {
            sPlayerTimeModel = YouShuPlayerTimeModel()
        }
        return sPlayerTimeModel!!
    }

    fun getSecondPlayerTimeModel(): YouShuPlayerTimeModel {
        if (sSecondPlayerTimeModel == null) {
            sSecondPlayerTimeModel = YouShuPlayerTimeModel()
        }
        return sSecondPlayerTimeModel!!
    }

    fun buildStartupContent(): String {
        val model = getStartupModel()
        LogUtil.logDebug("YouShuService", "getYouShuStartupContent model $model")
        // span runs from systemStart to homepageShow and is reported unadjusted as totalTime.
        val span = (model.homepageShow - model.systemStart)
        // Drops the sample when systemStart is below 100000 or span exceeds 20000; in every
        // rejected case the model is not reset.
        if (model.systemStart < 100000L || span > 20000L) {
            return ""
        }
        var elapsed = span
        val curPage = TingApplication.getInstance().getTopActivity()
        // Leave out the time taken by the video splash
        if (curPage is MainActivity && curPage.isVideoSplashEnabled) {
            elapsed -= 2000
        }
        // Example: span 9000 with the video splash becomes 7000 and is kept; without the splash it
        // is dropped.
        if (elapsed >= 8000) {
            return ""
        }
        // Only API levels above 25 report; this is checked after the timing bounds.
        if (Build.VERSION.SDK_INT <= 25) {
            return ""
        }
        val json = JsonObject()
        json.addProperty("startTime", model.systemStart)
        json.addProperty("startUpType", 1)
        json.addProperty("applicationStartCost", model.applicationEnd - model.applicationStart)
        // totalStartCost is the splash-adjusted elapsed time, while firstActivityStartCost and
        // applicationStartCost come straight from the model's timestamps.
        json.addProperty("totalStartCost", elapsed)
        json.addProperty("firstActivityStartCost", model.firstPageShow - model.systemStart)
        json.addProperty("totalTime", span)
        LogUtil.logDebug("YouShuService", "getYouShuStartupContent json $json")
        sStartupModel = null
        return json.toString()
    }

    fun getStartupModel(): YouShuStartupModel {
        if (sStartupModel == null) {
            sStartupModel = YouShuStartupModel()
        }
        return sStartupModel!!
    }

    /**
     * Empty content is dropped here, so a "" result from any build method can be passed in
     * directly.
     */
    fun sendYouShuMessage(subType: String, content: String) {
        LogUtil.logDebug("YouShuService", "----send subType $subType content $content")
        if (content.isEmpty()) {
            return
        }
        handler.obtainMessage().apply {
            data = Bundle().apply {
                putString("subTypeName", subType)
                putString("content", content)
            }
        }.sendToTarget()
    }

    fun logApm(subTypeName: String, content: String) {
        // Nothing is written while application logging is disabled.
        if (!TingApplication.isLogDisabled()) {
            XmLogger.log("apm", subTypeName, content)
        }
    }
}
