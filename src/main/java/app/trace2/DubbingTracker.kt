/*
 * Reports analytics events for the dubbing pages. Each call builds one XmTraceApi.EventBuilder,
 * sets an event id and a fixed set of string properties, then sends it at once. Click events use
 * setClickMeta. Most slide or exposure events use setMetaId with service id "slipPage". Dialogs
 * use "dialogView" or "dialogClick", and page enter and exit use setPageViewMeta and
 * setPageExitMeta. Many methods read ids, names and status labels from a DubbingDetailsInfo, and
 * most of those return without sending when it is null. No state is kept, so calls can come in any
 * order. The functions at the end give the screens' own names to these event methods, sometimes
 * adding a fixed button name or page.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.MySegmentWorkBean

/**
 * Singleton with no fields: every method makes a fresh builder and sends it before returning, so
 * nothing carries over from one call to the next.
 */
object DubbingTracker {

    /**
     * 剧集详情页浏览事件上报
     * @param isEpisodeDetail 为 true 时上报 63059，否则上报 63057
     */
    fun trackEpisodeDetailView(isEpisodeDetail: Boolean) {

        // Only the click id changes with the flag; currPage stays ipShowEpisodeDetailPage in both
        // cases. trackRankRuleClick below forwards here unchanged.
        XmTraceApi.EventBuilder()
            .setClickMeta(if (isEpisodeDetail) 63059 else 63057)
            .putProp("currPage", "ipShowEpisodeDetailPage")
            .send()

    }

    /**
     * 作品播放页 上榜状态按钮点击
     * 62710
     * @param dubbingDetailsInfo 作品信息
     * @param ipShowEpisodeId 集id
     * @param buttonName 按钮名称
     */
    fun trackRankStatusClick(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long, buttonName: String) {
        // A null info sends nothing, because every property below is read from it;
        // trackContentResource relies on this guard, since it forwards a null info here.
        if (dubbingDetailsInfo == null) return
        // 未录音时上榜状态未知
        val isUserInList = if (dubbingDetailsInfo.currentUserDubbingInfo?.hasDubbing == true) {
            // Trace: hasDubbing true and onRankList true gives "已上榜"; hasDubbing true with
            // onRankList false or null gives "未上榜"; hasDubbing false or null, or a null
            // currentUserDubbingInfo, takes the else branch, "未知".
            if (dubbingDetailsInfo.currentUserDubbingInfo?.onRankList == true) "已上榜" else "未上榜"
        } else {
            "未知"
        }
        // buttonName is sent as the caller gave it; only isUserInList is derived in this method.
        XmTraceApi.EventBuilder()
            .setClickMeta(62710)
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("buttonName", buttonName)
            .putProp("isUserInList", isUserInList)
            .putProp("currPage", "ipShowWorkPlayPage")
            .send()

    }

    /**
     * 作品播放页 上榜状态按钮滑动
     * 62711
     * @param dubbingDetailsInfo 作品信息
     * @param ipShowEpisodeId 集id
     */
    fun trackRankShareSlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long) {
        // Same null guard as trackRankStatusClick: no info means no event.
        if (dubbingDetailsInfo == null) return
        // 未录音时上榜状态未知
        val isUserInList = if (dubbingDetailsInfo.currentUserDubbingInfo?.hasDubbing == true) {
            // Same three-way label as in trackRankStatusClick; a change to the list rule has to be
            // made in both places to keep tap and exposure consistent.
            if (dubbingDetailsInfo.currentUserDubbingInfo?.onRankList == true) "已上榜" else "未上榜"
        } else {
            "未知"
        }
        // The label depends on hasDubbing alone, the same rule trackContentResource uses. Tap and
        // exposure of the slot therefore report the same buttonName, e.g. hasDubbing true gives
        // "去分享".
        val buttonName = if (dubbingDetailsInfo.currentUserDubbingInfo?.hasDubbing == true) "去分享" else "开始录音"
        // Exposure uses setMetaId plus service id "slipPage" rather than setClickMeta; exploreType
        // repeats the page name.
        XmTraceApi.EventBuilder()
            .setMetaId(62711)
            .setServiceId("slipPage")
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("buttonName", buttonName)
            .putProp("isUserInList", isUserInList)
            .putProp("currPage", "ipShowWorkPlayPage")
            .putProp("exploreType", "ipShowWorkPlayPage")
            .send()

    }


    /**
     * 剧集作品点击上报
     * @param item 剧集信息Bean
     * @param buttonName 上报点码操作描述
     * @param currPage    页面来源
     */
    fun trackSegmentClick(currPage: String, buttonName: String, item: MySegmentWorkBean) {
        // ipShowEpisodeId is filled from segmentId and ipShowWorkId from segmentWorkId, each sent
        // as a decimal string, e.g. 1203 becomes "1203".
        XmTraceApi.EventBuilder()
            .setClickMeta(62683)
            .putProp("ipShowEpisodeId", item.segmentId.toString())
            .putProp("buttonName", buttonName)
            .putProp("currPage", currPage)
            .putProp("ipShowWorkId", item.segmentWorkId.toString())
            .send()
    }


    /**
     * 剧集作品滑动上报
     * @param item 剧集信息Bean
     * @param buttonName 上报点码操作描述
     * @param currPage    页面来源
     */
    fun trackSegmentSlip(currPage: String, buttonName: String, item: MySegmentWorkBean) {
        // Exposure twin of trackSegmentClick, using id 62684 and service "slipPage". Its property
        // keys are the same, so both events can be read with one set of keys.
        XmTraceApi.EventBuilder()
            .setMetaId(62684)
            .setServiceId("slipPage")
            .putProp("ipShowEpisodeId", item.segmentId.toString())
            .putProp("buttonName", buttonName)
            .putProp("currPage", currPage)
            .putProp("ipShowWorkId", item.segmentWorkId.toString())
            .send()
    }


    /**
     * 弹窗展示事件上报
     * @param currPage    页面来源
     * @param ipId ip id
     * @param ipName ip 名字
     * @param pageType 模块名
     */
    fun trackDialogView(
        currPage: String?,
        ipId: Long? = null,
        ipName: String? = null,
        pageType: String? = null
    ) {
        // Every argument except currPage defaults to null and is passed to putProp as given. The
        // share-panel functions that pass only currPage therefore send ipId, ipName and PageType
        // as null. The key "PageType" starts with a capital letter, unlike the other keys.
        XmTraceApi.EventBuilder()
            .setMetaId(62712)
            .setServiceId("dialogView")
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("PageType", pageType)
            .putProp("currPage", currPage)
            .send()
    }

    /**
     * 错误上报
     * sceneType 场景类型
     * state  状态
     * url  失败接口
     * errorMsg 错误文案提示
     */
    fun trackSceneError(sceneType: String, status: String, url: String? = null, errorMsg: String? = null) {

        // Uses service id "slipPage" and always names ipShowWorkPlayPage as the page, whatever
        // scene failed. The status argument is sent under the key "state". trackEvent forwards
        // here with url set to null.
        XmTraceApi.EventBuilder()
            .setMetaId(63355)
            .setServiceId("slipPage")
            .putProp("errorMsg", errorMsg)
            .putProp("state", status)
            .putProp("url", url)
            .putProp("currPage", "ipShowWorkPlayPage")
            .putProp("exploreType", "")
            .putProp("sceneType", sceneType)
            .send()
    }


    /**
     * 弹窗响应事件上报
     * @param currPage    页面来源
     * @param ipId ip id
     * @param ipName ip 名字
     * @param pageType 模块名
     * @param buttonName  按钮名称
     */
    fun trackDialogClick(
        currPage: String?, buttonName: String,
        ipId: Long? = null,
        ipName: String? = null,
        pageType: String? = null
    ) {
        // Click counterpart of trackDialogView (62714, service "dialogClick"). buttonName is
        // required here, and the share functions below pass the chosen channel in it.
        XmTraceApi.EventBuilder()
            .setMetaId(62714)
            .setServiceId("dialogClick")
            .putProp("buttonName", buttonName)
            .putProp("currPage", currPage)
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("PageType", pageType)
            .send()
    }

    /**
     * 周期榜滑动上报，仅在周期榜开关为 on 时上报
     * @param dubbingInfo 剧集信息
     * @param isOpen 为 true 时上报 63060，否则上报 63058
     */
    fun trackCycleRankSlip(dubbingInfo: DubbingDetailsInfo?, isOpen: Boolean) {

        // The safe calls turn a null info or a null cycleRankModel into null, which is not "on",
        // so nothing is sent. The comparison is exact and case-sensitive, so "ON" also sends
        // nothing.
        if (dubbingInfo?.cycleRankModel?.cycleRankSwitch == "on") {
            // isOpen picks the id, true giving 63060 and false 63058; currPage is fixed to
            // ipShowEpisodeDetailPage.
            XmTraceApi.EventBuilder()
                .setMetaId(if (isOpen) 63060 else 63058)
                .setServiceId("slipPage")
                .putProp("currPage", "ipShowEpisodeDetailPage")
                .send()
        }
    }


    /**
     * 作品列表进入
     * 62686
     */
    fun trackWorkListEnter(ipId: Long, ipName: String) {
        // setPageViewMeta takes the page name as well as the id, and the same name is repeated in
        // currPage.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(62686, "ipShowWorkListPage")
            .putProp("ipName", ipName)
            .putProp("ipId", ipId.toString())
            .putProp("currPage", "ipShowWorkListPage")
            .send()
    }

    /**
     * 作品列表退出
     * 62687
     */
    fun trackWorkListShow(ipId: Long, ipName: String) {
        // Whatever the method name suggests, this sends page-exit event 62687 for
        // ipShowWorkListPage via setPageExitMeta.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(62687)
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowWorkListPage")
            .send()
    }

    /**
     * 作品浏览
     * 62688
     */
    fun trackWorkListView(ipId: Long, ipName: String) {
        // Needs a non-null ipId and ipName, unlike trackWorkListOpen, which accepts nulls for the
        // same page.
        XmTraceApi.EventBuilder()
            .setClickMeta(62688)
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowWorkListPage")
            .send()
    }

    /**
     * 作品浏览滑动
     * 62689
     */
    fun trackWorkListViewSlip(ipId: Long, ipName: String) {
        // Exposure twin of trackWorkListView with the same keys, plus exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62689)
            .setServiceId("slipPage")
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowWorkListPage")
            .putProp("exploreType", "ipShowWorkListPage")
            .send()
    }

    /**
     * 作品列表按钮事件上报
     * 62690
     */
    fun trackWorkListButton(ipId: Long, ipName: String, ipShowEpisodeId: Long, buttonName: String) {

        // The episode id is a required Long and is sent as its decimal string; buttonName is sent
        // as given.
        XmTraceApi.EventBuilder()
            .setClickMeta(62690)
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("buttonName", buttonName)
            .putProp("currPage", "ipShowWorkListPage")
            .send()
    }

    /**
     * 作品列表容器打开
     * 63907
     */
    fun trackWorkListOpen(ipId: Long?, ipName: String?) {
        // The nullable ids go through ?.toString(), so a missing ipId reaches putProp as null
        // rather than as text.
        XmTraceApi.EventBuilder()
            .setClickMeta(63907)
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowWorkListPage")
            .send()
    }

    /**
     * 作品列表按钮滑动
     * 62691
     */
    fun trackWorkListButtonSlip(ipId: Long, ipName: String, ipShowEpisodeId: Long, buttonName: String) {

        // Exposure twin of trackWorkListButton (62691): same arguments and keys, plus exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62691)
            .setServiceId("slipPage")
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("buttonName", buttonName)
            .putProp("currPage", "ipShowWorkListPage")
            .putProp("exploreType", "ipShowWorkListPage")
            .send()
    }

    /**
     * 作品列表容器打开 滑动
     * 63908
     */
    fun trackWorkListOpenSlip(ipId: Long?, ipName: String?) {
        // Unlike the other slide events for the work list, this one sends no exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(63908)
            .setServiceId("slipPage")
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowWorkListPage")
            .send()
    }

    /**
     * 作品列表专辑点击
     * 63166
     */
    fun trackWorkListAlbumClick(ipId: Long, ipName: String, buttonName: String, albumId: Long? = null, albumTitle: String? = null) {
        // buttonName is sent twice, under "item" and under "buttonName". trackWorkMoreClick calls
        // this with no album arguments, so albumId and albumTitle keep their null defaults.
        XmTraceApi.EventBuilder()
            .setClickMeta(63166)
            .putProp("ipName", ipName)
            .putProp("ipId", ipId.toString())
            .putProp("albumId", albumId.toString())
            .putProp("albumTitle", albumTitle)
            .putProp("item", buttonName)
            .putProp("currPage", "ipShowWorkListPage")
            .putProp("buttonName", buttonName)
            .send()
    }

    /**
     * 作品列表专辑滑动
     * 63167
     */
    fun trackWorkListAlbumSlip(ipId: Long, ipName: String, buttonName: String, albumId: Long? = null, albumTitle: String? = null) {
        // Matches trackWorkListAlbumClick except for id 63167, service "slipPage" and the missing
        // "item" key.
        XmTraceApi.EventBuilder()
            .setMetaId(63167)
            .setServiceId("slipPage")
            .putProp("ipName", ipName)
            .putProp("ipId", ipId.toString())
            .putProp("albumId", albumId.toString())
            .putProp("albumTitle", albumTitle)
            .putProp("currPage", "ipShowWorkListPage")
            .putProp("buttonName", buttonName)
            .send()
    }

    /**
     * 作品详情容器打开
     * 63909
     */
    fun trackWorkDetailOpen(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) {
        // Container-open click for the detail page; all three ids may be null and are then passed
        // to putProp as null.
        XmTraceApi.EventBuilder()
            .setClickMeta(63909)
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("currPage", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品详情容器打开 滑动
     * 63910
     */
    fun trackWorkDetailOpenSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) {
        // Exposure twin of trackWorkDetailOpen, with the same keys and page.
        XmTraceApi.EventBuilder()
            .setMetaId(63910)
            .setServiceId("slipPage")
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("currPage", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品播放容器打开
     * 63911
     */
    fun trackWorkPlayOpen(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?, ipShowWorkId: Long?, isUserWorkDetail: Boolean?) {
        // Only true gives "主态"; false and null both give "客态".
        XmTraceApi.EventBuilder()
            .setClickMeta(63911)
            .putProp("ipShowWorkId", ipShowWorkId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("ipName", ipName)
            .putProp("ipId", ipId?.toString())
            .putProp("PageType", if (isUserWorkDetail == true) "主态" else "客态")
            .putProp("currPage", "ipShowWorkPlayPage")
            .send()
    }

    /**
     * 作品播放容器打开 滑动
     * 63912
     */
    fun trackWorkPlayOpenSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?, ipShowWorkId: Long?, isUserWorkDetail: Boolean) {
        // Here the flag is a non-null Boolean, so the caller has to decide between owner and guest
        // view before calling.
        XmTraceApi.EventBuilder()
            .setMetaId(63912)
            .setServiceId("slipPage")
            .putProp("ipShowWorkId", ipShowWorkId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("ipName", ipName)
            .putProp("ipId", ipId?.toString())
            .putProp("PageType", if (isUserWorkDetail) "主态" else "客态")
            .putProp("currPage", "ipShowWorkPlayPage")
            .send()
    }

    /**
     * 剧集 others 事件
     * 62624
     */
    fun trackEpisodeRecordOther(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) {
        // Uses service id "others" and sends no currPage, unlike the other events for the record
        // page.
        XmTraceApi.EventBuilder()
            .setMetaId(62624)
            .setServiceId("others")
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .send()
    }

    /**
     * 剧集录音页
     * 62615
     */
    fun trackEpisodeRecordButton(ipId: Long?, ipName: String?, buttonName: String? = "") {
        // trackDubbingClick reorders its arguments into (ipId, ipName, buttonName) before it
        // reaches this method.
        XmTraceApi.EventBuilder()
            .setClickMeta(62615)
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("buttonName", buttonName)
            .putProp("currPage", "ipShowEpisodeRecordPage")
            .send()
    }

    /**
     * 剧集进入页
     * 62613
     */
    fun trackEpisodeRecordEnter(ipId: Long, ipName: String?) {
        // Page-view event for ipShowEpisodeRecordPage. ipId is required here, while the exit event
        // trackEpisodeRecordView accepts a null id.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(62613, "ipShowEpisodeRecordPage")
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowEpisodeRecordPage")
            .send()
    }

    /**
     * 剧集录音页退出
     * 62614
     * @param ipId ip id
     * @param ipName name
     */
    fun trackEpisodeRecordView(ipId: Long?, ipName: String?) {

        // A null ipName is replaced by "" before sending, while a null ipId reaches putProp as
        // null.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(62614)
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName ?: "")
            .putProp("currPage", "ipShowEpisodeRecordPage")
            .send()
    }

    /**
     * 剧集列表滑动
     * 62617
     */
    fun trackEpisodeRecordSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) {
        // roleName is a fixed literal here rather than a parameter, so role slides sent through
        // trackRoleRecordSlip carry no role chosen by the caller.
        XmTraceApi.EventBuilder()
            .setMetaId(62617)
            .setServiceId("slipPage")
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("roleName", "")
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowEpisodeRecordPage")
            .putProp("exploreType", "ipShowEpisodeRecordPage")
            .send()
    }

    /**
     * 剧集角色录音点击
     * 62616
     * @param ipId ip id
     * @param ipName ip名字
     * @param ipShowEpisodeId 集id
     * @param roleName 角色名字
     */
    fun trackRoleRecordClick(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?, roleName: String?) {
        // roleName is sent as given and may be null; the episode id goes through ?.toString().
        XmTraceApi.EventBuilder()
            .setClickMeta(62616)
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("roleName", roleName)
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowEpisodeRecordPage")
            .send()
    }

    /**
     * 录音环节进入页
     * 62619
     * @param ipId dub ip id
     * @param ipName ip名字
     * @param isUserRecord 是否是用户录的当前id
     * @param ipShowEpisodeId 集id
     * @param ipShowStageId 环节id
     */
    fun trackStageRecordEnter(ipId: Long?, ipName: String?, isUserRecord: Boolean, ipShowEpisodeId: Long?, ipShowStageId: Long?) {
        // isUserRecord maps true to "是" and false to "否". The page name ipShowRecordStage goes
        // both to setPageViewMeta and to currPage.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(62619, "ipShowRecordStage")
            .putProp("isUserRecord", if (isUserRecord) "是" else "否")
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("ipShowStageId", ipShowStageId?.toString())
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowRecordStage")
            .send()
    }

    /**
     * 页面浏览
     * 62621
     * @param ipId ip id
     * @param ipName ip名字
     * @param ipShowEpisodeId 集id
     * @param ipShowStageId  环节id
     */
    fun trackStageRecordView(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?, ipShowStageId: Long?) {
        // Uses setClickMeta with id 62621 and the same keys as trackStageViewSlip, minus
        // exploreType.
        XmTraceApi.EventBuilder()
            .setClickMeta(62621)
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("ipShowStageId", ipShowStageId?.toString())
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowRecordStage")
            .send()
    }

    /**
     * 环节体验滑动
     * 62622
     * @param ipId dub ip id
     * @param ipName ip名字
     * @param ipShowEpisodeId 集id
     * @param ipShowStageId 环节id
     */
    fun trackStageViewSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?, ipShowStageId: Long?) {
        // Exposure twin of trackStageRecordView (62622), adding exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62622)
            .setServiceId("slipPage")
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("ipShowStageId", ipShowStageId?.toString())
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowRecordStage")
            .putProp("exploreType", "ipShowRecordStage")
            .send()
    }

    /**
     * 环节点击事件
     * 62623
     * @param ipId ip id
     * @param ipName ip名字
     * @param ipShowEpisodeId 集id
     * @param ipShowStageId 环节id
     * @param btnName 点击按钮名字
     */
    fun trackRecordStageButton(ipId: Long?, ipName: String?, btnName: String?, ipShowEpisodeId: Long?, ipShowStageId: Long?) {
        // trackRecordStageButton (62623) and trackStageRecordButton (62625) take the same
        // arguments and send the same keys; only the id differs, so choose by the event id you
        // want.
        XmTraceApi.EventBuilder()
            .setClickMeta(62623)
            .putProp("buttonName", btnName)
            .putProp("ipShowStageId", ipShowStageId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowRecordStage")
            .send()
    }
    /**
     * 环节点击事件
     * 62625
     * @param ipId ip id
     * @param ipName ip名字
     * @param ipShowEpisodeId 集id
     * @param ipShowStageId 环节id
     * @param btnName 点击按钮名字
     */
    fun trackStageRecordButton(ipId: Long?, ipName: String?, btnName: String?, ipShowEpisodeId: Long?, ipShowStageId: Long?) {
        // The arguments run (ipId, ipName, btnName, episode, stage). The two trailing Long? ids
        // have the same type, so swapping them would still compile.
        XmTraceApi.EventBuilder()
            .setClickMeta(62625)
            .putProp("ipShowStageId", ipShowStageId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("buttonName", btnName)
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowRecordStage")
            .send()
    }

    /**
     * 环节上报滑动
     * 62626
     * @param ipId ip id
     * @param ipName ip名字
     * @param ipShowEpisodeId 集id
     * @param ipShowStageId 环节id
     * @param btnName 点击按钮名字
     */
    fun trackStageRecordSlip(ipId: Long?, ipName: String?, btnName: String?, ipShowEpisodeId: Long?, ipShowStageId: Long?) {
        // Exposure twin of trackStageRecordButton, with id 62626 and service "slipPage", plus
        // exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62626)
            .setServiceId("slipPage")
            .putProp("ipShowStageId", ipShowStageId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("buttonName", btnName)
            .putProp("ipId", ipId.toString())
            .putProp("ipName", ipName)
            .putProp("currPage", "ipShowRecordStage")
            .putProp("exploreType", "ipShowRecordStage")
            .send()
    }

    /**
     * 作品详情进入页
     * 62692
     * @param ipId ip id
     * @param ipName ip名字
     * @param ipShowEpisodeId 集id
     * @param isRecorded 是否录音
     */
    fun trackWorkDetailRecordState(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, isRecorded: Boolean) {
        // isRecorded true gives "已录音" and false "未录音", the same labels trackWorkPlayState derives
        // from hasDubbing.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(62692, "ipShowWorkDetailPage")
            .putProp("ipName", ipName)
            .putProp("ipId", ipId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("userRecordState", if (isRecorded) "已录音" else "未录音")
            .putProp("currPage", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品详情浏览
     * 64917
     */
    fun trackWorkDetailEnter(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long?) {
        // A null info sends nothing; ipId and ipName come from the info object, not from
        // parameters.
        if (dubbingDetailsInfo == null) return
        // Click meta 64917; trackWorkDetailEnterSlip sends the matching exposure with the same
        // keys.
        XmTraceApi.EventBuilder()
            .setClickMeta(64917)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("currPage", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品页点击事件
     * 62694
     */
    fun trackWorkDetailButton(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, buttonName: String) {

        // buttonName and the episode id are required, while ipId and ipName may be null.
        XmTraceApi.EventBuilder()
            .setClickMeta(62694)
            .putProp("buttonName", buttonName)
            .putProp("ipName", ipName)
            .putProp("ipId", ipId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("currPage", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品页滑动事件
     * 62695
     */
    fun trackWorkDetailButtonSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, buttonName: String) {

        // Exposure twin of trackWorkDetailButton (62695), adding exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62695)
            .setServiceId("slipPage")
            .putProp("buttonName", buttonName)
            .putProp("ipName", ipName)
            .putProp("ipId", ipId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("currPage", "ipShowWorkDetailPage")
            .putProp("exploreType", "ipShowWorkDetailPage")
            .send()
    }


    /**
     * 作品详情浏览滑动
     * 64918
     * @param dubbingDetailsInfo 剧集信息
     * @param ipShowEpisodeId 集id
     */
    fun trackWorkDetailEnterSlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long?) {
        // Same null guard as trackWorkDetailEnter.
        if (dubbingDetailsInfo == null) return

        // Id 64918, with the keys of trackWorkDetailEnter plus exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(64918)
            .setServiceId("slipPage")
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("exploreType", "ipShowWorkDetailPage")
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("currPage", "ipShowWorkDetailPage")
            .send()


    }


    /**
     * 点击浏览事件上报
     * 62696
     */
    fun trackWorkDetailView(ipId: Long?, ipName: String?, ipShowEpisodeId: Long) {

        // Id 62696 is also what trackWorkLike sends when isLike is false, but the two events send
        // different keys.
        XmTraceApi.EventBuilder()
            .setClickMeta(62696)
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("currPage", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品页滑动事件上报
     * 62697
     */
    fun trackWorkDetailViewSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long) {

        // Exposure twin of trackWorkDetailView (62697), adding exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62697)
            .setServiceId("slipPage")
            .putProp("ipId", ipId?.toString())
            .putProp("ipName", ipName)
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("currPage", "ipShowWorkDetailPage")
            .putProp("exploreType", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品详情页 上榜相关按钮点击
     * 62698
     */
    fun trackWorkDetailRankClick(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, buttonName: String, isUserInList: String) {

        // Here isUserInList is a label from the caller, whereas trackRankStatusClick derives it.
        // Passing the same "已上榜"/"未上榜"/"未知" labels keeps the two pages comparable.
        XmTraceApi.EventBuilder()
            .setClickMeta(62698)
            .putProp("buttonName", buttonName)
            .putProp("ipName", ipName)
            .putProp("ipId", ipId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("isUserInList", isUserInList)
            .putProp("currPage", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品详情页 上榜相关按钮滑动
     * 62699
     */
    fun trackWorkDetailRankSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, buttonName: String, isUserInList: String) {

        // Exposure twin of trackWorkDetailRankClick, with the same keys plus exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62699)
            .setServiceId("slipPage")
            .putProp("buttonName", buttonName)
            .putProp("ipName", ipName)
            .putProp("ipId", ipId?.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("isUserInList", isUserInList)
            .putProp("currPage", "ipShowWorkDetailPage")
            .putProp("exploreType", "ipShowWorkDetailPage")
            .send()
    }

    /**
     * 作品审核状态点击
     * 62702
     */
    fun trackWorkReviewClick(buttonName: String, reviewStatus: String) {

        // Sends only the two given strings and a fixed currPage, with no ip or work ids.
        XmTraceApi.EventBuilder()
            .setClickMeta(62702)
            .putProp("workReviewStatus", reviewStatus)
            .putProp("buttonName", buttonName)
            .putProp("currPage", "ipShowWorkPlayPage")
            .send()
    }

    /**
     * 作品审核状态滑动
     * 62703
     */
    fun trackWorkReviewSlip(buttonName: String, reviewStatus: String) {

        // Exposure twin of trackWorkReviewClick (62703), adding exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62703)
            .setServiceId("slipPage")
            .putProp("workReviewStatus", reviewStatus)
            .putProp("buttonName", buttonName)
            .putProp("currPage", "ipShowWorkPlayPage")
            .putProp("exploreType", "ipShowWorkPlayPage")
            .send()
    }

    /**
     * 跳转moduleEpisode 点击
     * 62706
     * @param dubbingDetailsInfo 剧集信息
     * @param ipShowEpisodeId 集id
     * @param ipShowWorkId 上报为 moduleIpShowEpisodeId
     */
    fun trackModuleEpisodeClick(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long, ipShowWorkId: Long?) {
        // A null info sends nothing; the ip name and id are read from it.
        if (dubbingDetailsInfo == null) return

        XmTraceApi.EventBuilder()
            .setClickMeta(62706)
            .putProp("ipName", dubbingDetailsInfo.ipName.toString())
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("moduleIpShowEpisodeId", ipShowWorkId?.toString())
            .putProp("currPage", "ipShowWorkPlayPage")
            .send()
    }

    /**
     * 跳转moduleEpisode滑动
     * 62707
     * @param dubbingDetailsInfo 剧集信息
     * @param ipShowEpisodeId 集id
     * @param ipShowWorkId 上报为 moduleIpShowEpisodeId
     */
    fun trackModuleEpisodeSlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long, ipShowWorkId: Long?) {
        // This method has no null guard. With a null info the event is still sent, with ipId null.
        XmTraceApi.EventBuilder()
            .setMetaId(62707)
            .setServiceId("slipPage")
            .putProp("ipName", dubbingDetailsInfo?.ipName.toString())
            .putProp("ipId", dubbingDetailsInfo?.ipId?.toString())
            .putProp("moduleIpShowEpisodeId", ipShowWorkId?.toString())
            .putProp("currPage", "ipShowWorkPlayPage")
            .putProp("exploreType", "ipShowWorkPlayPage")
            .send()
    }


    /**
     * 点赞事件上报
     * 点赞 62708，否则 62696
     */
    fun trackWorkLike(isLike: Boolean, dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long?) {
        // A null info sends nothing; trackLikeClick and trackWorkLikeOn both forward here.
        if (dubbingDetailsInfo == null) return
        // The keys "IPName", "iPID" and "Item" differ in case from the ipName and ipId used
        // elsewhere, and are sent exactly as written.
        XmTraceApi.EventBuilder()
            .setClickMeta(if (isLike) 62708 else 62696)
            .putProp("IPName", dubbingDetailsInfo.ipName)
            .putProp("iPID", dubbingDetailsInfo.ipId.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .putProp("currPage", "ipShowWorkPlayPage")
            .putProp("Item", "点赞")
            .send()

    }

    /**
     * 浏览事件上报
     * 62708
     */
    fun trackWorkPlayView(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long) {
        // Same null guard as the other methods for the play page.
        if (dubbingDetailsInfo == null) return
        // Shares id 62708 with a like in trackWorkLike; the two can be told apart because this one
        // sends lower-case ipName and ipId and no Item.
        XmTraceApi.EventBuilder()
            .setClickMeta(62708)
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("currPage", "ipShowWorkPlayPage")
            .send()

    }

    /**
     * 浏览事件上报滑动
     * 62709
     */
    fun trackWorkPlayViewSlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long) {
        // A null info sends nothing.
        if (dubbingDetailsInfo == null) return
        // Exposure twin of trackWorkPlayView (62709), adding exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62709)
            .setServiceId("slipPage")
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("ipShowEpisodeId", ipShowEpisodeId.toString())
            .putProp("currPage", "ipShowWorkPlayPage")
            .putProp("exploreType", "ipShowWorkPlayPage")
            .send()

    }

    /**
     * 作品进入页
     * 62700
     * @param dubbingDetailsInfo 剧集信息
     * @param ipShowWorkId  作品id
     */
    fun trackWorkPlayState(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowWorkId: Long) {
        // A null info sends nothing, so no page view is recorded for it.
        if (dubbingDetailsInfo == null) return

        // A null currentUserDubbingInfo or a null hasDubbing counts as "未录音".
        val userRecordState = if (dubbingDetailsInfo.currentUserDubbingInfo?.hasDubbing == true) "已录音" else "未录音"
        // PageType follows isCurrentUserWork (true gives "主态"). The episode id comes from
        // segmentInfo.segmentId and is null when segmentInfo is null; auditStatusText is sent
        // unchanged.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(62700, "ipShowWorkPlayPage")
            .putProp("PageType", if (dubbingDetailsInfo.isCurrentUserWork) "主态" else "客态")
            .putProp("workReviewStatus", dubbingDetailsInfo.auditStatusText)
            .putProp("ipShowWorkId", ipShowWorkId.toString())
            .putProp("ipShowEpisodeId", dubbingDetailsInfo.segmentInfo?.segmentId?.toString())
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("userRecordState", userRecordState)
            .putProp("currPage", "ipShowWorkPlayPage")
            .send()
    }

    /**
     * 作品播放事件上报
     * 62704
     */
    fun trackWorkPlayClick(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowWorkId: Long, buttonName: String) {
        // The episode id is read from the info's segmentInfo rather than passed in;
        // trackResourceClick calls here with buttonName "资源位".
        if (dubbingDetailsInfo == null) return
        XmTraceApi.EventBuilder()
            .setClickMeta(62704)
            .putProp("buttonName", buttonName)
            .putProp("ipShowWorkId", ipShowWorkId.toString())
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("ipShowEpisodeId", dubbingDetailsInfo.segmentInfo?.segmentId?.toString())
            .putProp("currPage", "ipShowWorkPlayPage")
            .send()
    }

    /**
     * 作品播放点击滑动
     * 62705
     */
    fun trackWorkPlaySlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowWorkId: Long, buttonName: String) {
        // A null info sends nothing.
        if (dubbingDetailsInfo == null) return
        // Exposure twin of trackWorkPlayClick (62705), adding exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(62705)
            .setServiceId("slipPage")
            .putProp("buttonName", buttonName)
            .putProp("ipShowWorkId", ipShowWorkId.toString())
            .putProp("ipName", dubbingDetailsInfo.ipName)
            .putProp("ipId", dubbingDetailsInfo.ipId.toString())
            .putProp("ipShowEpisodeId", dubbingDetailsInfo.segmentInfo?.segmentId?.toString())
            .putProp("currPage", "ipShowWorkPlayPage")
            .putProp("exploreType", "ipShowWorkPlayPage")
            .send()
    }

    // ---- Names the dubbing screens report by; each sends one of the events above ----

    /** Rank rule tap on the episode detail page. */
    fun trackRankRuleClick(isEpisodeDetail: Boolean) = trackEpisodeDetailView(isEpisodeDetail)

    /** Exposure of the "配音之星" cycle rank block. */
    fun trackSegmentShow(dubbingInfo: DubbingDetailsInfo?, isOpen: Boolean) = trackCycleRankSlip(dubbingInfo, isOpen)

    /** Tap on the rank status resource: button "去分享" once recorded, else "开始录音". */
    fun trackContentResource(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long) {
        // Same rule as trackRankShareSlip, e.g. hasDubbing true gives "去分享". A null info yields
        // "开始录音" here, but trackRankStatusClick then returns without sending.
        val buttonName = if (dubbingDetailsInfo?.currentUserDubbingInfo?.hasDubbing == true) "去分享" else "开始录音"
        trackRankStatusClick(dubbingDetailsInfo, ipShowEpisodeId, buttonName)
    }

    /** Exposure of the rank status resource. */
    fun trackRankResource(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long) =
        trackRankShareSlip(dubbingDetailsInfo, ipShowEpisodeId)

    /**
     * Returns early on a null info, then forwards all three arguments to trackWorkLike unchanged.
     */
    fun trackLikeClick(isLike: Boolean, dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long?) {
        dubbingDetailsInfo ?: return
        trackWorkLike(isLike, dubbingDetailsInfo, ipShowEpisodeId)
    }

    /** A like switched on for work [likedWorkId] on the work play page. */
    fun trackWorkLikeOn(dubbingDetailsInfo: DubbingDetailsInfo?, currentWorkId: Long, likedWorkId: Long) {
        // Always reports isLike as true, so the id is 62708; likedWorkId fills trackWorkLike's
        // ipShowEpisodeId slot.
        dubbingDetailsInfo ?: return
        trackWorkLike(true, dubbingDetailsInfo, likedWorkId)
    }

    /** Tap / exposure of the resource slot of the work play page. */
    fun trackResourceClick(dubbingDetailsInfo: DubbingDetailsInfo, ipShowWorkId: Long) =
        trackWorkPlayClick(dubbingDetailsInfo, ipShowWorkId, "资源位")

    /**
     * Exposure of the same resource slot, with the fixed buttonName "资源位", via trackWorkPlaySlip.
     */
    fun trackResourceSlip(dubbingDetailsInfo: DubbingDetailsInfo, ipShowWorkId: Long) =
        trackWorkPlaySlip(dubbingDetailsInfo, ipShowWorkId, "资源位")

    /**
     * Role slides reuse the episode-list slide 62617, so they carry the episode id but no role
     * name from the caller.
     */
    fun trackRoleRecordSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) =
        trackEpisodeRecordSlip(ipId, ipName, ipShowEpisodeId)

    /** Button tap on the episode record page (e.g. "开始配音", "退出"). */
    fun trackDubbingClick(ipId: Long?, buttonName: String?, ipName: String?) =
        trackEpisodeRecordButton(ipId, ipName, buttonName)

    /** Upload outcome of a recording: [status] "success" or "fail" with the failure message. */
    fun trackEvent(sceneType: String, status: String, message: String? = null) =
        trackSceneError(sceneType, status, null, message)

    // Share panel: shown / channel tapped, on the page named by currPage.

    fun trackSharePanelShow(currPage: String?) = trackDialogView(currPage)

    /**
     * Same event as trackSharePanelShow: dialog view 62712 with only currPage set.
     */
    fun trackShareShow(currPage: String?) = trackDialogView(currPage)

    /**
     * Adds ipId and ipName to the dialog view; PageType stays null.
     */
    fun trackSharePopupShow(currPage: String?, ipId: Long?, ipName: String?) = trackDialogView(currPage, ipId, ipName)

    /**
     * The named argument sends state under the "PageType" key and leaves ipId and ipName null.
     */
    fun trackWorkPlayPage(currPage: String?, state: String? = null) = trackDialogView(currPage, pageType = state)

    /**
     * The share channel becomes the buttonName of dialog click 62714.
     */
    fun trackShareChannelClick(currPage: String?, channel: String, ipId: Long? = null, ipName: String? = null) =
        trackDialogClick(currPage, channel, ipId, ipName)

    /**
     * state goes to PageType; ipId and ipName stay null.
     */
    fun trackShareClick(currPage: String?, channel: String, state: String? = null) =
        trackDialogClick(currPage, channel, pageType = state)

    /**
     * currPage and buttonName are fixed literals here; only ipId and ipName come from the caller.
     */
    fun trackShareIpClick(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) =
        trackDialogClick("配音片段详情页", "分享IP", ipId, ipName)

    // Work list of an IP: album cards and the "查看更多" entry.

    fun trackWorkListClick(ipId: Long, ipName: String, buttonName: String, albumId: Long? = null, albumTitle: String? = null) =
        trackWorkListAlbumClick(ipId, ipName, buttonName, albumId, albumTitle)

    /**
     * Forwards unchanged to the album slide event 63167.
     */
    fun trackWorkListSlip(ipId: Long, ipName: String, buttonName: String, albumId: Long? = null, albumTitle: String? = null) =
        trackWorkListAlbumSlip(ipId, ipName, buttonName, albumId, albumTitle)

    /**
     * No album is given, so albumId and albumTitle take their null defaults in
     * trackWorkListAlbumClick.
     */
    fun trackWorkMoreClick(ipId: Long, ipName: String, buttonName: String) =
        trackWorkListAlbumClick(ipId, ipName, buttonName)

    /**
     * Exposure of the same "more" entry through trackWorkListAlbumSlip, again without album
     * fields.
     */
    fun trackWorkMoreShow(ipId: Long, ipName: String, buttonName: String) =
        trackWorkListAlbumSlip(ipId, ipName, buttonName)
}
