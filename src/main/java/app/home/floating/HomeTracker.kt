/*
 * Builds analytics trace events for modules on a channel page and sends them through EventBuilder.
 * Most track methods return without sending when the RecommendCItem or PageCard is null. Otherwise
 * they get a base event from buildModuleTrace, add their own props, and call send. The base event
 * has a click form and a slide form, chosen by isSlide. It carries module type, title, tag and URL
 * from getModuleTitle, getModuleTag and getModuleUrl, plus channel fields and optional radio,
 * play-record, task-card and reading props. Card lookups read the shared LoopCounter.index, so its
 * value when a method is called decides which card is reported. Exposure and Click wrappers only
 * fix isSlide; splash and interest-component events build their events directly.
 */
package app.home.floating

import android.util.Log

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder
import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto
import com.ximalaya.ting.kid.domain.model.VideoAlbumTrackRecordDto
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum
import com.ximalaya.ting.kid.domain.model.album.ReadAlbum
import com.ximalaya.ting.kid.domain.model.column.AgePageView.PageCard
import com.ximalaya.ting.kid.domain.model.column.HomePartition
import com.ximalaya.ting.kid.domain.model.column.IpRadioInfo
import com.ximalaya.ting.kid.domain.model.column.KidAllLikeTabConfigBean
import com.ximalaya.ting.kid.domain.model.column.LikeTingAlbumInfo
import com.ximalaya.ting.kid.domain.model.column.DalteNixItem
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.column.TextBookRecommend
import com.ximalaya.ting.kid.domain.model.guide.UserInterestComponent
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeAlbumBean
import com.ximalaya.ting.kid.domain.model.rank.Rank
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum
import com.ximalaya.ting.kid.domain.model.reading.NewUserPackageComponentBean
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundInfo

import app.util.AppLogger as Logger

import bobo.card.LoopCounter

object HomeTracker {
    /**
     * Maps an itemType to its trace title. The codes listed below have fixed labels. Any other
     * code indexes moduleNames, which holds 29 entries at positions 0 to 28. getOrNull turns a
     * negative or too-large code into null, and the elvis then gives "". For example, 2 returns
     * moduleNames[2], 13 returns that slot's empty entry, and 30 returns "".
     */
    fun getModuleTitle(moduleType: Int): String = when (moduleType) {
        38 -> "听单卡片"
        50 -> "定向限免"
        51 -> "镇馆之宝组件"
        52 -> "组合听单"
        56 -> "（新）图片运营位"
        60 -> "波波任务"
        80 -> "大家都爱听"
        92 -> "绘本横排推荐"
        93 -> "绘本分类推荐"
        95 -> "绘本历史阅读"
        96 -> "新人礼包组件"
        97 -> "视频分发组件"
        98 -> "会员卡片"
        99 -> "锚点导航"
        100 -> "推荐横排-竖版封面"
        101 -> "系列化视频专辑组件"
        102 -> "电子吧唧壁纸"
        // 999 lies far past the list, so it only gets a title through this explicit branch.
        999 -> "历史播放"
        else -> moduleNames.getOrNull(moduleType) ?: ""
    }

    /**
     * Picks a module tag in priority order: a non-empty banners list wins, then a non-empty
     * cardList, then the item's own dataTag. The result can be null when the chosen entry has no
     * tag.
     */
    fun getModuleTag(recommendCItem: RecommendCItem, index: Int): String? {
        val banners = recommendCItem.banners
        if (!banners.isNullOrEmpty()) {
            // The index is clamped to the last banner. With 3 banners and index 5, this reads
            // banners[2].
            return banners[kotlin.math.min(index, banners.size - 1)].dataTag
        }
        val cardList = recommendCItem.cardList
        if (!cardList.isNullOrEmpty()) {
            // The card is chosen by the shared LoopCounter.index, not by the index argument. For a
            // card module, the tag therefore follows the counter and ignores moduleOrder.
            return cardList[LoopCounter.index].dataTag
        }
        // Reached only when both lists are null or empty.
        return recommendCItem.dataTag
    }

    /**
     * Only itemTypes 1, 15 and 25 produce a link; every other type gives "". moduleOrder is read
     * as 1-based and floored at 0. For example, 3 selects element 2, and both 0 and 1 select
     * element 0.
     */
    fun getModuleUrl(recommendCItem: RecommendCItem, moduleOrder: Int): String? =
        when (recommendCItem.itemType) {
            1 -> {
                val banners = recommendCItem.banners
                // An empty or null banner list gives "", not null, so toUrl is still reported.
                if (!banners.isNullOrEmpty()) banners[kotlin.math.max(moduleOrder - 1, 0)].action
                else ""
            }
            15 -> {
                // Type 15 reads the capsule's action with no list lookup.
                recommendCItem.capsule.action
            }
            25 -> {
                val imageBlockInfoList = recommendCItem.imageBlockInfoList
                // Same 1-based pick as banners, but it reads the link field of the image block.
                if (!imageBlockInfoList.isNullOrEmpty()) imageBlockInfoList[kotlin.math.max(moduleOrder - 1, 0)].link
                else ""
            }
            else -> ""
        }

    /**
     * Sends a base event built without moduleOrder, so its moduleOrder prop is the text "null". It
     * adds the caller's index as functionalModuleOrder and puts moduleTag again after the base
     * tag, using the caller's value.
     */
    fun trackModuleOrderTag(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        isSlide: Boolean,
        index: Int,
        moduleTag: String?
    ) {
        // A missing item or channel card sends nothing and gives no signal back.
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, isSlide)
            .putProp("functionalModuleOrder", index.toString())
            .putProp("moduleTag", moduleTag)
            .send()
    }

    /**
     * Adds knowledge-album props and an optional element to the base event. trackKnowledgeBook and
     * trackClick call it under other names.
     */
    fun trackKnowledgeAlbum(
        isSlide: Boolean,
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        knowledgeAlbum: KnowledgeAlbumBean? = null,
        element: String? = null
    ) {
        // Same null guard as the other module events: nothing is sent.
        if (recommendCItem == null || pageCard == null) return
        // apply runs on the builder that buildModuleTrace returns, so each putProp inside adds to
        // the same event that is later sent.
        val eventBuilder = buildModuleTrace(recommendCItem, pageCard, isSlide)
            .apply {
                // With no album, the album props are left out entirely rather than sent empty.
                knowledgeAlbum?.let {
                    putProp("albumId", it.albumId.toString())
                        .putProp("albumTitle", it.title)
                        .putProp("albumType", Album.getAlbumTypeContent(it.albumType))
                        .putProp("albumPaymentType", Album.getTracePaymentType(it.vipType))
                }
                // Blank or null element strings are skipped, so the event carries no empty element
                // prop.
                if (element.isNullOrBlank().not()) {
                    putProp("element", element)
                }
            }
        // buildModuleTrace never sends, so this call is the only one that reports the event.
        eventBuilder.send()
    }

    /**
     * Central builder shared by most module events; it returns the builder unsent, and the caller
     * must call send. moduleOrder feeds the tag, URL, task and reading lookups; a null moduleOrder
     * is treated as 0 there. Callers disagree on its base. trackModuleOrder passes position minus
     * 1, while trackReadingClick and trackDalteNix pass their argument unchanged.
     */
    fun buildModuleTrace(
        recommendCItem: RecommendCItem,
        pageCard: PageCard,
        isSlide: Boolean,
        moduleOrder: Int? = null
    ): EventBuilder {
        // val with assignment in both branches, so exactly one form of event is created.
        val eventBuilder: EventBuilder
        // A click builds a data-meta event; a slide uses a meta id plus the "slipPage" service id.
        // The other builders here reuse this pair of ids for the same two cases.
        if (!isSlide) {
            eventBuilder = EventBuilder()
                .setDataMeta(41830)
        } else {
            eventBuilder = EventBuilder()
                .setMetaId(41831)
                .setServiceId("slipPage")
        }
        // "$moduleOrder" turns a null moduleOrder into the text "null". Tag and URL instead use 0
        // when it is null.
        eventBuilder.putProp("moduleType", recommendCItem.itemType.toString())
            .putProp("moduleTitle", getModuleTitle(recommendCItem.itemType))
            .putProp("moduleTag", getModuleTag(recommendCItem, moduleOrder ?: 0))
            .putProp("moduleOrder", "$moduleOrder")
            .putProp("PMSmoduleTitle", recommendCItem.title)
            .putProp("contentId", recommendCItem.contentId4BuryingPoint)
            .putProp("toUrl", getModuleUrl(recommendCItem, moduleOrder ?: 0))
            .putProp("channelTitle", pageCard.title)
            .putProp("channelPageId", pageCard.pageId.toString())
            .putProp("moduleId", recommendCItem.itemId)
            .putProp("currPage", "channelPage")
        // Radio props are added only for items that carry ipRadioInfo. listenType is "0" for an
        // album radio and "1" otherwise.
        if (recommendCItem.ipRadioInfo != null) {
            eventBuilder.putProp("listenId", recommendCItem.ipRadioInfo!!.radioId.toString())
            eventBuilder.putProp(
                "listenType",
                if (recommendCItem.ipRadioInfo!!.isAlbumRadio) "0" else "1"
            )
            eventBuilder.putProp("listenName", recommendCItem.ipRadioInfo!!.title)
        }
        // Copying to a local lets the null check smart-cast, so the play-record block reads the
        // value without !!.
        val currentPlayRecord = recommendCItem.currentPlayRecord
        if (currentPlayRecord != null) {
            eventBuilder.putProp("trackId", currentPlayRecord.trackId.toString())
            eventBuilder.putProp("trackName", currentPlayRecord.trackName)
            eventBuilder.putProp("albumTitle", currentPlayRecord.albumName)
            eventBuilder.putProp("albumId", currentPlayRecord.albumId.toString())
            eventBuilder.putProp("albumType", currentPlayRecord.playRecordType.toString())
            eventBuilder.putProp(
                "albumPaymentType",
                Album.getTracePaymentType(currentPlayRecord.vipType)
            )
        }
        // A non-null cardList is indexed by LoopCounter.index without getOrNull, so that
        // position must exist in the list. The task inside is picked by moduleOrder through
        // getOrNull and skipped when absent.
        if (recommendCItem.cardList != null) {
            val boboTaskCard = recommendCItem.cardList!![LoopCounter.index]
            eventBuilder.putProp("taskGroupId", boboTaskCard.taskGroupId.toString())
            // The task is picked with moduleOrder as a zero-based index, defaulting to 0.
            // trackModuleOrder with position 3 passes 2, which selects the third task. A missing
            // list or position skips the task props, but taskGroupId is already set.
            val listenTaskInfo = boboTaskCard.taskList?.getOrNull(moduleOrder ?: 0)
            if (listenTaskInfo != null) {
                // awardType 1 adds energy, and 4 adds the dress-up id and name. Any other type
                // adds only state. The string templates write "null" when power or suit is
                // missing.
                if (listenTaskInfo.awardType == 1) {
                    eventBuilder.putProp("energy", "${listenTaskInfo.power?.powerNum}")
                } else if (listenTaskInfo.awardType == 4) {
                    eventBuilder.putProp("dressUpId", "${listenTaskInfo.suit?.suitId}")
                    eventBuilder.putProp("dressUpName", "${listenTaskInfo.suit?.suitName}")
                }
                // toString on the nullable chain yields "null" when the rule, base task or tag is
                // absent, so state is always put for a found task.
                eventBuilder.putProp("state", listenTaskInfo.taskRule?.baseTask?.getStatusTag().toString())
            }
        }
        // The reading article is chosen by the same zero-based moduleOrder, and an out-of-range
        // index skips it. Its trackId and albumId are put after any play-record values under the
        // same keys.
        val readingAloudArticleInfo = recommendCItem.readingAloudArticleInfo
        if (readingAloudArticleInfo != null) {
            val readingAloudArticleBean =
                readingAloudArticleInfo.readingAloudArticleList?.getOrNull(moduleOrder ?: 0)
            if (readingAloudArticleBean != null) {
                eventBuilder.putProp("readingTextId", readingAloudArticleBean.categoryId.toString())
                eventBuilder.putProp("readingTextName", readingAloudArticleBean.name.toString())
                eventBuilder.putProp("trackId", readingAloudArticleBean.recordId.toString())
                eventBuilder.putProp("albumId", readingAloudArticleBean.setId.toString())
            }
        }
        // Topic lists follow the same zero-based pick and skip rule as articles.
        val readingAloudTopicInfo = recommendCItem.readingAloudTopicInfo
        if (readingAloudTopicInfo != null) {
            val readingAloudTopicBean =
                readingAloudTopicInfo.readingAloudTopicList?.getOrNull(moduleOrder ?: 0)
            if (readingAloudTopicBean != null) {
                eventBuilder.putProp("readingListId", readingAloudTopicBean.topicId.toString())
                eventBuilder.putProp("readingListName", readingAloudTopicBean.topicName.toString())
            }
        }
        // Returned unsent, so callers can still add props before sending.
        return eventBuilder
    }

    /**
     * Exposure variant: it fixes isSlide to true and keeps the 1-based moduleOrder that
     * trackModuleOrder expects.
     */
    fun trackModuleOrderExposure(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int
    ) {
        trackModuleOrder(
            recommendCItem,
            pageCard,
            moduleOrder,
            true
        )
    }

    /**
     * Click variant of the same event; it fixes isSlide to false.
     */
    fun trackModuleOrderClick(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int
    ) {
        trackModuleOrder(
            recommendCItem,
            pageCard,
            moduleOrder,
            false
        )
    }

    /**
     * Coupon and member-card event. The caller's clickAction and toUrl are put after the base
     * props, so toUrl is set twice on the builder.
     */
    fun trackCouponClick(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        isSlide: Boolean,
        clickAction: String? = null,
        toUrl: String? = null,
        ifCouponShow: Boolean? = null
    ) {
        if (recommendCItem == null || pageCard == null) return
        val eventBuilder = buildModuleTrace(
            recommendCItem,
            pageCard,
            isSlide
        )
            .putProp("clickAction", clickAction)
            .putProp("toUrl", toUrl)
        // A null ifCouponShow leaves the prop out. true and false map to the two fixed labels.
        if (null != ifCouponShow) {
            eventBuilder.putProp("ifCouponShow", if (ifCouponShow) "是" else "否")
        }
        // functionalModuleOrder is always "1" here, whatever the module's position.
        eventBuilder.putProp("functionalModuleOrder", 1.toString()).send()
    }

    /**
     * Click-only reading event. moduleOrder is passed to the builder unchanged, so a value of 1
     * selects the second task or article.
     */
    fun trackReadingClick(
        recommendCItem: RecommendCItem?,
        channelPage: PageCard?,
        moduleOrder: Int,
        badgeWallName: String?,
        badgeWallType: String?
    ) {
        // The log runs before the null guard, so it appears even when nothing is sent.
        Logger.d("HomePageTracking", "-----trackClickReadingComponent ")
        if (recommendCItem == null || channelPage == null) return
        buildModuleTrace(recommendCItem, channelPage, false, moduleOrder)
            .putProp("functionalModuleOrder", moduleOrder.toString())
            .putProp("badgeWallName", badgeWallName)
            .putProp("badgeWallType", badgeWallType)
            .send()
    }

    /**
     * Click-only event that adds element only when it is non-blank. trackReadingElementClick
     * forwards here.
     */
    fun trackElementClick(
        recommendCItem: RecommendCItem?,
        channelPage: PageCard?,
        moduleOrder: Int,
        element: String?
    ) {
        if (recommendCItem == null || channelPage == null) return
        buildModuleTrace(recommendCItem, channelPage, false, moduleOrder).apply {
            if (element.isNullOrBlank().not()) {
                putProp("element", element)
            }
        }.send()
    }

    /**
     * Click event built without moduleOrder. buttonName goes into the item prop.
     */
    fun trackReadingItemClick(
        recommendCItem: RecommendCItem?,
        channelPage: PageCard?,
        buttonName: String
    ) {
        // Logged before the guard, like trackReadingClick, and with the same message.
        Logger.d("HomePageTracking", "-----trackClickReadingComponent ")
        if (recommendCItem == null || channelPage == null) return
        val eventBuilder = buildModuleTrace(recommendCItem, channelPage, false)
        eventBuilder.putProp("item", buttonName)
            .send()
    }

    /**
     * Event for the all-like tab module. moduleOrder drives the builder lookups, while pageCount
     * is reported as functionalModuleOrder.
     */
    fun trackKidAllLikeTab(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        pageCount: Int,
        tab1: KidAllLikeTabConfigBean? = null,
        tab1Type: String? = null,
        tab2: KidAllLikeTabConfigBean? = null,
        tab2Type: String? = null,
        album: LikeTingAlbumInfo? = null,
        isSlide: Boolean,
        toUrl: String? = null,
        item: String? = null
    ) {
        // Nothing is reported when the module or channel card is missing.
        if (recommendCItem == null || pageCard == null) return
        val eventBuilder = buildModuleTrace(recommendCItem, pageCard, isSlide, moduleOrder)
        // A tab is reported only when both its bean and a non-blank type are given. Otherwise all
        // three tab props are left out.
        if (tab1 != null && !tab1Type.isNullOrBlank()) {
            eventBuilder.putProp("tab_title", tab1.showName)
                .putProp("tab_type", tab1Type)
                .putProp("tab_id", tab1.value)
        }
        // Second-level tab uses the same both-present rule under tab2_ keys.
        if (tab2 != null && !tab2Type.isNullOrBlank()) {
            eventBuilder.putProp("tab2_title", tab2.showName)
                .putProp("tab2_type", tab2Type)
                .putProp("tab2_id", tab2.value)
        }
        // Album props come from LikeTingAlbumInfo, and payment type is mapped from vipType.
        album?.let {
            eventBuilder.putProp("albumTitle", it.title)
                .putProp("albumId", it.albumId.toString())
                .putProp("albumType", Album.getAlbumTypeContent(it.albumType))
                .putProp("albumPaymentType", Album.getTracePaymentType(it.vipType))
                .putProp("sourceId", it.sourceId.toString())
        }
        // A non-blank toUrl is put after the base URL from getModuleUrl. A blank one leaves the
        // base value alone.
        if (toUrl.isNullOrBlank().not()) {
            eventBuilder.putProp("toUrl", toUrl)
        }
        // item is added only when non-blank.
        if (item.isNullOrBlank().not()) {
            eventBuilder.putProp("item", item)
        }
        // pageCount, not moduleOrder, becomes functionalModuleOrder.
        eventBuilder.putProp("functionalModuleOrder", pageCount.toString())
            .send()
    }

    /**
     * Builds its own event with a separate data-meta id instead of buildModuleTrace. It carries
     * only channel, type, title, the item's raw dataTag and radio fields. It has no banner or card
     * tag lookup, no URL and no moduleOrder.
     */
    fun trackChannelModuleClick(recommendCItem: RecommendCItem?, pageCard: PageCard?) {
        if (recommendCItem == null || pageCard == null) return
        val eventBuilder = EventBuilder()
            .setDataMeta(41832)
            .putProp("channelTitle", pageCard.title)
            .putProp("channelPageId", pageCard.pageId.toString())
            .putProp("moduleType", recommendCItem.itemType.toString())
            .putProp("moduleTitle", getModuleTitle(recommendCItem.itemType))
            .putProp("moduleTag", recommendCItem.dataTag)
            .putProp("currPage", "channelPage")
        // Same radio props as the base builder, with the same "0"/"1" listenType rule.
        if (recommendCItem.ipRadioInfo != null) {
            eventBuilder.putProp("listenId", recommendCItem.ipRadioInfo!!.radioId.toString())
            eventBuilder.putProp(
                "listenType",
                if (recommendCItem.ipRadioInfo!!.isAlbumRadio) "0" else "1"
            )
            eventBuilder.putProp("listenName", recommendCItem.ipRadioInfo!!.title)
        }
        eventBuilder.send()
    }

    /**
     * Interest-component click. It has no null guard: a missing channelPage or album gives "" for
     * the ids and 0 for payment and album type. trackModuleClick forwards here.
     */
    fun trackInterestComponentClick(
        component: UserInterestComponent,
        channelPage: PageCard?,
        homeAlbum: AlbumRecommendBean?,
        count: Int,
        element: String,
        tabName: String = "",
        modulVersion: String = "1.0"
    ) {
        // The modulStyle label follows isNewUser() and the interestType label follows
        // fillInPreferenceSign.
        EventBuilder()
            .setDataMeta(49065)
            .putProp("tabName", tabName)
            .putProp("modulStyle", if (component.isNewUser()) "新用户样式" else "非新用户样式")
            .putProp("interestType", if (component.fillInPreferenceSign) "有偏好" else "无偏好")
            .putProp("channelPageId", channelPage?.pageId?.toString() ?: "")
            .putProp("functionalModuleOrder", count.toString()) // 位置
            .putProp("albumId", homeAlbum?.albumId?.toString() ?: "")
            .putProp("albumPaymentType", Album.getTracePaymentType(homeAlbum?.vipType ?: 0))
            .putProp("albumType", Album.getAlbumTypeContent(homeAlbum?.albumType ?: 0))
            .putProp("element", element)
            .putProp("modulVersion", modulVersion)
            .putProp("currPage", "channelPage")
            .send()
    }

    /**
     * Slide and exposure variant of the interest event. album itself is required, but its id,
     * vipType and albumType may be null; they fall back to "" and 0. trackAlbumExpose forwards
     * here.
     */
    fun trackInterestComponentSlide(
        component: UserInterestComponent,
        channelPage: PageCard?,
        album: AlbumRecommendBean,
        moduleOrder: Int,
        tabName: String = "",
        modulVersion: String = "1.0"
    ) {
        // Uses a meta id with the "slipPage" service id, the same pattern as the slide form in
        // buildModuleTrace.
        EventBuilder()
            .setMetaId(49064)
            .setServiceId("slipPage")
            .putProp("tabName", tabName)
            .putProp("modulStyle", if (component.isNewUser()) "新用户样式" else "非新用户样式")
            .putProp("interestType", if (component.fillInPreferenceSign) "有偏好" else "无偏好")
            .putProp("channelPageId", channelPage?.pageId?.toString() ?: "")
            .putProp("functionalModuleOrder", moduleOrder.toString())
            .putProp("albumId", album.albumId?.toString() ?: "")
            .putProp(
                "albumPaymentType",
                Album.getTracePaymentType(album.vipType ?: 0)
            )
            .putProp("albumType", Album.getAlbumTypeContent(album.albumType ?: 0))
            .putProp("modulVersion", modulVersion)
            .putProp("currPage", "channelPage")
            .putProp("exploreType", "channelPage")
            .send()
    }

    /**
     * Video sidebar event. moduleOrder feeds the builder lookups, and moduleCount is reported as
     * functionalModuleOrder.
     */
    fun trackVideoAlbumSidebar(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        moduleCount: Int,
        tabData: VideoAlbumSidebarTabDto?,
        trackDat: VideoAlbumTrackRecordDto?,
        clickAction: String?,
        isSlide: Boolean,
    ) {
        // Guard before any builder is made.
        if (recommendCItem == null || pageCard == null) return
        val eventBuilder = buildModuleTrace(
            recommendCItem,
            pageCard,
            isSlide,
            moduleOrder
        )
        // The element label depends on whether a track record was passed, so a track row and a tab
        // are told apart. trackType uses labelType, or 0 when there is no record.
        eventBuilder.putProp(
            "element",
            if (trackDat != null) "声音" else "tab标签"
        )
            .putProp("tab_title", tabData?.title)
            .putProp("albumId", tabData?.albumId?.toString())
            .putProp("trackId", trackDat?.recordId?.toString())
            .putProp(
                "trackType",
                Album.getTracePaymentType(trackDat?.labelType ?: 0)
            ).putProp("clickAction", clickAction)
            .putProp("functionalModuleOrder", moduleCount.toString()).send()
    }

    /**
     * Home album event. moduleOrder is only reported as functionalModuleOrder. The builder gets no
     * moduleOrder, so the base moduleOrder prop is "null".
     */
    fun trackHomeAlbum(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        homeAlbum: HomeAlbum,
        isSlide: Boolean
    ) {
        // Warns about a position below 1 but still goes on and sends.
        if (moduleOrder < 1) {
            Logger.warning("index应该从1开始")
        }
        if (recommendCItem == null || pageCard == null) return
        // type 0, 1 and 2 map to the three payment labels; any other value gives "". albumType is
        // reported as the raw type number.
        val albumPaymentType = when (homeAlbum.type) {
            0 -> "免费"
            1 -> "会员"
            2 -> "单购"
            else -> ""
        }
        // realTimeData is reported as one of two fixed labels.
        val realTimeData = if (homeAlbum.realTimeData) "是" else "否"
        val eventBuilder = buildModuleTrace(recommendCItem, pageCard, isSlide)
            .putProp("albumTitle", homeAlbum.name)
            .putProp("albumId", homeAlbum.id.toString())
            .putProp("albumType", homeAlbum.type.toString())
            .putProp("albumPaymentType", albumPaymentType)
            .putProp("sourceId", homeAlbum.sourceId.toString())
            .putProp("realTimeData", realTimeData)

        // Track props are added only when the album carries a track, using the same 0/1/2 label
        // mapping on the track's type.
        homeAlbum.track?.let {
            val trackType: String = when (it.type) {
                0 -> "免费"
                1 -> "会员"
                2 -> "单购"
                else -> ""
            }
            eventBuilder.putProp("trackName", it.name)
                .putProp("trackId", it.id.toString())
                .putProp("trackType", trackType)
        }
        // A missing comment is sent as the literal text "null", not left out.
        eventBuilder
            .putProp("commentContent", homeAlbum.commentContent ?: "null")
            .apply {
                // Inside apply the builder is both the receiver and eventBuilder, so these props
                // land on the event that is about to be sent.
                homeAlbum.albumRankInfoVO?.let {
                    eventBuilder.putProp("leaderboardName", it.rankName)
                    eventBuilder.putProp("showLeaderboard", getVisibilityLabel(it.isInRank))
                }
            }
            .putProp("functionalModuleOrder", moduleOrder.toString())
            .send()
    }

    /**
     * Two-way label used for showLeaderboard.
     */
    fun getVisibilityLabel(show: Boolean): String {
        if (show) return "显示"
        return "隐藏"
    }

    /**
     * Partition event. It passes moduleOrder - 1 to the builder: position 3 becomes 2, so a banner
     * module's URL is banners[1] and its tag is banners[min(2, size - 1)]. The partition's own
     * tag, title and action are then put after the base values.
     */
    fun trackHomePartition(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        homePartition: HomePartition,
        isSlide: Boolean
    ) {
        // Warns on a position below 1 and still reports.
        if (moduleOrder < 1) {
            Logger.warning("index应该从1开始")
        }
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(
            recommendCItem,
            pageCard,
            isSlide,
            moduleOrder - 1
        )
            .putProp("tanghuluTitle", homePartition.name)
            .putProp("tanghuluTag", homePartition.dataPoint)
            .putProp("moduleTag", homePartition.dataTag)
            .putProp("PMSmoduleTitle", homePartition.name)
            .putProp("toUrl", homePartition.action)
            .putProp("functionalModuleOrder", moduleOrder.toString())
            .send()
    }

    /**
     * Generic position event. The 1-based moduleOrder is reported as is, and moduleOrder - 1 goes
     * to the builder. For example, 1 becomes 0, which selects the first task and article.
     * trackModuleOrderExposure and trackModuleOrderClick route here.
     */
    fun trackModuleOrder(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        isSlide: Boolean
    ) {
        // Warning only; a position below 1 still continues to the builder.
        if (moduleOrder < 1) {
            Logger.warning("index应该从1开始")
        }
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(
            recommendCItem,
            pageCard,
            isSlide,
            moduleOrder - 1
        ).putProp("functionalModuleOrder", moduleOrder.toString()).send()
    }

    /**
     * Read-album event. The builder gets no moduleOrder, and title is reported both as albumTitle
     * and as PMSmoduleTitle.
     */
    fun trackReadAlbum(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        readAlbum: ReadAlbum,
        isSlide: Boolean
    ) {
        // Same warn-and-continue check as the other position events.
        if (moduleOrder < 1) {
            Logger.warning("index应该从1开始")
        }
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(
            recommendCItem,
            pageCard,
            isSlide
        )
            .putProp("albumTitle", readAlbum.title)
            .putProp("albumId", readAlbum.id.toString())
            .putProp("PMSmoduleTitle", readAlbum.title)
            .putProp("functionalModuleOrder", moduleOrder.toString())
            .send()
    }

    /**
     * Textbook event. The link is put as toUrl after the base URL.
     */
    fun trackTextBookRecommend(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        textBookRecommend: TextBookRecommend,
        isSlide: Boolean
    ) {
        // Warns below 1 and continues.
        if (moduleOrder < 1) {
            Logger.warning("index应该从1开始")
        }
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(
            recommendCItem,
            pageCard,
            isSlide
        )
            .putProp("albumTitle", textBookRecommend.title)
            .putProp("albumId", textBookRecommend.albumId.toString())
            .putProp("PMSmoduleTitle", textBookRecommend.title)
            .putProp("toUrl", textBookRecommend.link)
            .putProp("functionalModuleOrder", moduleOrder.toString())
            .send()
    }

    /**
     * Book item event. moduleOrder drives the builder, and functionalModuleOrder is reported
     * separately.
     */
    fun trackDalteNix(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        functionalModuleOrder: Int,
        dalteNix: DalteNixItem? = null,
        isSlide: Boolean,
        toUrl: String? = null,
        itemTitle: String? = null
    ) {
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, isSlide, moduleOrder).apply {
            // bookCode is reported as both albumId and readBookId. A null payType is passed to
            // getTracePaymentType as -1.
            dalteNix?.let {
                putProp("albumTitle", it.bookName)
                    .putProp("albumId", it.bookCode)
                    .putProp("albumPaymentType", Album.getTracePaymentType(it.payType ?: -1))
                    .putProp("readBookId", it.bookCode)
            }

            // Only a non-blank toUrl is put after the base URL.
            if (!toUrl.isNullOrBlank()) {
                putProp("toUrl", toUrl)
            }

            // A non-blank title is reported under item.
            if (!itemTitle.isNullOrBlank()) {
                putProp("item", itemTitle)
            }
            // The send is inside apply, so it runs on the same builder after all optional props.
            putProp("functionalModuleOrder", functionalModuleOrder.toString()).send()
        }
    }

    /**
     * Sends the bare base event with no moduleOrder. The exposure and click wrappers below only
     * fix isSlide.
     */
    fun trackCommonModuleWith(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        isSlide: Boolean
    ) {
        // Null guard, as in the other module events.
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, isSlide).send()
    }

    /**
     * Exposure form: it uses isSlide true.
     */
    fun trackCommonModuleExposure(recommendCItem: RecommendCItem?, pageCard: PageCard?) {
        trackCommonModuleWith(
            recommendCItem,
            pageCard,
            true
        )
    }

    /**
     * Click form: it uses isSlide false.
     */
    fun trackCommonModuleClick(recommendCItem: RecommendCItem?, pageCard: PageCard?) {
        trackCommonModuleWith(
            recommendCItem,
            pageCard,
            false
        )
    }

    /**
     * Ranking album event. Like trackHomeAlbum, it maps vipType 0/1/2 to payment labels and does
     * not pass moduleOrder to the builder.
     */
    fun trackRank(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        rankAlbum: RankAlbum,
        rank: Rank,
        isSlide: Boolean
    ) {
        if (moduleOrder < 1) {
            Logger.warning("index应该从1开始")
        }
        if (recommendCItem == null || pageCard == null) return
        // Any vipType other than 0, 1 or 2 gives an empty payment label.
        val albumPaymentType = when (rankAlbum.vipType) {
            0 -> "免费"
            1 -> "会员"
            2 -> "单购"
            else -> ""
        }
        // The rank's contentId is put after the module's contentId from the base builder.
        buildModuleTrace(
            recommendCItem,
            pageCard,
            isSlide
        )
            .putProp("albumTitle", rankAlbum.title)
            .putProp("albumId", rankAlbum.albumId.toString())
            .putProp("albumType", rankAlbum.albumType.toString())
            .putProp("albumPaymentType", albumPaymentType)
            .putProp("contentId", rank.contentId4BuryingPoint)
            .putProp("rankTag", rank.rankListTitle)
            .putProp("functionalModuleOrder", moduleOrder.toString())
            .send()
    }

    /**
     * Click form of trackHomeAlbum.
     */
    fun trackHomeAlbumClick(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        homeAlbum: HomeAlbum
    ) {
        trackHomeAlbum(
            recommendCItem,
            pageCard,
            moduleOrder,
            homeAlbum,
            false
        )
    }

    /**
     * Sends the plain base click event built without moduleOrder, with no album props.
     */
    fun trackHomeAlbumTap(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        homeAlbum: HomeAlbum?
    ) {
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, false).send()
    }

    /**
     * Click form of trackRank.
     */
    fun trackRankClick(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        rankAlbum: RankAlbum,
        rank: Rank
    ) {
        trackRank(
            recommendCItem,
            pageCard,
            moduleOrder,
            rankAlbum,
            rank,
            false
        )
    }

    /**
     * Exposure form of trackRank.
     */
    fun trackRankExposure(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        rankAlbum: RankAlbum,
        rank: Rank
    ) {
        trackRank(
            recommendCItem,
            pageCard,
            moduleOrder,
            rankAlbum,
            rank,
            true
        )
    }

    /**
     * Click form of trackReadAlbum.
     */
    fun trackReadAlbumClick(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        readAlbum: ReadAlbum
    ) {
        trackReadAlbum(
            recommendCItem,
            pageCard,
            moduleOrder,
            readAlbum,
            false
        )
    }

    /**
     * Click form of trackHomePartition, which keeps its minus-one shift.
     */
    fun trackHomePartitionClick(
        recommendCItem: RecommendCItem?, pageCard: PageCard?, moduleOrder: Int,
        homePartition: HomePartition
    ) {
        trackHomePartition(
            recommendCItem,
            pageCard,
            moduleOrder,
            homePartition,
            false
        )
    }

    /**
     * Click form of trackTextBookRecommend.
     */
    fun trackTextBookClick(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        textBookRecommend: TextBookRecommend
    ) {
        trackTextBookRecommend(
            recommendCItem,
            pageCard,
            moduleOrder,
            textBookRecommend,
            false
        )
    }

    /**
     * Exposure form of trackReadAlbum.
     */
    fun trackReadAlbumExposure(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        readAlbum: ReadAlbum
    ) {
        trackReadAlbum(
            recommendCItem,
            pageCard,
            moduleOrder,
            readAlbum,
            true
        )
    }

    /**
     * Exposure form of trackHomeAlbum.
     */
    fun trackHomeAlbumExposure(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        homeAlbum: HomeAlbum
    ) {
        trackHomeAlbum(
            recommendCItem,
            pageCard,
            moduleOrder,
            homeAlbum,
            true
        )
    }

    /**
     * Exposure form of trackHomePartition.
     */
    fun trackHomePartitionExposure(
        recommendCItem: RecommendCItem?, pageCard: PageCard?,
        moduleOrder: Int, homePartition: HomePartition
    ) {
        trackHomePartition(
            recommendCItem,
            pageCard,
            moduleOrder,
            homePartition,
            true
        )
    }

    /**
     * Exposure form of trackTextBookRecommend.
     */
    fun trackTextBookExposure(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        textBookRecommend: TextBookRecommend
    ) {
        trackTextBookRecommend(
            recommendCItem,
            pageCard,
            moduleOrder,
            textBookRecommend,
            true
        )
    }

    /**
     * Splash close event: a data-meta event tagged with the OpenScreen page and nothing else.
     */
    fun trackSplashClose() {
        EventBuilder()
            .setDataMeta(42490)
            .putProp("currPage", "OpenScreen")
            .send()
    }

    /**
     * Splash open event, with the same single page prop.
     */
    fun trackSplashOpen() {
        EventBuilder().setDataMeta(42489).putProp("currPage", "OpenScreen").send()
    }

    /**
     * Page-view event for the splash screen. The page name is given both to setPageViewMeta and as
     * currPage.
     */
    fun trackSplashOpenNotify() {
        EventBuilder().setPageViewMeta(42481, "OpenScreen").putProp("currPage", "OpenScreen")
            .send()
    }

    /**
     * Always builds the slide form, with moduleOrder passed unchanged to the builder lookups.
     */
    fun trackExploreReading(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int
    ) {
        Logger.d("HomePageTracking", "-----trackExploreReadingComponent ")
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, true, moduleOrder).send()
    }

    /**
     * Same event as trackExploreReading without the log line.
     */
    fun trackExploreReadingSlide(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int
    ) {
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, true, moduleOrder).send()
    }

    /**
     * Always builds the slide form. moduleOrder goes both to the builder and to
     * functionalModuleOrder.
     */
    fun trackBaJiHorizontal(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        badgeWallName: String?,
        badgeWallType: String?
    ) {
        Logger.d("HomePageTracking", "-----trackExploreBaJiHorizontalComponent ")
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, true, moduleOrder)
            .apply {
                putProp("functionalModuleOrder", moduleOrder.toString())
                putProp("badgeWallName", badgeWallName)
                putProp("badgeWallType", badgeWallType)
            }
            .send()
    }

    /**
     * Slide-form radio event. The title comes from the passed info, and toString on a missing info
     * or action gives "null" for toUrl.
     */
    fun trackIpRadioExposure(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        ipRadioInfo: IpRadioInfo?
    ) {
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, true)
            .putProp("PMSmoduleTitle", ipRadioInfo?.title)
            .putProp("toUrl", ipRadioInfo?.action.toString())
            .send()
    }

    /**
     * Click form of the radio event, with the same "null" toUrl rule.
     */
    fun trackIpRadioClick(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        ipRadioInfo: IpRadioInfo?
    ) {
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, false)
            .putProp("PMSmoduleTitle", ipRadioInfo?.title)
            .putProp("toUrl", ipRadioInfo?.action.toString())
            .send()
    }

    /**
     * Sends only the base click event.
     */
    fun trackSoundRecommendClick(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        recommendSoundInfo: RecommendSoundInfo?
    ) {
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, false).send()
    }

    /**
     * New-user gift event. moduleOrder drives the builder, and functionalModuleOrder is reported
     * separately.
     */
    fun trackNewUserPackage(
        recommendCItem: RecommendCItem?,
        pageCard: PageCard?,
        moduleOrder: Int,
        functionalModuleOrder: Int,
        dalteNix: NewUserPackageComponentBean? = null,
        clickAction: String? = null,
        isSlide: Boolean,
        itemTitle: String? = null
    ) {
        if (recommendCItem == null || pageCard == null) return
        buildModuleTrace(recommendCItem, pageCard, isSlide, moduleOrder).apply {
            // A null bean still puts giftType and state, passing null as their values.
            putProp("giftType", dalteNix?.giftTypeName)
            putProp("state", dalteNix?.statusName)

            // clickAction and item belong to clicks only; a slide event leaves them out.
            if (!isSlide) {
                putProp("clickAction", clickAction)
                putProp("item", itemTitle)
            }

            putProp("functionalModuleOrder", functionalModuleOrder.toString())
            // The bean's dataTag wins over the item's. The tag is put after the base moduleTag,
            // and send runs inside apply.
            putProp("moduleTag", dalteNix?.dataTag ?: recommendCItem.dataTag).send()
        }
    }

    /**
     * Image slot event routed through trackModuleWithExtras. The functionalModuleOrder value also
     * becomes that method's moduleOrder. A value of 2 therefore gives banners[2] for the tag and
     * banners[1] for the URL.
     */
    fun trackImageOperate(
        isSlide: Boolean,
        pageDto: PageCard?,
        recommendCItem: RecommendCItem?,
        functionalModuleOrder: Int,
        toUrl: String?,
        moduleTag: String?
    ) {
        Log.d("trackImageOperate", "trackImageOperate: ")
        // Either null input returns before logging any props or sending.
        if (recommendCItem == null) return
        if (pageDto == null) return
        // The map keeps insertion order, so these three props are put in this order after the base
        // props.
        val params = mutableMapOf<String, String?>()
        params["functionalModuleOrder"] = functionalModuleOrder.toString()
        params["toUrl"] = toUrl
        params["moduleTag"] = moduleTag
        trackModuleWithExtras(
            recommendCItem,
            pageDto,
            functionalModuleOrder,
            isSlide,
            params,
        )
    }

    /**
     * 带有额外的trace参数的上报
     */
    fun trackModuleWithExtras(
        recommendCItem: RecommendCItem,
        pageCard: PageCard?,
        moduleOrder: Int,
        isSlide: Boolean,
        extrasProps: Map<String, String?>?,
    ) {
        // Same base props as buildModuleTrace, except that moduleOrder is required and used
        // directly. A null pageCard gives null channel title and "null" id and type strings. It
        // also adds channelPageType and sends the event itself.
        val eventBuilder: EventBuilder
        // Same click or slide id choice as buildModuleTrace.
        if (!isSlide) {
            eventBuilder = EventBuilder().setDataMeta(41830)
        } else {
            eventBuilder = EventBuilder().setMetaId(41831).setServiceId("slipPage")
        }
        eventBuilder
            .putProp("moduleType", recommendCItem.itemType.toString())
            .putProp("moduleTitle", getModuleTitle(recommendCItem.itemType))
            .putProp("moduleTag", getModuleTag(recommendCItem, moduleOrder))
            .putProp("moduleOrder", "$moduleOrder")
            .putProp("PMSmoduleTitle", recommendCItem.title)
            .putProp("contentId", recommendCItem.contentId4BuryingPoint)
            .putProp("toUrl", getModuleUrl(recommendCItem, moduleOrder))
            .putProp("channelTitle", pageCard?.title)
            .putProp("channelPageId", pageCard?.pageId.toString())
            .putProp("channelPageType", pageCard?.type.toString())
            .putProp("moduleId", recommendCItem.itemId)
            .putProp("currPage", "channelPage")
        // Radio props follow the same rule as in the shared builder.
        if (recommendCItem.ipRadioInfo != null) {
            eventBuilder.putProp("listenId", recommendCItem.ipRadioInfo!!.radioId.toString())
            eventBuilder.putProp(
                "listenType",
                if (recommendCItem.ipRadioInfo!!.isAlbumRadio) "0" else "1"
            )
            eventBuilder.putProp("listenName", recommendCItem.ipRadioInfo!!.title)
        }
        // Local copy so the null check smart-casts.
        val currentPlayRecord = recommendCItem.currentPlayRecord
        if (currentPlayRecord != null) {
            eventBuilder.putProp("trackId", currentPlayRecord.trackId.toString())
            eventBuilder.putProp("trackName", currentPlayRecord.trackName)
            eventBuilder.putProp("albumTitle", currentPlayRecord.albumName)
            eventBuilder.putProp("albumId", currentPlayRecord.albumId.toString())
            eventBuilder.putProp("albumType", currentPlayRecord.playRecordType.toString())
            eventBuilder.putProp(
                "albumPaymentType",
                Album.getTracePaymentType(currentPlayRecord.vipType)
            )
        }
        // Same card rule as buildModuleTrace: LoopCounter.index must be a valid position
        // in cardList.
        if (recommendCItem.cardList != null) {
            val boboTaskCard = recommendCItem.cardList!![LoopCounter.index]
            eventBuilder.putProp("taskGroupId", boboTaskCard.taskGroupId.toString())
            // Tasks are indexed by the raw moduleOrder, so trackImageOperate's position 2 selects
            // the third task.
            val listenTaskInfo = boboTaskCard.taskList?.getOrNull(moduleOrder)
            if (listenTaskInfo != null) {
                // awardType 1 reports energy and 4 reports the dress-up id and name. "null" is
                // written when the reward object is missing.
                if (listenTaskInfo.awardType == 1) {
                    eventBuilder.putProp("energy", "${listenTaskInfo.power?.powerNum}")
                } else if (listenTaskInfo.awardType == 4) {
                    eventBuilder.putProp("dressUpId", "${listenTaskInfo.suit?.suitId}")
                    eventBuilder.putProp("dressUpName", "${listenTaskInfo.suit?.suitName}")
                }
                eventBuilder.putProp("state", listenTaskInfo.taskRule?.baseTask?.getStatusTag().toString())
            }
        }
        // Articles use the raw moduleOrder as index; an out-of-range index skips them.
        if (recommendCItem.readingAloudArticleInfo != null) {
            val readingAloudArticleBean =
                recommendCItem.readingAloudArticleInfo!!.readingAloudArticleList?.getOrNull(
                    moduleOrder
                )
            if (readingAloudArticleBean != null) {
                eventBuilder.putProp("readingTextId", readingAloudArticleBean.categoryId.toString())
                eventBuilder.putProp("readingTextName", readingAloudArticleBean.name.toString())
                eventBuilder.putProp("trackId", readingAloudArticleBean.recordId.toString())
                eventBuilder.putProp("albumId", readingAloudArticleBean.setId.toString())
            }
        }
        // Topics use the same index rule.
        if (recommendCItem.readingAloudTopicInfo != null) {
            val readingAloudTopicBean =
                recommendCItem.readingAloudTopicInfo!!.readingAloudTopicList?.getOrNull(moduleOrder)
            if (readingAloudTopicBean != null) {
                eventBuilder.putProp("readingListId", readingAloudTopicBean.topicId.toString())
                eventBuilder.putProp("readingListName", readingAloudTopicBean.topicName.toString())
            }
        }
        // A null or empty map adds nothing. Otherwise each entry is put after all base props, in
        // the map's iteration order.
        extrasProps?.let { params ->
            if (params.isNotEmpty()) {
                params.forEach { (k, v) ->
                    eventBuilder.putProp(k, v)
                }
            }
        }
        // Unlike buildModuleTrace, this method sends the event itself.
        eventBuilder.send()
    }

    /**
     * 埋点字段映射
     */
    val moduleNames = listOf(
        "",
        "焦点图",
        "糖葫芦",
        "福利推荐",
        "我常听的",
        "VIP卡片",
        "推荐",
        "推荐",
        "排行榜",
        "信息流",
        "教材卡片",
        "教材推荐",
        "运营配置",
        "",
        "",
        "胶囊位",
        "两图位或者四图位",
        "新推荐横排",
        "",
        "轻课推荐",
        "最近学习",
        "朗读推荐",
        "朗读作品墙",
        "朗读总览卡片",
        "马上听电台",
        "图片组件",
        "声音推荐",
        "",
        "会员状态组件",
    )

    // Names by which callers reach the events above.

    fun trackReadingElementClick(recommendCItem: RecommendCItem?, channelPage: PageCard?, moduleOrder: Int, element: String?) =
        trackElementClick(recommendCItem, channelPage, moduleOrder, element)

    /**
     * Knowledge-album event without an element.
     */
    fun trackKnowledgeBook(isSlide: Boolean, recommendCItem: RecommendCItem?, pageCard: PageCard?, knowledgeAlbum: KnowledgeAlbumBean? = null) =
        trackKnowledgeAlbum(isSlide, recommendCItem, pageCard, knowledgeAlbum)

    /**
     * clickName is reported as the element prop.
     */
    fun trackClick(isSlide: Boolean, recommendCItem: RecommendCItem?, pageCard: PageCard?, knowledgeAlbum: KnowledgeAlbumBean? = null, clickName: String? = null) =
        trackKnowledgeAlbum(isSlide, recommendCItem, pageCard, knowledgeAlbum, clickName)

    /**
     * ifCouponShow is left null, so no coupon-visibility prop is sent.
     */
    fun trackMemberCard(recommendCItem: RecommendCItem?, pageCard: PageCard?, isSlide: Boolean, clickAction: String? = null, toUrl: String? = null) =
        trackCouponClick(recommendCItem, pageCard, isSlide, clickAction, toUrl)

    /**
     * The version argument fills modulVersion.
     */
    fun trackModuleClick(component: UserInterestComponent, channelPage: PageCard?, homeAlbum: AlbumRecommendBean?, count: Int, element: String, tabName: String = "", version: String = "1.0") =
        trackInterestComponentClick(component, channelPage, homeAlbum, count, element, tabName, version)

    /**
     * Slide and exposure interest event, with version as modulVersion.
     */
    fun trackAlbumExpose(component: UserInterestComponent, channelPage: PageCard?, album: AlbumRecommendBean, moduleOrder: Int, tabName: String = "", version: String = "1.0") =
        trackInterestComponentSlide(component, channelPage, album, moduleOrder, tabName, version)
}
