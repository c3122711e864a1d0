package app.trace2

import com.ximalaya.ting.android.xmtrace.j_2.m
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.MySegmentWorkBean

/**
 * Every event id, key and page string in this object is a literal. Changing one changes what is
 * reported, not just a name in this file. Long ids are turned into text before they are attached.
 */
object DubbingTracker {

    /**
     * 剧集详情页浏览事件上报
     * @param isEpisodeDetail 为 true 时上报 63059，否则上报 63057
     */
    fun trackEpisodeDetailView(isEpisodeDetail: Boolean) {

        // The id is 63059 when isEpisodeDetail is true and 63057 otherwise. currPage is
        // ipShowEpisodeDetailPage in both cases.
        m()
            .b(if (isEpisodeDetail) 63059 else 63057)
            .p("currPage", "ipShowEpisodeDetailPage")
            .g()

    }

    /**
     * 作品播放页 上榜状态按钮点击
     * 62710
     * @param dubbingDetailsInfo 作品信息
     * @param ipShowEpisodeId 集id
     * @param buttonName 按钮名称
     */
    fun trackRankStatusClick(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long, buttonName: String) {
        // Without details nothing is reported, so callers may pass null freely. isUserInList is 未知
        // both when currentUserDubbingInfo is missing and when hasDubbing is false or null.
        if (dubbingDetailsInfo == null) return
        // 未录音时上榜状态未知
        val isUserInList = if (dubbingDetailsInfo.currentUserDubbingInfo?.hasDubbing == true) {
            // Reached only when hasDubbing is true. onRankList being null counts as 未上榜, the same
            // as false.
            if (dubbingDetailsInfo.currentUserDubbingInfo?.onRankList == true) "已上榜" else "未上榜"
        } else {
            "未知"
        }
        m()
            .b(62710)
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("buttonName", buttonName)
            .p("isUserInList", isUserInList)
            .p("currPage", "ipShowWorkPlayPage")
            .g()

    }

    /**
     * 作品播放页 上榜状态按钮滑动
     * 62711
     * @param dubbingDetailsInfo 作品信息
     * @param ipShowEpisodeId 集id
     */
    fun trackRankShareSlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long) {
        // Returns without reporting when details are null. isUserInList below follows the same
        // three-way rule as trackRankStatusClick.
        if (dubbingDetailsInfo == null) return
        // 未录音时上榜状态未知
        val isUserInList = if (dubbingDetailsInfo.currentUserDubbingInfo?.hasDubbing == true) {
            if (dubbingDetailsInfo.currentUserDubbingInfo?.onRankList == true) "已上榜" else "未上榜"
        } else {
            "未知"
        }
        // This uses the same hasDubbing test as isUserInList. So 去分享 always pairs with 已上榜 or 未上榜,
        // and 开始录音 always pairs with 未知.
        val buttonName = if (dubbingDetailsInfo.currentUserDubbingInfo?.hasDubbing == true) "去分享" else "开始录音"
        m()
            .r(62711)
            .s("slipPage")
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("buttonName", buttonName)
            .p("isUserInList", isUserInList)
            .p("currPage", "ipShowWorkPlayPage")
            .p("exploreType", "ipShowWorkPlayPage")
            .g()

    }


    /**
     * 剧集作品点击上报
     * @param item 剧集信息Bean
     * @param buttonName 上报点码操作描述
     * @param currPage    页面来源
     */
    fun trackSegmentClick(currPage: String, buttonName: String, item: MySegmentWorkBean) {
        // The item's segmentId goes out as ipShowEpisodeId and segmentWorkId as ipShowWorkId.
        // currPage comes from the caller rather than being fixed.
        m()
            .b(62683)
            .p("ipShowEpisodeId", item.segmentId.toString())
            .p("buttonName", buttonName)
            .p("currPage", currPage)
            .p("ipShowWorkId", item.segmentWorkId.toString())
            .g()
    }


    /**
     * 剧集作品滑动上报
     * @param item 剧集信息Bean
     * @param buttonName 上报点码操作描述
     * @param currPage    页面来源
     */
    fun trackSegmentSlip(currPage: String, buttonName: String, item: MySegmentWorkBean) {
        // These are the same fields and keys as trackSegmentClick, with id 62684 in place of
        // 62683.
        m()
            .r(62684)
            .s("slipPage")
            .p("ipShowEpisodeId", item.segmentId.toString())
            .p("buttonName", buttonName)
            .p("currPage", currPage)
            .p("ipShowWorkId", item.segmentWorkId.toString())
            .g()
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
        // Every field except currPage may be left out by the caller. A missing ipId stays null
        // instead of becoming text. Note the key is PageType, with a capital P.
        m()
            .r(62712)
            .s("dialogView")
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("PageType", pageType)
            .p("currPage", currPage)
            .g()
    }

    /**
     * 错误上报
     * sceneType 场景类型
     * state  状态
     * url  失败接口
     * errorMsg 错误文案提示
     */
    fun trackSceneError(sceneType: String, status: String, url: String? = null, errorMsg: String? = null) {

        // currPage is always ipShowWorkPlayPage and exploreType is always empty, whatever
        // sceneType is. The status parameter goes out under the key state.
        m()
            .r(63355)
            .s("slipPage")
            .p("errorMsg", errorMsg)
            .p("state", status)
            .p("url", url)
            .p("currPage", "ipShowWorkPlayPage")
            .p("exploreType", "")
            .p("sceneType", sceneType)
            .g()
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
        // Same fields as trackDialogView plus buttonName, under id 62714.
        m()
            .r(62714)
            .s("dialogClick")
            .p("buttonName", buttonName)
            .p("currPage", currPage)
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("PageType", pageType)
            .g()
    }

    /**
     * 周期榜滑动上报，仅在周期榜开关为 on 时上报
     * @param dubbingInfo 剧集信息
     * @param isOpen 为 true 时上报 63060，否则上报 63058
     */
    fun trackCycleRankSlip(dubbingInfo: DubbingDetailsInfo?, isOpen: Boolean) {

        // Only the exact string "on" passes this test. Null details, a null cycleRankModel or any
        // other switch value report nothing, whatever isOpen is.
        if (dubbingInfo?.cycleRankModel?.cycleRankSwitch == "on") {
            // When the switch is on, isOpen picks 63060 if true and 63058 if false.
            m()
                .r(if (isOpen) 63060 else 63058)
                .s("slipPage")
                .p("currPage", "ipShowEpisodeDetailPage")
                .g()
        }
    }


    /**
     * 作品列表进入
     * 62686
     */
    fun trackWorkListEnter(ipId: Long, ipName: String) {
        // The page name passed with 62686 matches the currPage value below. Keep the two the same
        // if either is renamed.
        m()
            .n(62686, "ipShowWorkListPage")
            .p("ipName", ipName)
            .p("ipId", ipId.toString())
            .p("currPage", "ipShowWorkListPage")
            .g()
    }

    /**
     * 作品列表退出
     * 62687
     */
    fun trackWorkListShow(ipId: Long, ipName: String) {
        m()
            .l(62687)
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowWorkListPage")
            .g()
    }

    /**
     * 作品浏览
     * 62688
     */
    fun trackWorkListView(ipId: Long, ipName: String) {
        m()
            .b(62688)
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowWorkListPage")
            .g()
    }

    /**
     * 作品浏览滑动
     * 62689
     */
    fun trackWorkListViewSlip(ipId: Long, ipName: String) {
        m()
            .r(62689)
            .s("slipPage")
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowWorkListPage")
            .p("exploreType", "ipShowWorkListPage")
            .g()
    }

    /**
     * 作品列表按钮事件上报
     * 62690
     */
    fun trackWorkListButton(ipId: Long, ipName: String, ipShowEpisodeId: Long, buttonName: String) {

        m()
            .b(62690)
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("buttonName", buttonName)
            .p("currPage", "ipShowWorkListPage")
            .g()
    }

    /**
     * 作品列表容器打开
     * 63907
     */
    fun trackWorkListOpen(ipId: Long?, ipName: String?) {
        // Both ids are nullable here. A missing ipId goes out as null rather than as text.
        m()
            .b(63907)
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowWorkListPage")
            .g()
    }

    /**
     * 作品列表按钮滑动
     * 62691
     */
    fun trackWorkListButtonSlip(ipId: Long, ipName: String, ipShowEpisodeId: Long, buttonName: String) {

        m()
            .r(62691)
            .s("slipPage")
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("buttonName", buttonName)
            .p("currPage", "ipShowWorkListPage")
            .p("exploreType", "ipShowWorkListPage")
            .g()
    }

    /**
     * 作品列表容器打开 滑动
     * 63908
     */
    fun trackWorkListOpenSlip(ipId: Long?, ipName: String?) {
        m()
            .r(63908)
            .s("slipPage")
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowWorkListPage")
            .g()
    }

    /**
     * 作品列表专辑点击
     * 63166
     */
    fun trackWorkListAlbumClick(ipId: Long, ipName: String, buttonName: String, albumId: Long? = null, albumTitle: String? = null) {
        // buttonName is attached twice, under item and under buttonName.
        m()
            .b(63166)
            .p("ipName", ipName)
            .p("ipId", ipId.toString())
            .p("albumId", albumId.toString())
            .p("albumTitle", albumTitle)
            .p("item", buttonName)
            .p("currPage", "ipShowWorkListPage")
            .p("buttonName", buttonName)
            .g()
    }

    /**
     * 作品列表专辑滑动
     * 63167
     */
    fun trackWorkListAlbumSlip(ipId: Long, ipName: String, buttonName: String, albumId: Long? = null, albumTitle: String? = null) {
        // Unlike the click variant, buttonName is not also attached under item here.
        m()
            .r(63167)
            .s("slipPage")
            .p("ipName", ipName)
            .p("ipId", ipId.toString())
            .p("albumId", albumId.toString())
            .p("albumTitle", albumTitle)
            .p("currPage", "ipShowWorkListPage")
            .p("buttonName", buttonName)
            .g()
    }

    /**
     * 作品详情容器打开
     * 63909
     */
    fun trackWorkDetailOpen(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) {
        m()
            .b(63909)
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("currPage", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品详情容器打开 滑动
     * 63910
     */
    fun trackWorkDetailOpenSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) {
        m()
            .r(63910)
            .s("slipPage")
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("currPage", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品播放容器打开
     * 63911
     */
    fun trackWorkPlayOpen(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?, ipShowWorkId: Long?, isUserWorkDetail: Boolean?) {
        // A null isUserWorkDetail counts as 客态, the same as false.
        m()
            .b(63911)
            .p("ipShowWorkId", ipShowWorkId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("ipName", ipName)
            .p("ipId", ipId?.toString())
            .p("PageType", if (isUserWorkDetail == true) "主态" else "客态")
            .p("currPage", "ipShowWorkPlayPage")
            .g()
    }

    /**
     * 作品播放容器打开 滑动
     * 63912
     */
    fun trackWorkPlayOpenSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?, ipShowWorkId: Long?, isUserWorkDetail: Boolean) {
        // isUserWorkDetail is not nullable here. true gives 主态 and false gives 客态.
        m()
            .r(63912)
            .s("slipPage")
            .p("ipShowWorkId", ipShowWorkId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("ipName", ipName)
            .p("ipId", ipId?.toString())
            .p("PageType", if (isUserWorkDetail) "主态" else "客态")
            .p("currPage", "ipShowWorkPlayPage")
            .g()
    }

    /**
     * 剧集 others 事件
     * 62624
     */
    fun trackEpisodeRecordOther(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) {
        // No currPage is attached to this event.
        m()
            .r(62624)
            .s("others")
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .g()
    }

    /**
     * 剧集录音页
     * 62615
     */
    fun trackEpisodeRecordButton(ipId: Long?, ipName: String?, buttonName: String? = "") {
        // When the caller omits buttonName, it goes out as an empty string, not null.
        m()
            .b(62615)
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("buttonName", buttonName)
            .p("currPage", "ipShowEpisodeRecordPage")
            .g()
    }

    /**
     * 剧集进入页
     * 62613
     */
    fun trackEpisodeRecordEnter(ipId: Long, ipName: String?) {
        // The page name passed with 62613 equals the currPage value below.
        m()
            .n(62613, "ipShowEpisodeRecordPage")
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowEpisodeRecordPage")
            .g()
    }

    /**
     * 剧集录音页退出
     * 62614
     * @param ipId ip id
     * @param ipName name
     */
    fun trackEpisodeRecordView(ipId: Long?, ipName: String?) {

        // A null ipName is sent as an empty string here, while a null ipId stays null.
        m()
            .l(62614)
            .p("ipId", ipId?.toString())
            .p("ipName", ipName ?: "")
            .p("currPage", "ipShowEpisodeRecordPage")
            .g()
    }

    /**
     * 剧集列表滑动
     * 62617
     */
    fun trackEpisodeRecordSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long?) {
        // roleName is always sent empty for this event.
        m()
            .r(62617)
            .s("slipPage")
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("roleName", "")
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowEpisodeRecordPage")
            .p("exploreType", "ipShowEpisodeRecordPage")
            .g()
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
        // roleName comes from the caller here, unlike the slip event, which always sends it empty.
        m()
            .b(62616)
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("roleName", roleName)
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowEpisodeRecordPage")
            .g()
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
        // isUserRecord is sent as 是 or 否, not as a boolean. The page name passed with 62619 equals
        // currPage.
        m()
            .n(62619, "ipShowRecordStage")
            .p("isUserRecord", if (isUserRecord) "是" else "否")
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("ipShowStageId", ipShowStageId?.toString())
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowRecordStage")
            .g()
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
        m()
            .b(62621)
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("ipShowStageId", ipShowStageId?.toString())
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowRecordStage")
            .g()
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
        m()
            .r(62622)
            .s("slipPage")
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("ipShowStageId", ipShowStageId?.toString())
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowRecordStage")
            .p("exploreType", "ipShowRecordStage")
            .g()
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
        // Uses the same fields as trackStageRecordButton but is reported under id 62623. The two
        // must not be swapped.
        m()
            .b(62623)
            .p("buttonName", btnName)
            .p("ipShowStageId", ipShowStageId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowRecordStage")
            .g()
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
        // Reported under id 62625, unlike trackRecordStageButton's 62623, with the same arguments.
        m()
            .b(62625)
            .p("ipShowStageId", ipShowStageId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("buttonName", btnName)
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowRecordStage")
            .g()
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
        m()
            .r(62626)
            .s("slipPage")
            .p("ipShowStageId", ipShowStageId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("buttonName", btnName)
            .p("ipId", ipId.toString())
            .p("ipName", ipName)
            .p("currPage", "ipShowRecordStage")
            .p("exploreType", "ipShowRecordStage")
            .g()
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
        // isRecorded is sent as 已录音 or 未录音. ipShowEpisodeId is non-null here, so it is always sent
        // as text.
        m()
            .n(62692, "ipShowWorkDetailPage")
            .p("ipName", ipName)
            .p("ipId", ipId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("userRecordState", if (isRecorded) "已录音" else "未录音")
            .p("currPage", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品详情浏览
     * 64917
     */
    fun trackWorkDetailEnter(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long?) {
        // Returns without reporting when details are null. ipId and ipName are read from the
        // details, and only the episode id comes from the caller.
        if (dubbingDetailsInfo == null) return
        m()
            .b(64917)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("currPage", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品页点击事件
     * 62694
     */
    fun trackWorkDetailButton(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, buttonName: String) {

        m()
            .b(62694)
            .p("buttonName", buttonName)
            .p("ipName", ipName)
            .p("ipId", ipId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("currPage", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品页滑动事件
     * 62695
     */
    fun trackWorkDetailButtonSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, buttonName: String) {

        m()
            .r(62695)
            .s("slipPage")
            .p("buttonName", buttonName)
            .p("ipName", ipName)
            .p("ipId", ipId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("currPage", "ipShowWorkDetailPage")
            .p("exploreType", "ipShowWorkDetailPage")
            .g()
    }


    /**
     * 作品详情浏览滑动
     * 64918
     * @param dubbingDetailsInfo 剧集信息
     * @param ipShowEpisodeId 集id
     */
    fun trackWorkDetailEnterSlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long?) {
        // Returns without reporting when details are null.
        if (dubbingDetailsInfo == null) return

        m()
            .r(64918)
            .s("slipPage")
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("exploreType", "exploreType")
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("currPage", "ipShowWorkDetailPage")
            .g()


    }


    /**
     * 点击浏览事件上报
     * 62696
     */
    fun trackWorkDetailView(ipId: Long?, ipName: String?, ipShowEpisodeId: Long) {

        m()
            .b(62696)
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("currPage", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品页滑动事件上报
     * 62697
     */
    fun trackWorkDetailViewSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long) {

        m()
            .r(62697)
            .s("slipPage")
            .p("ipId", ipId?.toString())
            .p("ipName", ipName)
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("currPage", "ipShowWorkDetailPage")
            .p("exploreType", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品详情页 上榜相关按钮点击
     * 62698
     */
    fun trackWorkDetailRankClick(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, buttonName: String, isUserInList: String) {

        // isUserInList is taken as given by the caller. It is not derived here the way
        // trackRankStatusClick derives it.
        m()
            .b(62698)
            .p("buttonName", buttonName)
            .p("ipName", ipName)
            .p("ipId", ipId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("isUserInList", isUserInList)
            .p("currPage", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品详情页 上榜相关按钮滑动
     * 62699
     */
    fun trackWorkDetailRankSlip(ipId: Long?, ipName: String?, ipShowEpisodeId: Long, buttonName: String, isUserInList: String) {

        m()
            .r(62699)
            .s("slipPage")
            .p("buttonName", buttonName)
            .p("ipName", ipName)
            .p("ipId", ipId?.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("isUserInList", isUserInList)
            .p("currPage", "ipShowWorkDetailPage")
            .p("exploreType", "ipShowWorkDetailPage")
            .g()
    }

    /**
     * 作品审核状态点击
     * 62702
     */
    fun trackWorkReviewClick(buttonName: String, reviewStatus: String) {

        // reviewStatus goes out under the key workReviewStatus.
        m()
            .b(62702)
            .p("workReviewStatus", reviewStatus)
            .p("buttonName", buttonName)
            .p("currPage", "ipShowWorkPlayPage")
            .g()
    }

    /**
     * 作品审核状态滑动
     * 62703
     */
    fun trackWorkReviewSlip(buttonName: String, reviewStatus: String) {

        m()
            .r(62703)
            .s("slipPage")
            .p("workReviewStatus", reviewStatus)
            .p("buttonName", buttonName)
            .p("currPage", "ipShowWorkPlayPage")
            .p("exploreType", "ipShowWorkPlayPage")
            .g()
    }

    /**
     * 跳转moduleEpisode 点击
     * 62706
     * @param dubbingDetailsInfo 剧集信息
     * @param ipShowEpisodeId 集id
     * @param ipShowWorkId 上报为 moduleIpShowEpisodeId
     */
    fun trackModuleEpisodeClick(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long, ipShowWorkId: Long?) {
        // Returns without reporting when details are null. ipShowWorkId goes out under the key
        // moduleIpShowEpisodeId.
        if (dubbingDetailsInfo == null) return

        m()
            .b(62706)
            .p("ipName", dubbingDetailsInfo.ipName.toString())
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("moduleIpShowEpisodeId", ipShowWorkId?.toString())
            .p("currPage", "ipShowWorkPlayPage")
            .g()
    }

    /**
     * 跳转moduleEpisode滑动
     * 62707
     * @param dubbingDetailsInfo 剧集信息
     * @param ipShowEpisodeId 集id
     * @param ipShowWorkId 上报为 moduleIpShowEpisodeId
     */
    fun trackModuleEpisodeSlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long, ipShowWorkId: Long?) {
        // There is no early return here, so this event is reported even when dubbingDetailsInfo is
        // null.
        m()
            .r(62707)
            .s("slipPage")
            .p("ipName", dubbingDetailsInfo?.ipName.toString())
            .p("ipId", dubbingDetailsInfo?.ipId?.toString())
            .p("moduleIpShowEpisodeId", ipShowWorkId?.toString())
            .p("currPage", "ipShowWorkPlayPage")
            .p("exploreType", "ipShowWorkPlayPage")
            .g()
    }


    /**
     * 点赞事件上报
     * 点赞 62708，否则 62696
     */
    fun trackWorkLike(isLike: Boolean, dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long?) {
        // Returns without reporting when details are null, whatever isLike is.
        if (dubbingDetailsInfo == null) return
        // isLike true gives 62708, the same id trackWorkPlayView uses. false gives 62696, the same
        // id trackWorkDetailView uses. The keys IPName, iPID and Item are spelled differently from
        // the ipName and ipId used elsewhere in this file.
        m()
            .b(if (isLike) 62708 else 62696)
            .p("IPName", dubbingDetailsInfo.ipName)
            .p("iPID", dubbingDetailsInfo.ipId.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId?.toString())
            .p("currPage", "ipShowWorkPlayPage")
            .p("Item", "点赞")
            .g()

    }

    /**
     * 浏览事件上报
     * 62708
     */
    fun trackWorkPlayView(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long) {
        // Returns without reporting when details are null. ipShowEpisodeId is non-null here, so it
        // is always sent as text.
        if (dubbingDetailsInfo == null) return
        m()
            .b(62708)
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("currPage", "ipShowWorkPlayPage")
            .g()

    }

    /**
     * 浏览事件上报滑动
     * 62709
     */
    fun trackWorkPlayViewSlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowEpisodeId: Long) {
        // Returns without reporting when details are null.
        if (dubbingDetailsInfo == null) return
        m()
            .r(62709)
            .s("slipPage")
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("ipShowEpisodeId", ipShowEpisodeId.toString())
            .p("currPage", "ipShowWorkPlayPage")
            .p("exploreType", "ipShowWorkPlayPage")
            .g()

    }

    /**
     * 作品进入页
     * 62700
     * @param dubbingDetailsInfo 剧集信息
     * @param ipShowWorkId  作品id
     */
    fun trackWorkPlayState(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowWorkId: Long) {
        // Returns without reporting when details are null. ipShowWorkId is the only id taken from
        // the caller.
        if (dubbingDetailsInfo == null) return

        // Only hasDubbing == true gives 已录音. A missing currentUserDubbingInfo reads as 未录音.
        val userRecordState = if (dubbingDetailsInfo.currentUserDubbingInfo?.hasDubbing == true) "已录音" else "未录音"
        // PageType is 主态 when isCurrentUserWork is true and 客态 otherwise. The episode id comes
        // from segmentInfo, not from a parameter. It is null when segmentInfo or its segmentId is
        // missing.
        m()
            .n(62700, "ipShowWorkPlayPage")
            .p("PageType", if (dubbingDetailsInfo.isCurrentUserWork) "主态" else "客态")
            .p("workReviewStatus", dubbingDetailsInfo.auditStatus_2)
            .p("ipShowWorkId", ipShowWorkId.toString())
            .p("ipShowEpisodeId", dubbingDetailsInfo.segmentInfo?.segmentId?.toString())
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("userRecordState", userRecordState)
            .p("currPage", "ipShowWorkPlayPage")
            .g()
    }

    /**
     * 作品播放事件上报
     * 62704
     */
    fun trackWorkPlayClick(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowWorkId: Long, buttonName: String) {
        // Returns without reporting when details are null. As in trackWorkPlayState, the episode
        // id is read from segmentInfo and may be null.
        if (dubbingDetailsInfo == null) return
        m()
            .b(62704)
            .p("buttonName", buttonName)
            .p("ipShowWorkId", ipShowWorkId.toString())
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("ipShowEpisodeId", dubbingDetailsInfo.segmentInfo?.segmentId?.toString())
            .p("currPage", "ipShowWorkPlayPage")
            .g()
    }

    /**
     * 作品播放点击滑动
     * 62705
     */
    fun trackWorkPlaySlip(dubbingDetailsInfo: DubbingDetailsInfo?, ipShowWorkId: Long, buttonName: String) {
        // Returns without reporting when details are null. The episode id comes from segmentInfo,
        // so it may be null.
        if (dubbingDetailsInfo == null) return
        m()
            .r(62705)
            .s("slipPage")
            .p("buttonName", buttonName)
            .p("ipShowWorkId", ipShowWorkId.toString())
            .p("ipName", dubbingDetailsInfo.ipName)
            .p("ipId", dubbingDetailsInfo.ipId.toString())
            .p("ipShowEpisodeId", dubbingDetailsInfo.segmentInfo?.segmentId?.toString())
            .p("currPage", "ipShowWorkPlayPage")
            .p("exploreType", "ipShowWorkPlayPage")
            .g()
    }

}
