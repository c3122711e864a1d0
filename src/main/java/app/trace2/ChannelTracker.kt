/*
 * Sends analytics events for the channel page, the scan-to-bind-device page and the companion-page
 * guide, most methods building one XmTraceApi EventBuilder with a fixed meta id, a service or
 * data-meta setting and string properties before calling send. The object keeps no state of its
 * own. The module methods derive the login and membership properties from an optional
 * AccountService. The bottom-player method reads, and may replace, the shared album play id held
 * by PlayStoreAccessor. Data errors go through XmLogger instead of the trace API, and the last
 * four methods are aliases that forward to methods above them.
 */
package app.trace2

import app.util4.LogUtil
import fennoren.AlbumPlayIdInfo
import fennoren.PlayStoreAccessor
import com.google.gson.JsonObject
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.util.UtilDeviceInit
import java.util.UUID

/**
 * 频道页埋点工具
 */
object ChannelTracker {

    /**
     * Maps an account to a membership label. A null account or vipType 0 gives the non-member
     * label, and vipType 1 or 6 gives the free-member label. Every other value, including
     * negatives or unlisted codes, gives the paid-member label, so vipType 2 yields 付费会员.
     */
    fun vipStatusLabel(account: Account?): String {
        if (account == null || account.vipType == 0) {
            return "非会员"
        }
        return if (account.vipType == 1 || account.vipType == 6) {
            "免费会员"
        } else {
            "付费会员"
        }
    }

    /**
     * Reports a module tap. A null url is sent as an empty string, while a null moduleTag is
     * passed through as is. loginState is 1 only when a service is given and reports a login, so a
     * null service reads as logged out with the non-member label.
     */
    fun trackModuleClick(url: String?, moduleTag: String?, accountService: AccountService?) {
        val vipType = vipStatusLabel(accountService?.currentAccount)
        LogUtil.instance.logDebug("event","点击")
        XmTraceApi.EventBuilder()
            .setDataMeta(45502)
            .putProp("toUrl", url ?: "")
            .putProp("moduleTag", moduleTag)
            .putProp(
                "loginState",
                if (accountService != null && accountService.hasLogin()) "1" else "0"
            )
            .putProp("currentVipState", vipType)
            .putProp("currPage", "channelPage")
            .send()
    }

    /**
     * Sends the same properties as trackModuleClick, but as a slipPage event built with setMetaId
     * and an extra exploreType. It writes no debug log line.
     */
    fun trackModuleSlip(url: String?, moduleTag: String?, accountService: AccountService?) {
        val vipType = vipStatusLabel(accountService?.currentAccount)
        XmTraceApi.EventBuilder()
            .setMetaId(45503)
            .setServiceId("slipPage")
            .putProp("toUrl", url ?: "")
            .putProp("moduleTag", moduleTag)
            .putProp(
                "loginState",
                if (accountService != null && accountService.hasLogin()) "1" else "0"
            )
            .putProp("currentVipState", vipType)
            .putProp("currPage", "channelPage")
            .putProp("exploreType", "channelPage")
            .send()
    }

    /**
     * Sends the caller's item under the others service and adds no currPage property.
     */
    fun trackItemEvent(item: String) {
        XmTraceApi.EventBuilder()
            .setMetaId(70912)
            .setServiceId("others")
            .putProp("item", item)
            .send()

    }

    //点击更换频道
    fun trackChannelClick() {
        XmTraceApi.EventBuilder()
            .setDataMeta(46212)
            .putProp("currPage", "channelPage")
            .send()
    }

    //滑动更换频道
    fun trackChannelSlipLog() {
        XmTraceApi.EventBuilder()
            .setMetaId(46213)
            .setServiceId("slipPage")
            .putProp("currPage", "channelPage")
            .send()
    }

    //频道页滑动埋点
    fun trackChannelPageSlip() {
        XmTraceApi.EventBuilder()
            .setMetaId(46211)
            .setServiceId("slipPage")
            .putProp("currPage", "channelPage")
            .send()
    }

    //埋点 tab切换
    fun trackTabClick(tabName: String) {
        XmTraceApi.EventBuilder()
            .setDataMeta(48842)
            .putProp("item", tabName)
            .putProp("currPage", "channelPage")
            .send()

    }

    //播放底部条埋点
    fun trackBottomPlayerClick(clickElement: String) {
        val albumPlayId = PlayStoreAccessor.getAlbumPlayIdInfo()
        // value may be null, which leaves id null and takes the branch below.
        var id = albumPlayId.value?.currentId

        // When no current id is set, a random UUID is stored as the new current id with an empty
        // second field. The event below sends that new id.
        if (id.isNullOrBlank()) {
            id = UUID.randomUUID().toString()
            albumPlayId.setValue(AlbumPlayIdInfo(id, ""))
        }
        // The id is logged after any replacement, so the log line and the event carry the same
        // value.
        LogUtil.instance.logDebug("home","-----trackBottomPlayerClick ${clickElement} albumPlayId ${id}")
        // itemName is always sent empty, and element carries the caller's click label.
        XmTraceApi.EventBuilder()
            .setDataMeta(33701)
            .putProp("itemName", "")
            .putProp("currPage", "channelPage")
            .putProp("element", clickElement)
            .putProp("albumPlayId", id)
            .send()
    }

    /**
     * Sends a bare event with only its meta id and service and no properties.
     */
    fun trackSimpleEvent() {

        XmTraceApi.EventBuilder()
            .setMetaId(51426)
            .setServiceId("others")
            .send()

    }

    //数据 异常 埋点
    fun logDataError(message: String) {
        // Unlike the trace methods, this writes through XmLogger, tagging the entry with method
        // data_error and logType loadPageCards beside the caller's message.
        val err = XmLogger.Builder.buildLog("TingKid", "TingKid")
            .put("method", "data_error")
            .put("logType", "loadPageCards")
            .put("msg", message)

        XmLogger.log(err)
    }

//统计加载失败
    fun trackLoadFailure(reason : String){
        XmTraceApi.EventBuilder()
            .setMetaId(51001)
            .setServiceId("others")
            .putProp("failReason", reason)
            .send()

    }

    fun trackDeviceInfo() {
        // Reads screen metrics from the application context, so TingApplication must already have
        // its instance set.
        val context =TingApplication.getInstance().applicationContext
        // The five metrics are packed into one JSON object and sent as a single message string,
        // not as separate event properties.
        var deviceInfo = JsonObject()
        val res = context.resources
        deviceInfo.addProperty("smallestScreenWidthDp",res.configuration.smallestScreenWidthDp)
        deviceInfo.addProperty("deviceSize",UtilDeviceInit.getScreenDiagonalInches(context))
        deviceInfo.addProperty("isLarge",UtilDeviceInit.isLargeScreenLayout(context))
        deviceInfo.addProperty("width",res.displayMetrics.widthPixels)
        deviceInfo.addProperty("height",res.displayMetrics.heightPixels)

        XmTraceApi.EventBuilder()
            .setMetaId(73648)
            .setServiceId("others")
            .putProp("message", deviceInfo.toString())
            .send()

    }

    // 扫码绑设备 页面埋点
    fun trackScanQrShow(){
        // setPageViewMeta takes the page name alongside the id, and that name matches the currPage
        // value.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(67544,"ScanQR")
            .putProp("currPage", "ScanQR")
            .send()
    }
// 扫码绑设备 滑动埋点
    fun trackScanQrDevice(snCode: String, msg: String?){
        // msg may be null and is passed through as is, and exploreType is fixed at 1 for this slip
        // event.
        XmTraceApi.EventBuilder().setMetaId(67547).setServiceId("slipPage")
            .putProp("deviceID", snCode)
            .putProp("message", msg)
            .putProp("currPage", "ScanQR")
            .putProp("exploreType","1")
            .send()
    }



    //陪伴页引导埋点
    fun trackGuideShow(guideType :String){
        XmTraceApi.EventBuilder()
            .setDataMeta(49629)
            .putProp("guideType", guideType)
            .putProp("currPage", "channelPage")
            .putProp("item", "陪伴页")
            .send()
    }

    //陪伴页引导滑动埋点
    fun trackGuideSlip(guideType: String) {
        XmTraceApi.EventBuilder()
            .setMetaId(49630)
            .setServiceId("slipPage")
            .putProp("guideType", guideType)
            .putProp("item", "陪伴页")
            .putProp("currPage", "channelPage")
            .send()
    }

    // ---- Names MainFragment reports by ----

    /** Accompany-page guide tapped / shown. */
    fun trackAccompanyGuideClick(guideType: String) = trackGuideShow(guideType)

    fun trackAccompanyGuideShow(guideType: String) = trackGuideSlip(guideType)

    /**
     * Floating-entry taps reuse the module-click event, so they carry the same meta id and
     * properties.
     */
    fun trackFloatingClick(url: String?, moduleTag: String?, accountService: AccountService?) =
        trackModuleClick(url, moduleTag, accountService)

    fun trackScan() = trackScanQrShow()
}
