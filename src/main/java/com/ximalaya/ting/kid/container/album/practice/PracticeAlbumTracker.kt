/*
 * Records analytics events for practice albums through XmTraceApi, covering the read-and-learn
 * page, the knowledge card page, the text reader, the chapter-finish page, the album detail page,
 * the play page and the SVIP popup. Each public track method builds its own event. It then hands
 * the album model it was given to one of three append helpers: appendPracticeBasic,
 * appendAlbumDetail or appendAlbumDetailsBean. Each helper reduces its model to a single
 * appendAlbumParams call, which writes the shared album keys. getVipCategory and
 * getBackgroundColorName turn integer codes into the label strings sent as props. Null inputs
 * mostly become null props or missing album fields rather than blocking the event. Only the two
 * SVIP popup methods and the page switch in the two knowledge-card methods return without sending.
 */
package com.ximalaya.ting.kid.container.album.practice

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipPop
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeHighlight
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizItemBean

/**
 * A stateless object. Each method creates a new XmTraceApi.EventBuilder, appends the shared album
 * fields first, then sets the event id and sends. Taps use setClickMeta(id), exposure events use
 * setMetaId with serviceId "slipPage", and page views use setPageViewMeta(id, page). Nothing is kept
 * between calls.
 */
object PracticeAlbumTracker {

    /**
     * Sends only the shared album fields plus currPage. If data is null, appendPracticeBasic adds
     * nothing, but the event is still sent, just without album fields. The same holds for every
     * method here that takes data.
     */
    fun trackReadPageClick(data: PracticeAlbumDetailsBasicInfo?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71535)
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * Carries the same props as trackReadPageClick, but is sent through setMetaId under the
     * slipPage service instead of setClickMeta.
     */
    fun trackReadPageSlip(data: PracticeAlbumDetailsBasicInfo?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71536)
            .setServiceId("slipPage")
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * Recorded as a page view, not a click. setPageViewMeta takes the page name along with the id,
     * and currPage repeats that same name.
     */
    fun trackReadPageNoteClick(data: PracticeAlbumDetailsBasicInfo?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setPageViewMeta(71528, "album_readAndLearn_Page")
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * item is fixed to 音频模式, so this event carries nothing from the caller beyond the album
     * fields.
     */
    fun trackAudioModeClick(data: PracticeAlbumDetailsBasicInfo?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71530)
            .putProp("item", "音频模式")
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * Page view of myknowledgCardPage. Each count is converted with ?.toString(), so a null
     * knowledgeCount or studyCount gives a null prop instead of "0". currLocation is passed
     * through unchanged.
     */
    fun trackKnowledgeCountShow(
        data: PracticeAlbumDetailsBasicInfo?,
        knowledgeCount: Int?,
        studyCount: Int?,
        currLocation: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setPageViewMeta(71562, "myknowledgCardPage")
            .putProp("knowledge_number", knowledgeCount?.toString())
            .putProp("currPage", "myknowledgCardPage")
            .putProp("finishKnowledge", studyCount?.toString())
            .putProp("currentLocation", currLocation)
            .send()
    }

    /**
     * tabName is the caller's item as given, so a null item gives a null tabName.
     */
    fun trackCardTabClick(data: PracticeAlbumDetailsBasicInfo?, item: String?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71565)
            .putProp("tabName", item)
            .putProp("currPage", "myknowledgCardPage")
            .send()
    }

    /**
     * Same props as trackCardTabClick, with exploreType 1 added for the exposure.
     */
    fun trackCardTabSlip(data: PracticeAlbumDetailsBasicInfo?, item: String?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71566)
            .setServiceId("slipPage")
            .putProp("tabName", item)
            .putProp("currPage", "myknowledgCardPage")
            .putProp("exploreType", "1")
            .send()
    }

    /**
     * When knowledge is null, the name, type and id props are null and unlockedStatus falls to
     * 未解锁, because null == true is false. Only isUnlocked being exactly true gives 已解锁.
     * knowledgeId is stringified with ?.toString(), so it stays null when absent.
     */
    fun trackKnowledgeUnlockClick(data: PracticeAlbumDetailsBasicInfo?, knowledge: PracticeKnowledgeCard?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71567)
            .putProp("knowledge_name", knowledge?.knowledgeName)
            .putProp("knowledge_type", knowledge?.knowledgeTypeName)
            .putProp("knowledgeID", knowledge?.knowledgeId?.toString())
            .putProp("unlockedStatus", if (knowledge?.isUnlocked == true) "已解锁" else "未解锁")
            .putProp("currPage", "myknowledgCardPage")
            .send()
    }

    /**
     * Sends the same knowledge props as trackKnowledgeUnlockClick, plus exploreType 1, under the
     * slipPage service.
     */
    fun trackKnowledgeUnlockSlip(data: PracticeAlbumDetailsBasicInfo?, knowledge: PracticeKnowledgeCard?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71568)
            .setServiceId("slipPage")
            .putProp("knowledge_name", knowledge?.knowledgeName)
            .putProp("knowledge_type", knowledge?.knowledgeTypeName)
            .putProp("knowledgeID", knowledge?.knowledgeId?.toString())
            .putProp("unlockedStatus", if (knowledge?.isUnlocked == true) "已解锁" else "未解锁")
            .putProp("currPage", "myknowledgCardPage")
            .putProp("exploreType", "1")
            .send()
    }

    /**
     * page picks both the event id and currPage, so the same card tap is counted separately for
     * each of the three screens. cardStatus is 卡片正面 when isFrontPage is true and 卡片背面 otherwise.
     * content is sent as clickAction.
     */
    fun trackKnowledgeCardClick(
        page: Int,
        data: PracticeAlbumDetailsBasicInfo?,
        knowledge: PracticeKnowledgeCard?,
        isFrontPage: Boolean,
        content: String
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        // id and pageName are declared without values. Kotlin's definite-assignment check still
        // accepts their use below, because every when branch either assigns both or returns.
        val id: Int
        val pageName: String
        // page: 1 read-and-learn page, 2 knowledge card list, 3 chapter finish page
        when (page) {
            1 -> {
                id = 71544
                pageName = "album_readAndLearn_Page"
            }
            2 -> {
                id = 71569
                pageName = "myknowledgCardPage"
            }
            3 -> {
                id = 71613
                pageName = "chapterReadingFinishPage"
            }
            else -> return
        }
        // Reached only for page 1, 2 or 3. For any other value the method has already returned, so
        // the builder, which already holds the album fields, is dropped unsent. Example: page 2
        // sends id 71569 with currPage myknowledgCardPage.
        builder.setClickMeta(id)
            .putProp("knowledge_name", knowledge?.knowledgeName)
            .putProp("knowledge_type", knowledge?.knowledgeTypeName)
            .putProp("knowledgeID", knowledge?.knowledgeId?.toString())
            .putProp("cardStatus", if (isFrontPage) "卡片正面" else "卡片背面")
            .putProp("clickAction", content)
            .putProp("currPage", pageName)
            .send()
    }

    /**
     * Uses the same page-to-screen mapping as trackKnowledgeCardClick, but with its own ids
     * (71545, 71570, 71614) and no clickAction. A page outside 1 to 3 returns before anything is
     * sent.
     */
    fun trackKnowledgeCardSlip(
        page: Int,
        data: PracticeAlbumDetailsBasicInfo?,
        knowledge: PracticeKnowledgeCard?,
        isFrontPage: Boolean
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        val id: Int
        val pageName: String
        // page: 1 read-and-learn page, 2 knowledge card list, 3 chapter finish page
        when (page) {
            1 -> {
                id = 71545
                pageName = "album_readAndLearn_Page"
            }
            2 -> {
                id = 71570
                pageName = "myknowledgCardPage"
            }
            3 -> {
                id = 71614
                pageName = "chapterReadingFinishPage"
            }
            else -> return
        }
        builder.setMetaId(id)
            .setServiceId("slipPage")
            .putProp("albumId", data?.albumId?.toString())
            .putProp("knowledge_name", knowledge?.knowledgeName)
            .putProp("knowledge_type", knowledge?.knowledgeTypeName)
            .putProp("knowledgeID", knowledge?.knowledgeId?.toString())
            .putProp("cardStatus", if (isFrontPage) "卡片正面" else "卡片背面")
            .putProp("currPage", pageName)
            .send()
    }

    /**
     * quizCount is a non-null Int, so NumberOfQuestions is its decimal text, e.g. 5 becomes "5".
     * question and questionID are null when quizBean is null.
     */
    fun trackQuizCountClick(
        data: PracticeAlbumDetailsBasicInfo?, quizBean: PracticeReadPageQuizItemBean?,
        quizCount: Int, clickButton: String
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71546)
            .putProp("NumberOfQuestions", quizCount.toString())
            .putProp("question", quizBean?.question)
            .putProp("questionID", quizBean?.quizId?.toString())
            .putProp("clickButton", clickButton)
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * Exposure counterpart of trackQuizCountClick. It drops clickButton and adds exploreType 1.
     */
    fun trackQuizCountSlip(
        data: PracticeAlbumDetailsBasicInfo?, quizBean: PracticeReadPageQuizItemBean?, quizCount: Int
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71547)
            .setServiceId("slipPage")
            .putProp("NumberOfQuestions", quizCount.toString())
            .putProp("question", quizBean?.question)
            .putProp("questionID", quizBean?.quizId?.toString())
            .putProp("currPage", "album_readAndLearn_Page")
            .putProp("exploreType", "1")
            .send()
    }

    /**
     * position is zero-based and is reported as a one-based order: position 0 sends "1" and
     * position 4 sends "5". knowledgeCount is sent as knowledge_number, and clickButton is passed
     * through as given.
     */
    fun trackKnowledgeNumberClick(
        data: PracticeAlbumDetailsBasicInfo?,
        knowledgeCount: Int,
        position: Int,
        knowledge: PracticeKnowledgeCard?,
        clickButton: String
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71542)
            .putProp("knowledge_number", knowledgeCount.toString())
            .putProp("knowledge_name", knowledge?.knowledgeName)
            .putProp("knowledge_type", knowledge?.knowledgeTypeName)
            .putProp("knowledgeID", knowledge?.knowledgeId?.toString())
            .putProp("currPage", "album_readAndLearn_Page")
            .putProp("exploreType", "1")
            .putProp("order", (position + 1).toString())
            .putProp("clickButton", clickButton)
            .send()
    }

    /**
     * The parameter order differs from trackKnowledgeNumberClick: knowledge comes before position
     * here, so a call copied from the click method needs its last two arguments swapped. order is
     * one-based in the same way.
     */
    fun trackKnowledgeOrderSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        knowledgeCount: Int,
        knowledge: PracticeKnowledgeCard?,
        position: Int
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71543)
            .setServiceId("slipPage")
            .putProp("knowledge_number", knowledgeCount.toString())
            .putProp("knowledge_name", knowledge?.knowledgeName)
            .putProp("knowledge_type", knowledge?.knowledgeTypeName)
            .putProp("knowledgeID", knowledge?.knowledgeId?.toString())
            .putProp("order", (position + 1).toString())
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * buttonState is read from data itself. Only isInBookshelf being true gives 已加入书架. A null data
     * and a false flag both give 未加入书架, so a missing data object is reported as not on the shelf.
     */
    fun trackBookshelfStateSlip(data: PracticeAlbumDetailsBasicInfo?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71534)
            .setServiceId("slipPage")
            .putProp("currPage", "album_readAndLearn_Page")
            .putProp("buttonState", if (data?.isInBookshelf == true) "已加入书架" else "未加入书架")
            .send()
    }

    /**
     * Passes trackItem into appendPracticeBasic, which adds trackId and isfreeChapter, but only
     * when data is also non-null.
     */
    fun trackKnowledgeFinishClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        knowledge: PracticeKnowledgeCard?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71611)
            .putProp("knowledge_name", knowledge?.knowledgeName)
            .putProp("knowledge_type", knowledge?.knowledgeTypeName)
            .putProp("knowledgeID", knowledge?.knowledgeId?.toString())
            .putProp("currPage", "chapterReadingFinishPage")
            .send()
    }

    /**
     * item is sent unchanged as functionalModuletitle, so a null item gives a null title.
     */
    fun trackFunctionalModuleClick(
        data: PracticeAlbumDetailsBasicInfo?, item: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71537)
            .putProp("currPage", "album_readAndLearn_Page")
            .putProp("functionalModuletitle", item)
            .send()
    }

    /**
     * Exposure counterpart of trackFunctionalModuleClick with the same title prop and no extra
     * fields.
     */
    fun trackFunctionalModuleSlip(
        data: PracticeAlbumDetailsBasicInfo?, item: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71538)
            .setServiceId("slipPage")
            .putProp("functionalModuletitle", item)
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * Carries the same props as trackReadPageClick but under its own click id, so the two taps
     * stay separate in the data.
     */
    fun trackReadPageViewClick(data: PracticeAlbumDetailsBasicInfo?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71539)
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * hadStudyText becomes isCurrentAlbum: true sends 是 and false sends 否. currPage here is the
     * literal 文本阅读器页面, unlike the read-and-learn events, which use an English page key.
     */
    fun trackCurrentAlbumClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        hadStudyText: Boolean,
        clickAction: String
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71600)
            .putProp("isCurrentAlbum", if (hadStudyText) "是" else "否")
            .putProp("clickAction", clickAction)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Uses the same isCurrentAlbum mapping as trackCurrentAlbumClick, without clickAction, under
     * the slipPage service.
     */
    fun trackCurrentAlbumSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        hadStudyText: Boolean
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71601)
            .setServiceId("slipPage")
            .putProp("isCurrentAlbum", if (hadStudyText) "是" else "否")
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Uses appendAlbumDetailsBean instead of appendPracticeBasic, so the album fields come from
     * AlbumDetailsBean. No trackId is passed, so that prop stays null.
     */
    fun trackAlbumDetailItemClick(detail: AlbumDetailsBean?, item: String?) {
        val builder = XmTraceApi.EventBuilder()
        appendAlbumDetailsBean(builder, detail)
        builder.setClickMeta(71617)
            .putProp("item", item)
            .putProp("currPage", "（新）专辑详情页")
            .send()
    }

    /**
     * Album detail exposure. It carries the same album fields as the item click, plus exploreType
     * 1.
     */
    fun trackAlbumDetailSlip(detail: AlbumDetailsBean?) {
        val builder = XmTraceApi.EventBuilder()
        appendAlbumDetailsBean(builder, detail)
        builder.setMetaId(71618)
            .setServiceId("slipPage")
            .putProp("currPage", "（新）专辑详情页")
            .putProp("exploreType", "1")
            .send()
    }

    /**
     * question and questionID come from quizBean. quizId is stringified with ?.toString(), so a
     * null bean gives null for both.
     */
    fun trackQuizClick(data: PracticeAlbumDetailsBasicInfo?, quizBean: PracticeReadPageQuizItemBean?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71550)
            .putProp("question", quizBean?.question)
            .putProp("questionID", quizBean?.quizId?.toString())
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    fun trackReadPageActionClick(data: PracticeAlbumDetailsBasicInfo?, clickAction: String) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71533)
            .putProp("clickAction", clickAction)
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * Exposure counterpart of trackQuizClick with the same quiz props.
     */
    fun trackQuizItemSlip(data: PracticeAlbumDetailsBasicInfo?, quizBean: PracticeReadPageQuizItemBean?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71551)
            .setServiceId("slipPage")
            .putProp("question", quizBean?.question)
            .putProp("questionID", quizBean?.quizId?.toString())
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * All four button descriptors are passed through unchanged. Prop keys are sent exactly as
     * written, including bottonTpye, so editing a key string changes the field name the event
     * carries.
     */
    fun trackReadButtonSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        buttonType: String?,
        buttonName: String?,
        finishState: String?,
        strategyId: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71553)
            .setServiceId("slipPage")
            .putProp("bottonTpye", buttonType)
            .putProp("buttonName", buttonName)
            .putProp("readButtonState", finishState)
            .putProp("svipStrategyID", strategyId)
            .putProp("currPage", "album_readAndLearn_Page")
            .putProp("exploreType", "1")
            .send()
    }

    /**
     * Carries the same four props as trackReadButtonSlip, but as a click and without exploreType.
     */
    fun trackReadButtonClick(
        data: PracticeAlbumDetailsBasicInfo?,
        buttonType: String?,
        buttonName: String?,
        finishState: String?,
        strategyId: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71552)
            .putProp("bottonTpye", buttonType)
            .putProp("buttonName", buttonName)
            .putProp("readButtonState", finishState)
            .putProp("svipStrategyID", strategyId)
            .putProp("currPage", "album_readAndLearn_Page")
            .send()
    }

    /**
     * buttonState reports isOpen as-is, while clickAction reports the opposite. With isOpen true
     * the event carries 开启 and 点击关闭, so isOpen is treated as the state before the tap.
     */
    fun trackSettingClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        settingName: String,
        isOpen: Boolean
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71596)
            .putProp("setOption", settingName)
            .putProp("buttonState", if (isOpen) "开启" else "关闭")
            .putProp("clickAction", if (isOpen) "点击关闭" else "点击开启")
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Exposure counterpart of trackSettingClick. It reports only buttonState from isOpen and has
     * no clickAction.
     */
    fun trackSettingSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        settingName: String,
        isOpen: Boolean
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71597)
            .setServiceId("slipPage")
            .putProp("setOption", settingName)
            .putProp("buttonState", if (isOpen) "开启" else "关闭")
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * clickAction defaults to null, so callers that pass only clickItem send a null clickAction
     * prop.
     */
    fun trackTextReaderClickAction(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        clickItem: String,
        clickAction: String? = null
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71592)
            .putProp("item", clickItem)
            .putProp("clickAction", clickAction)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Scroll exposure in the reader. It carries only the album and chapter fields plus currPage.
     */
    fun trackTextReaderScrollSlip(data: PracticeAlbumDetailsBasicInfo?, trackItem: PracticeAlbumTrackItem?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71595)
            .setServiceId("slipPage")
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * colorId is turned into a name by getBackgroundColorName. For example, 1 sends 绿色, and any id
     * other than 0 or 1 sends 黑色.
     */
    fun trackBackgroundColorClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        colorId: Int
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71594)
            .putProp("backgroundColor", getBackgroundColorName(colorId))
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    fun trackTextReaderViewSlip(data: PracticeAlbumDetailsBasicInfo?, trackItem: PracticeAlbumTrackItem?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71603)
            .setServiceId("slipPage")
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Differs from trackTextReaderViewSlip only in its meta id. Both carry the same album, chapter
     * and currPage props.
     */
    fun trackTextReaderPageSlip(data: PracticeAlbumDetailsBasicInfo?, trackItem: PracticeAlbumTrackItem?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71599)
            .setServiceId("slipPage")
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Sent through setClickMeta, so this show event is recorded as a click.
     */
    fun trackTextReaderPageShow(
        data: PracticeAlbumDetailsBasicInfo?, trackItem: PracticeAlbumTrackItem?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71598)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    fun trackTextReaderActionClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        clickAction: String
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71602)
            .putProp("clickAction", clickAction)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Page view through setPageViewMeta with textReaderPage as both page name and currPage. The
     * other reader events use 文本阅读器页面 as currPage instead.
     */
    fun trackTextReaderPageClick(data: PracticeAlbumDetailsBasicInfo?, trackItem: PracticeAlbumTrackItem?) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setPageViewMeta(71587, "textReaderPage")
            .putProp("currPage", "textReaderPage")
            .send()
    }

    /**
     * paragraphId is already a nullable String, so it is passed through with no conversion.
     */
    fun trackParagraphClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        paragraphId: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71590)
            .putProp("paragraphID", paragraphId)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * This and trackParagraphExposeSlip send identical paragraph props and exploreType 1. They
     * differ only in meta id (71591 vs 71589).
     */
    fun trackParagraphExploreSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        paragraphId: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71591)
            .setServiceId("slipPage")
            .putProp("paragraphID", paragraphId)
            .putProp("currPage", "文本阅读器页面")
            .putProp("exploreType", "1")
            .send()
    }

    fun trackParagraphExposeSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        paragraphId: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71589)
            .setServiceId("slipPage")
            .putProp("paragraphID", paragraphId)
            .putProp("currPage", "文本阅读器页面")
            .putProp("exploreType", "1")
            .send()
    }

    /**
     * clickAction is non-null here, while paragraphId may be null and is then sent as a null prop.
     */
    fun trackParagraphActionClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        clickAction: String,
        paragraphId: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71604)
            .putProp("clickAction", clickAction)
            .putProp("paragraphID", paragraphId)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * These reader knowledge events take id, name and type as separate strings instead of a
     * PracticeKnowledgeCard. knowledgeID is therefore sent as given, with no toString conversion.
     */
    fun trackKnowledgeExposeSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        knowledgeId: String?,
        knowledgeName: String?,
        knowledgeType: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71606)
            .setServiceId("slipPage")
            .putProp("knowledge_name", knowledgeName)
            .putProp("knowledge_type", knowledgeType)
            .putProp("knowledgeID", knowledgeId)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Adds a nullable clickAction to the knowledge props that trackKnowledgeTap sends.
     */
    fun trackKnowledgeActionTap(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        knowledgeId: String?,
        knowledgeName: String?,
        knowledgeType: String?,
        clickAction: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71607)
            .putProp("knowledge_name", knowledgeName)
            .putProp("knowledge_type", knowledgeType)
            .putProp("knowledgeID", knowledgeId)
            .putProp("clickAction", clickAction)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    fun trackKnowledgeTapSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        knowledgeId: String?,
        knowledgeName: String?,
        knowledgeType: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71608)
            .setServiceId("slipPage")
            .putProp("knowledge_name", knowledgeName)
            .putProp("knowledge_type", knowledgeType)
            .putProp("knowledgeID", knowledgeId)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    fun trackKnowledgeTap(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        knowledgeId: String?,
        knowledgeName: String?,
        knowledgeType: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71605)
            .putProp("knowledge_name", knowledgeName)
            .putProp("knowledge_type", knowledgeType)
            .putProp("knowledgeID", knowledgeId)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * total is sent as highlights_number and position as a one-based order. For example, total 3
     * and position 2 send highlights_number "3" and order "3". The paragraph props are null when
     * paragraphBean is null.
     */
    fun trackHighlightClick(
        data: PracticeAlbumDetailsBasicInfo?,
        total: Int,
        position: Int,
        paragraphBean: PracticeHighlight?,
        clickText: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setClickMeta(71540)
            .putProp("highlights_number", total.toString())
            .putProp("currPage", "album_readAndLearn_Page")
            .putProp("exploreType", "1")
            .putProp("paragraph_name", paragraphBean?.paragraphName)
            .putProp("paragraphID", paragraphBean?.paragraphId)
            .putProp("order", (position + 1).toString())
            .putProp("clickButton", clickText)
            .send()
    }

    /**
     * Exposure counterpart of trackHighlightClick with the same count, order and paragraph props,
     * but no clickButton.
     */
    fun trackHighlightSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        total: Int,
        position: Int,
        paragraphBean: PracticeHighlight?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data)
        builder.setMetaId(71541)
            .setServiceId("slipPage")
            .putProp("highlights_number", total.toString())
            .putProp("currPage", "album_readAndLearn_Page")
            .putProp("exploreType", "1")
            .putProp("paragraph_name", paragraphBean?.paragraphName)
            .putProp("paragraphID", paragraphBean?.paragraphId)
            .putProp("order", (position + 1).toString())
            .send()
    }

    /**
     * Recorded as a page view of chapterReadingFinishPage through setPageViewMeta, even though the
     * name says click.
     */
    fun trackChapterFinishClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setPageViewMeta(71609, "chapterReadingFinishPage")
            .putProp("currPage", "chapterReadingFinishPage")
            .send()
    }

    /**
     * Chapter-finish exposure for one knowledge card. The knowledge props come from the card, and
     * trackItem adds the chapter fields when data is non-null.
     */
    fun trackChapterFinishSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        knowledge: PracticeKnowledgeCard?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71612)
            .setServiceId("slipPage")
            .putProp("knowledge_name", knowledge?.knowledgeName)
            .putProp("knowledge_type", knowledge?.knowledgeTypeName)
            .putProp("knowledgeID", knowledge?.knowledgeId?.toString())
            .putProp("currPage", "chapterReadingFinishPage")
            .send()
    }

    /**
     * isFinished and isRight map independently. For example, isFinished true and isRight false
     * send answerStatus 已完成 and answerResult 错误. content is sent as clickOption.
     */
    fun trackQuizAnswerClick(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        quizBean: PracticeReadPageQuizItemBean?,
        clickButton: String?,
        content: String?,
        isFinished: Boolean,
        isRight: Boolean
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setClickMeta(71615)
            .putProp("questionID", quizBean?.quizId?.toString())
            .putProp("question", quizBean?.question)
            .putProp("cardstatus", "已完成、未完成")
            .putProp("clickButton", clickButton)
            .putProp("clickOption", content)
            .putProp("answerStatus", if (isFinished) "已完成" else "未完成")
            .putProp("answerResult", if (isRight) "正确" else "错误")
            .putProp("currPage", "chapterReadingFinishPage")
            .send()
    }

    /**
     * Quiz exposure on the chapter-finish page. question and questionID follow the same null rules
     * as the other quiz events.
     */
    fun trackQuizFinishSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?,
        quizBean: PracticeReadPageQuizItemBean?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71616)
            .setServiceId("slipPage")
            .putProp("questionID", quizBean?.quizId?.toString())
            .putProp("question", quizBean?.question)
            .putProp("currPage", "chapterReadingFinishPage")
            .putProp("exploreType", "")
            .send()
    }

    /**
     * Play-page events take an AlbumDetail and a bare trackId. appendAlbumDetail hands that
     * trackId to appendAlbumParams, so a null detail drops every album field, the trackId
     * included.
     */
    fun trackPlayPageClick(detail: AlbumDetail?, trackId: Long?) {
        val builder = XmTraceApi.EventBuilder()
        appendAlbumDetail(builder, detail, trackId)
        builder.setClickMeta(71619)
            .putProp("currPage", "（新）声音播放页")
            .send()
    }

    fun trackPlayPageSlip(detail: AlbumDetail?, trackId: Long?) {
        val builder = XmTraceApi.EventBuilder()
        appendAlbumDetail(builder, detail, trackId)
        builder.setMetaId(71620)
            .setServiceId("slipPage")
            .putProp("currPage", "（新）声音播放页")
            .send()
    }

    /**
     * paragraphPic becomes isParagraphPic: true sends 是 and false sends 否.
     */
    fun trackPlayPicClick(detail: AlbumDetail?, trackId: Long?, paragraphPic: Boolean) {
        val builder = XmTraceApi.EventBuilder()
        appendAlbumDetail(builder, detail, trackId)
        builder.setClickMeta(71621)
            .putProp("isParagraphPic", if (paragraphPic) "是" else "否")
            .putProp("currPage", "（新）声音播放页")
            .send()
    }

    fun trackPlayPicSlip(detail: AlbumDetail?, trackId: Long?, paragraphPic: Boolean) {
        val builder = XmTraceApi.EventBuilder()
        appendAlbumDetail(builder, detail, trackId)
        builder.setMetaId(71622)
            .setServiceId("slipPage")
            .putProp("isParagraphPic", if (paragraphPic) "是" else "否")
            .putProp("currPage", "（新）声音播放页")
            .putProp("exploreType", "1")
            .send()
    }

    /**
     * strategyId and entranceDescribe are passed through unchanged, so null values give null
     * props.
     */
    fun trackSvipEntranceClick(
        detail: AlbumDetail?,
        trackId: Long?,
        strategyId: String?,
        entranceDescribe: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendAlbumDetail(builder, detail, trackId)
        builder.setClickMeta(71623)
            .putProp("svipStrategyID", strategyId)
            .putProp("entranceDescribe", entranceDescribe)
            .putProp("currPage", "（新）声音播放页")
            .send()
    }

    fun trackSvipEntranceSlip(
        detail: AlbumDetail?,
        trackId: Long?,
        strategyId: String?,
        entranceDescribe: String?
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendAlbumDetail(builder, detail, trackId)
        builder.setMetaId(71624)
            .setServiceId("slipPage")
            .putProp("svipStrategyID", strategyId)
            .putProp("entranceDescribe", entranceDescribe)
            .putProp("currPage", "（新）声音播放页")
            .putProp("exploreType", "1")
            .send()
    }

    /**
     * Unlike the other track methods, a null popBean sends nothing. The album fields come from the
     * pop bean's own albumId, albumTitle and newPayType. The event is sent through setMetaId under
     * the dialogClick service rather than slipPage.
     */
    fun trackSvipPopClick(
        popBean: PracticeAlbumSvipPop?,
        trackId: Long?,
        dialogName: String?
    ) {
        if (popBean == null) {
            return
        }
        val builder = XmTraceApi.EventBuilder()
        appendAlbumParams(builder, popBean.albumId, popBean.albumTitle, popBean.newPayType, trackId)
        builder.setMetaId(71632)
            .setServiceId("dialogClick")
            .putProp("sceneName", dialogName)
            .putProp("svipStrategyID", popBean.strategyId)
            .putProp("buttonName", popBean.buttonTxt)
            .putProp("currPage", "")
            .send()
    }

    /**
     * View counterpart of trackSvipPopClick under the dialogView service, with the same props and
     * the same null guard.
     */
    fun trackSvipPopView(
        popBean: PracticeAlbumSvipPop?,
        trackId: Long?,
        dialogName: String?
    ) {
        if (popBean == null) {
            return
        }
        val builder = XmTraceApi.EventBuilder()
        appendAlbumParams(builder, popBean.albumId, popBean.albumTitle, popBean.newPayType, trackId)
        builder.setMetaId(71631)
            .setServiceId("dialogView")
            .putProp("sceneName", dialogName)
            .putProp("svipStrategyID", popBean.strategyId)
            .putProp("buttonName", popBean.buttonTxt)
            .putProp("currPage", "")
            .send()
    }

    /**
     * Writes the five album keys that the append helpers share. payType feeds two props:
     * albumPaymentType from Album.getTracePaymentType and albumVipCategory from getVipCategory.
     * For example, payType 4 gives albumVipCategory 儿童SVIP. trackId defaults to null, so its prop
     * is null unless a caller supplies one.
     */
    fun appendAlbumParams(
        builder: XmTraceApi.EventBuilder,
        albumId: Long?,
        albumName: String?,
        payType: Int,
        trackId: Long? = null
    ) {
        builder
            .putProp("albumId", albumId?.toString())
            .putProp("albumTitle", albumName)
            .putProp("trackId", trackId?.toString())
            .putProp("albumPaymentType", Album.getTracePaymentType(payType))
            .putProp("albumVipCategory", getVipCategory(payType))
    }

    /**
     * Maps an AlbumDetail's id, name and newPayType onto appendAlbumParams. With a null detail
     * nothing is added, not even the trackId argument.
     */
    fun appendAlbumDetail(
        builder: XmTraceApi.EventBuilder,
        detail: AlbumDetail?,
        trackId: Long?
    ) {
        if (detail == null) {
            return
        }
        appendAlbumParams(builder, detail.id, detail.name, detail.newPayType, trackId)
    }

    /**
     * Maps an AlbumDetailsBean's albumId, title and newPayType onto appendAlbumParams. A null
     * detail adds nothing, and trackId stays null unless passed.
     */
    fun appendAlbumDetailsBean(
        builder: XmTraceApi.EventBuilder,
        detail: AlbumDetailsBean?,
        trackId: Long? = null
    ) {
        if (detail == null) {
            return
        }
        appendAlbumParams(builder, detail.albumId, detail.title, detail.newPayType, trackId)
    }

    /**
     * data gates everything: when it is null, trackItem is ignored too. appendAlbumParams is
     * called without a trackId, so it puts a null trackId. With a trackItem, recordId is then put
     * under the same trackId key, and isfreeChapter is 是 or 否 from isFree.
     */
    fun appendPracticeBasic(
        builder: XmTraceApi.EventBuilder,
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem? = null
    ) {
        if (data == null) {
            return
        }
        appendAlbumParams(builder, data.albumId, data.albumName, data.newPayType)
        if (trackItem != null) {
            builder
                .putProp("trackId", trackItem.recordId.toString())
                .putProp("isfreeChapter", if (trackItem.isFree) "是" else "否")
        }
    }

    /**
     * item is non-null here and is sent as given, alongside the album and chapter fields.
     */
    fun trackTextReaderSlip(
        data: PracticeAlbumDetailsBasicInfo?,
        trackItem: PracticeAlbumTrackItem?, item: String
    ) {
        val builder = XmTraceApi.EventBuilder()
        appendPracticeBasic(builder, data, trackItem)
        builder.setMetaId(71593)
            .setServiceId("slipPage")
            .putProp("item", item)
            .putProp("currPage", "文本阅读器页面")
            .send()
    }

    /**
     * Groups payType values in pairs: 1 or 3 gives 儿童VIP, 4 or 6 gives 儿童SVIP, and 5 or 7 gives
     * 儿童VIP+儿童SVIP. Any other value, including 0, 2 and negatives, returns an empty string rather
     * than null.
     */
    fun getVipCategory(payType: Int): String {
        return when (payType) {
            1, 3 -> "儿童VIP"
            4, 6 -> "儿童SVIP"
            5, 7 -> "儿童VIP+儿童SVIP"
            else -> ""
        }
    }

    /**
     * Only 0 and 1 have their own names. Every other id, negatives included, falls to 黑色, so an
     * unknown id is still reported with a name.
     */
    fun getBackgroundColorName(colorId: Int): String {
        return when (colorId) {
            0 -> "米色"
            1 -> "绿色"
            else -> "黑色"
        }
    }
}
