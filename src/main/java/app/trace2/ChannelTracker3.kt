/*
 * Sends tracking events for the channel page, push notification taps and the download-app task
 * card, each built as one builder chain that ends in send().
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.DiversionBusinessBean

object ChannelTracker3 {

    fun trackChannelPageShow() {
        XmTraceApi.EventBuilder().setDataMeta(49257)
            .putProp("currPage", "channelPage")
            .send()
    }

//    推送点击埋点
    fun trackPushNotificationClick(pushId:String?,pushTitle:String?,pushContent:String?) {
        // Push fields are passed as they arrive, so a null id, title or content goes to putProp as
        // null rather than as text.
        XmTraceApi.EventBuilder().setMetaId(51789).setServiceId("others")
            .putProp("PushID",pushId)
            .putProp("PushTitle",pushTitle)
            .putProp("PushContent",pushContent)
            .send()
    }

//    任务卡片露出

    /**
     * 下载App 埋点
     */
    fun trackDownloadTaskPrizeShow(bean: DiversionBusinessBean) {
        // When downLoadApp is null, missionName and missionId become the text "null" through
        // toString(), while prizeName is passed as null itself.
        val downLoadApp = bean.downLoadApp
        XmTraceApi.EventBuilder()
                .setPageViewMeta(61732, "downloadTaskPrize")
                .putProp("taskName", downLoadApp?.missionName.toString()) //任务名字
                .putProp("taskId", downLoadApp?.missionId.toString()) //任务ID
                .putProp("prizeName", downLoadApp?.prizeName)
                .putProp("currPage", "downloadTaskPrize")
                .send()
    }

    fun trackChannelPageSlip() {
        XmTraceApi.EventBuilder().setMetaId(49256).setServiceId("slipPage")
            .putProp("currPage", "channelPage")
            .putProp("exploreType", "channelPage")
            .send()
    }

    /** Login guide of the channel page tapped / shown. */
    fun trackLoginGuideClick() = trackChannelPageShow()

    fun trackLoginGuideShow() = trackChannelPageSlip()
}
