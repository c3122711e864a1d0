/*
 * Reports anti-addiction events through EventBuilder, each one sent at once with send().
 * trackAntiAddictionInfo parses a JSON message into AntiAddictionData and reports it only when its
 * playingDuration is present and differs from lastPlayingDuration, which is the one piece of state
 * shared between calls. The other methods send fixed screen and settings-page events.
 */
package app.trace2

import device.DeviceUtil
import app.util4.JsonUtil
import app.util4.LogUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.xmplayeradapter.manager.AntiAddictionData

/**
 * 防沉迷相关埋点
 */
object AntiAddictionTracker {

    //上一次发送的播放时长
    @JvmField
    var lastPlayingDuration: Int = 0



    fun trackAntiAddictionInfo(message: String, back: Boolean) {
        var errorMsg: AntiAddictionData? = null
        try {
            val antiAddictionData =
                JsonUtil.fromJson(message, AntiAddictionData::class.java)
            errorMsg = antiAddictionData
        } catch (e: Throwable) {
            // 解析失败时不上报
        }
        // A thrown parse error and a null parse result both end here, and nothing is sent.
        if (errorMsg == null) {
            return
        }
        LogUtil.logDebug("TrackAntiAddictionEvent", "trackAntiAddictionInfo msg = $message data = $errorMsg")
        val playingDuration = errorMsg.playingDuration
        // 播放时长为空或与上次相同时不上报
        if (playingDuration == null || playingDuration == lastPlayingDuration) {
            return;
        }


        // The duration is stored before the event is sent. After 30 is reported, another message
        // with 30 is dropped by the check above, while 45 would be sent.
        errorMsg.playingDuration?.let {
            lastPlayingDuration = it
        }
        LogUtil.logDebug("TrackAntiAddictionEvent", "trackAntiAddictionInfo 2222")
        // When back is true, c_message is "冷启动触发"; when false, it is "前后台切换触发". The other fields
        // go through string templates, so a null field is sent as the text "null".
        val exitDuration = EventBuilder().setMetaId(53758).putProp("trackUid",  "${errorMsg.unlockUids}").putProp("duration", "${errorMsg.playingDuration}").putProp("limit", "${errorMsg.playingDurationLimit}").putProp("c_message", if (back) "冷启动触发" else "前后台切换触发").setServiceId("others")
        exitDuration.send()
    }

    fun trackScreenUnlock() {
        val exitDuration = EventBuilder().setMetaId(46073).setServiceId("others")
        exitDuration.send()
    }

    fun trackScreenState() {
        val isScreenOpen = DeviceUtil.isScreenOn(TingApplication.getAppContext())
        val exitDurationBackground = EventBuilder().setMetaId(46074).setServiceId("others").putProp("triggerForm", if (DeviceUtil.isScreenOn(TingApplication.getAppContext())) "开屏触发" else "闭屏触发")
        exitDurationBackground.send()
    }

    fun trackDurationSettingPage() {
        var exitShow = EventBuilder().setDataMeta(46070).putProp("currPage", "durationSettingPage")
        exitShow.send()
    }



}
