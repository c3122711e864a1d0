/*
 * Sends analytics events for the search page, the search results page and the associative
 * suggestion page through XmTraceApi.EventBuilder. Each track method sends at most one event. The
 * event gets a click, page-view or page-exit meta id, or a plain meta id plus the slipPage service
 * id. It then gets string properties and ends in send(). Album and track events build their type,
 * payment and search-mode values from the label helpers, which map numeric codes and search-type
 * strings to fixed labels. hasResults links two calls: trackSearchOutcome records it and
 * trackSearchDispatch reads and clears it, so the outcome call must come first.
 */
package app.trace2

import app.home.floating.HomeTracker
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.domain.model.search.HotSearch
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum
import com.ximalaya.ting.kid.domain.model.search.SearchTrack
import com.ximalaya.ting.kid.domain.service.UserDataService

/**
 * Tracking calls for the search screens. Each track method chains calls on XmTraceApi.EventBuilder() with a fixed
 * numeric id and string key/value pairs. The label helpers near the end turn numeric codes into
 * the Chinese strings those pairs carry. hasResults is the one piece of state shared between
 * calls.
 */
object SearchTracker {

    // 是否有结果
    var hasResults = false

    /**
     * Sends a page-exit event with no properties, so the event carries only its id.
     */
    fun trackSearchPageLoad() {
        XmTraceApi.EventBuilder().setPageExitMeta(34072).send()
    }

    /**
     * The same page name goes to setPageViewMeta and to the currPage property.
     */
    fun trackSearchSubpageShow() {
        XmTraceApi.EventBuilder()
            .setPageViewMeta(34071, "search_page")
            .putProp("metaName", "searchSubpageshow")
            .putProp("currPage", "search_page")
            .send()
    }

    /**
     * text is sent unchanged as searchReferralterm; the slip variant below uses the same key.
     */
    fun trackSearchReferralClick(text: String) {
        XmTraceApi.EventBuilder()
            .setClickMeta(34078)
            .putProp("currPage", "search_page")
            .putProp("searchReferralterm", text)
            .send()
    }

    /**
     * Each "Slip" method repeats its click or show counterpart with a different id. It adds
     * .setServiceId("slipPage") and an exploreType pair equal to currPage.
     */
    fun trackSearchReferralSlip(text: String) {
        XmTraceApi.EventBuilder()
            .setMetaId(45920)
            .setServiceId("slipPage")
            .putProp("currPage","search_page")
            .putProp("exploreType","search_page")
            .putProp("searchReferralterm",text)
            .send()
    }

    /**
     * searchReferralTab is nullable and toString() is called on it, so a null tab is sent as the
     * text "null" rather than being left out.
     */
    fun trackSearchReferralTabClick(searchReferralTab: String?) {
        XmTraceApi.EventBuilder()
            .setClickMeta(35763)
            .putProp("currPage","search_page")
            .putProp("searchReferraltab",searchReferralTab.toString())
            .send()
    }

    /**
     * Maps the item's albumType and payType codes to labels inline, using the same tables as
     * getAlbumTypeLabel and getPayTypeLabel. A change to either table has to be copied into all
     * four hot-search methods as well as the helpers.
     */
    fun trackHotSearchClick(item: HotSearch) {
        // Both labels start empty. An unknown code, such as albumType 9 or payType 3, is therefore
        // sent as an empty string, which matches the else branches of the helpers.
        var albumTypeStr = ""
        var albumPaymentTypeStr = ""

        // albumType is converted with toInt() before each comparison, and the chain stops at the
        // first match, so at most one label is assigned.
        if (item.albumType.toInt() == 0) {
            albumTypeStr = "专辑"
        } else if (item.albumType.toInt() == 1) {
            albumTypeStr = "专辑+读"
        } else if (item.albumType.toInt() == 2) {
            albumTypeStr = "绘本"
        } else if (item.albumType.toInt() == 3) {
            albumTypeStr = "示范性课程"
        } else if (item.albumType.toInt() == 4) {
            albumTypeStr = "老课程"
        } else if (item.albumType.toInt() == 5) {
            albumTypeStr = "人教"
        } else if (item.albumType.toInt() == 6) {
            albumTypeStr = "新的直播课"
        } else if (item.albumType.toInt() == 7) {
            albumTypeStr = "1v1外教课"
        }

        // Only codes 0, 1 and 2 get a payment label; for example, payType 1 gives VIP.
        if (item.payType.toInt() == 0) {
            albumPaymentTypeStr = "免费"
        }else if (item.payType.toInt() == 1) {
            albumPaymentTypeStr = "VIP"
        }else if (item.payType.toInt() == 2) {
            albumPaymentTypeStr = "单购"
        }

        // albumId and sourceId are sent as their toString() text, and albumTitle is passed
        // straight from the item.
        XmTraceApi.EventBuilder()
            .setClickMeta(35764)
            .putProp("albumType", albumTypeStr)
            .putProp("albumTitle", item.albumTitle)
            .putProp("albumId", item.albumId.toString())
            .putProp("albumPaymentType", albumPaymentTypeStr)
            .putProp("sourceId", item.sourceId.toString())
            .putProp("currPage", "search_page")
            .send()
    }

    /**
     * Slip counterpart of trackHotSearchClick, with the same label mapping and album properties.
     */
    fun trackHotSearchClickSlip(item: HotSearch) {
        var albumTypeStr = ""
        var albumPaymentTypeStr = ""

        if (item.albumType.toInt() == 0) {
            albumTypeStr = "专辑"
        } else if (item.albumType.toInt() == 1) {
            albumTypeStr = "专辑+读"
        } else if (item.albumType.toInt() == 2) {
            albumTypeStr = "绘本"
        } else if (item.albumType.toInt() == 3) {
            albumTypeStr = "示范性课程"
        } else if (item.albumType.toInt() == 4) {
            albumTypeStr = "老课程"
        } else if (item.albumType.toInt() == 5) {
            albumTypeStr = "人教"
        } else if (item.albumType.toInt() == 6) {
            albumTypeStr = "新的直播课"
        } else if (item.albumType.toInt() == 7) {
            albumTypeStr = "1v1外教课"
        }

        if (item.payType.toInt() == 0) {
            albumPaymentTypeStr = "免费"
        }else if (item.payType.toInt() == 1) {
            albumPaymentTypeStr = "VIP"
        }else if (item.payType.toInt() == 2) {
            albumPaymentTypeStr = "单购"
        }

        // The properties are those of the click event plus exploreType, which repeats the currPage
        // value.
        XmTraceApi.EventBuilder()
            .setMetaId(45943)
            .setServiceId("slipPage")
            .putProp("albumType",albumTypeStr)
            .putProp("albumTitle",item.albumTitle)
            .putProp("albumId",item.albumId.toString())
            .putProp("albumPaymentType",albumPaymentTypeStr)
            .putProp("sourceId",item.sourceId.toString())
            .putProp("currPage","search_page")
            .putProp("exploreType", "search_page")
            .send()

    }

    /**
     * Same mapping and properties as trackHotSearchClick, sent through setClickMeta under its own
     * id.
     */
    fun trackHotSearchShow(item: HotSearch) {
        var albumTypeStr = ""
        var albumPaymentTypeStr = ""

        if (item.albumType.toInt() == 0) {
            albumTypeStr = "专辑"
        } else if (item.albumType.toInt() == 1) {
            albumTypeStr = "专辑+读"
        } else if (item.albumType.toInt() == 2) {
            albumTypeStr = "绘本"
        } else if (item.albumType.toInt() == 3) {
            albumTypeStr = "示范性课程"
        } else if (item.albumType.toInt() == 4) {
            albumTypeStr = "老课程"
        } else if (item.albumType.toInt() == 5) {
            albumTypeStr = "人教"
        } else if (item.albumType.toInt() == 6) {
            albumTypeStr = "新的直播课"
        } else if (item.albumType.toInt() == 7) {
            albumTypeStr = "1v1外教课"
        }

        if (item.payType.toInt() == 0) {
            albumPaymentTypeStr = "免费"
        }else if (item.payType.toInt() == 1) {
            albumPaymentTypeStr = "VIP"
        }else if (item.payType.toInt() == 2) {
            albumPaymentTypeStr = "单购"
        }

        XmTraceApi.EventBuilder()
            .setClickMeta(35765)
            .putProp("albumType", albumTypeStr)
            .putProp("albumTitle", item.albumTitle)
            .putProp("albumId", item.albumId.toString())
            .putProp("albumPaymentType", albumPaymentTypeStr)
            .putProp("sourceId", item.sourceId.toString())
            .putProp("currPage", "search_page")
            .send()
    }

    /**
     * Slip counterpart of trackHotSearchShow; its two label chains must stay in step with the
     * other three hot-search methods.
     */
    fun trackHotSearchShowSlip(item: HotSearch) {
        var albumTypeStr = ""
        var albumPaymentTypeStr = ""

        if (item.albumType.toInt() == 0) {
            albumTypeStr = "专辑"
        } else if (item.albumType.toInt() == 1) {
            albumTypeStr = "专辑+读"
        } else if (item.albumType.toInt() == 2) {
            albumTypeStr = "绘本"
        } else if (item.albumType.toInt() == 3) {
            albumTypeStr = "示范性课程"
        } else if (item.albumType.toInt() == 4) {
            albumTypeStr = "老课程"
        } else if (item.albumType.toInt() == 5) {
            albumTypeStr = "人教"
        } else if (item.albumType.toInt() == 6) {
            albumTypeStr = "新的直播课"
        } else if (item.albumType.toInt() == 7) {
            albumTypeStr = "1v1外教课"
        }

        if (item.payType.toInt() == 0) {
            albumPaymentTypeStr = "免费"
        }else if (item.payType.toInt() == 1) {
            albumPaymentTypeStr = "VIP"
        }else if (item.payType.toInt() == 2) {
            albumPaymentTypeStr = "单购"
        }

        XmTraceApi.EventBuilder()
            .setMetaId(45946)
            .setServiceId("slipPage")
            .putProp("albumType",albumTypeStr)
            .putProp("albumTitle",item.albumTitle)
            .putProp("albumId",item.albumId.toString())
            .putProp("albumPaymentType",albumPaymentTypeStr)
            .putProp("sourceId",item.sourceId.toString())
            .putProp("currPage","search_page")
            .putProp("exploreType", "search_page")
            .send()
    }

    /**
     * Uses the same searchHistoryterm key as trackSearchHistoryTap, plus the slipPage service id
     * and exploreType.
     */
    fun trackSearchHistorySlip(text: String) {
        XmTraceApi.EventBuilder()
            .setMetaId(45894)
            .setServiceId("slipPage")
            .putProp("searchHistoryterm",text)
            .putProp("currPage","search_page")
            .putProp("exploreType","search_page")
            .send()
    }

    /**
     * The tapped history term is sent unchanged under searchHistoryterm.
     */
    fun trackSearchHistoryTap(text: String) {
        XmTraceApi.EventBuilder()
            .setClickMeta(45893)
            .putProp("searchHistoryterm",text)
            .putProp("currPage","search_page")
            .send()
    }

    /**
     * The sort label comes from getSortLabel. currPage is the fixed results-with-data page name,
     * and hasResults is not read here.
     */
    fun trackSortChange(sortType: UserDataService.SortType) {
        XmTraceApi.EventBuilder()
            .setClickMeta(45958)
            .putProp("searchResultssortby", getSortLabel(sortType))
            .putProp("currPage", "（新）搜索结果页-有数据")
            .send()
    }

    /**
     * Records a tap on a track row in the results list. Album-level fields are read from the
     * SearchTrack itself, not from a separate album object.
     */
    fun trackSearchResultTrackClick(
        searchType: String?,
        dialogueId: String?,
        searchTrack: SearchTrack?,
        searchTerm: String?,
        mSortType: UserDataService.SortType
    ) {
        // A null track sends nothing, so callers may pass a missing row without checking it first.
        if (searchTrack == null) return
        // A null dialogueId becomes an empty string, while searchTerm is passed as it is.
        // trackType and albumPaymentType both come from albumPayType. For example, a non-trial
        // track with albumPayType 1 reports VIP for both. A trial track reports the free label for
        // trackType whatever its pay type.
        XmTraceApi.EventBuilder()
            .setClickMeta(45956)
            .putProp("searchBy", getSearchTypeLabel(searchType))
            .putProp("searchTerm", searchTerm)
            .putProp("dialogueId", dialogueId ?: "")
            .putProp("searchResultssortby", getSortLabel(mSortType))
            .putProp("trackName", searchTrack.recordTitle)
            .putProp(
                "trackType",
                getTrackTypeLabel(searchTrack.isTryOut, searchTrack.albumPayType)
            )
            .putProp("trackId", searchTrack.trackId.toString())
            .putProp("albumType", getAlbumTypeLabel(searchTrack.albumType))
            .putProp("albumPaymentType", getPayTypeLabel(searchTrack.albumPayType))
            .putProp("sourceId", searchTrack.sourceId.toString())
            .putProp("albumTitle", searchTrack.albumTitle)
            .putProp("albumId", searchTrack.albumId.toString())
            .putProp("currPage", "（新）搜索结果页-有数据")
            .send()
    }

    /**
     * Slip counterpart of trackSearchResultTrackClick, with the same properties plus exploreType.
     */
    fun trackSearchResultTrackSlip(
        searchType: String?,
        dialogueId: String?,
        searchTrack: SearchTrack?,
        searchTerm: String?,
        mSortType: UserDataService.SortType
    ) {
        // A null track sends nothing, as in the click version.
        if (searchTrack == null) return
        // Unlike the click version, this one adds the slipPage service id and sets exploreType to
        // the same page name as currPage.
        XmTraceApi.EventBuilder()
            .setMetaId(45957)
            .setServiceId("slipPage")
            .putProp("searchBy", getSearchTypeLabel(searchType))
            .putProp("searchTerm", searchTerm)
            .putProp("dialogueId", dialogueId ?: "")
            .putProp("searchResultssortby", getSortLabel(mSortType))
            .putProp("trackName", searchTrack.recordTitle)
            .putProp(
                "trackType",
                getTrackTypeLabel(searchTrack.isTryOut, searchTrack.albumPayType)
            )
            .putProp("trackId", searchTrack.trackId.toString())
            .putProp("albumType", getAlbumTypeLabel(searchTrack.albumType))
            .putProp("albumPaymentType", getPayTypeLabel(searchTrack.albumPayType))
            .putProp("sourceId", searchTrack.sourceId.toString())
            .putProp("albumTitle", searchTrack.albumTitle)
            .putProp("albumId", searchTrack.albumId.toString())
            .putProp("currPage", "（新）搜索结果页-有数据")
            .putProp("exploreType", "（新）搜索结果页-有数据")
            .send()
    }

    /**
     * The when has no else branch, so it must cover every SortType case; a new case needs a label
     * here before this compiles.
     */
    fun getSortLabel(sortType: UserDataService.SortType): String {
        return when (sortType) {
            UserDataService.SortType.Common -> "综合排序"
            UserDataService.SortType.LatestUpdate -> "最近更新"
            UserDataService.SortType.MostStar -> "最多收藏"
        }
    }

    /**
     * Records a tap on an album row in the results. The payment label comes from vipType, and the
     * title comes from searchAlbum.title rather than albumTitle.
     */
    fun trackSearchAlbumResultClick(
        searchType: String?,
        dialogueId: String?,
        searchAlbum: SearchAlbum?,
        searchTerm: String?,
        mSortType: UserDataService.SortType
    ) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        // currPage here is searchResultPage, while the slip counterpart below uses the
        // results-with-data page name.
        val builder = XmTraceApi.EventBuilder()
            .setClickMeta(45478)
            .putProp("albumTitle", searchAlbum.title)
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("dialogueId", dialogueId ?: "")
            .putProp("searchBy", getSearchTypeLabel(searchType))
            .putProp("currPage", "searchResultPage")
            .putProp("searchTerm", searchTerm)
            .putProp("searchResultssortby", getSortLabel(mSortType))
            .putProp("sourceId", searchAlbum.sourceId.toString())
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))

        // Rank info is optional. With no albumRankInfoVO, leaderboardName is null and
        // HomeTracker.getVisibilityLabel receives false. The split builder still ends in a single
        // send().
        builder.putProp("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .putProp(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .send()

    }

    /**
     * Slip counterpart of trackSearchAlbumResultClick, with the same album fields, rank handling
     * and label helpers.
     */
    fun trackSearchAlbumResultSlip(
        searchType: String?,
        dialogueId: String?,
        searchAlbum: SearchAlbum?,
        searchTerm: String?,
        mSortType: UserDataService.SortType
    ) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        // currPage and exploreType both carry the results-with-data page name.
        val builder = XmTraceApi.EventBuilder()
            .setMetaId(45955)
            .setServiceId("slipPage")
            .putProp("albumTitle", searchAlbum.title)
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("dialogueId", dialogueId ?: "")
            .putProp("searchBy", getSearchTypeLabel(searchType))
            .putProp("searchTerm", searchTerm)
            .putProp("sourceId", searchAlbum.sourceId.toString())
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("searchResultssortby", getSortLabel(mSortType))
            .putProp("currPage", "（新）搜索结果页-有数据")
            .putProp("exploreType", "（新）搜索结果页-有数据")

        // Same optional rank handling as the click version: missing rank info gives a null name
        // and the visibility label for false.
        builder.putProp("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .putProp(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .send()

    }

    /**
     * Returns the text-search label unless searchType equals the voice constant. For example,
     * "search.type.voice" gives the voice label, while null, "search.type.normal" or any other
     * string gives the text label.
     */
    fun getSearchTypeLabel(searchType: String?): String {
        var searchTypeLabel = "文本搜索"
        // The normal branch assigns the value the variable already holds, so only the voice branch
        // changes the result.
        if ("search.type.voice" == searchType) {
            searchTypeLabel = "语音搜索"
        } else if ("search.type.normal" == searchType) {
            searchTypeLabel = "文本搜索"
        }
        return searchTypeLabel
    }

    /**
     * A trial track always reports the free label. Otherwise the pay type decides: albumPayType 2
     * gives the single-purchase label, and an unknown code gives an empty string.
     */
    fun getTrackTypeLabel(isTryOut: Boolean, albumPayType: Int): String? {
        return if (isTryOut) {
            "免费"
        } else {
            getPayTypeLabel(albumPayType)
        }
    }

    // 专辑点击
    fun trackSearchAlbumTitleClick(
        searchAlbum: SearchAlbum?, searchType: String?,
        dialogueId: String?, searchTerm: String?,
        title: String?
    ) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        // dialogueId, searchTerm and title are passed unchanged and may be null, whereas the
        // result-row events replace a null dialogueId with an empty string.
        XmTraceApi.EventBuilder()
            .setClickMeta(47051)
            .putProp("albumTitle", searchAlbum.albumTitle)
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("sourceId", searchAlbum.sourceId.toString())
            .putProp("searchBy", getSearchTypeLabel(searchType))
            .putProp("dialogueId", dialogueId)
            .putProp("searchTerm", searchTerm)
            .putProp("title", title)
            .putProp("currPage", "（新）搜索结果页-有数据")
            .send()
    }

    // 专辑点击滑屏
    fun trackSearchAlbumTitleSlip(
        searchAlbum: SearchAlbum?, searchType: String?,
        dialogueId: String?, searchTerm: String?,
        title: String?
    ) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        // In this slip variant, searchTerm and title go through toString(), so null arrives as
        // "null"; dialogueId is still passed as it is.
        XmTraceApi.EventBuilder()
            .setMetaId(47052)
            .setServiceId("slipPage")
            .putProp("albumTitle", searchAlbum.albumTitle)
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("sourceId", searchAlbum.sourceId.toString())
            .putProp("searchBy", getSearchTypeLabel(searchType))
            .putProp("dialogueId", dialogueId)
            .putProp("searchTerm", searchTerm.toString())
            .putProp("title", title.toString())
            .putProp("currPage", "（新）搜索结果页-有数据")
            .putProp("exploreType", "（新）搜索结果页-有数据")
            .send()
    }

    /**
     * Sent through setClickMeta with only the results-with-data page name and no row data.
     */
    fun trackSearchResultsPageLoad() {
        XmTraceApi.EventBuilder()
            .setClickMeta(47053)
            .putProp("currPage", "（新）搜索结果页-有数据")
            .send()
    }

    // 排行榜点击
    fun trackAlbumLeaderboardClick(
        searchAlbum: SearchAlbum?,
        searchType: String?,
        dialogueId: String?,
        searchTerm: String?
    ) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        // The album fields go in first; the rank and search-context properties are then appended
        // to the same builder before the single send().
        val builder = XmTraceApi.EventBuilder()
            .setClickMeta(47054)
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("albumTitle", searchAlbum.albumTitle)
            .putProp("sourceId", searchAlbum.sourceId.toString())

        // With no rank info, leaderboardName is null and showLeaderboard uses the label for false.
        // searchTerm goes through toString(), while dialogueId may be null.
        builder.putProp("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .putProp(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .putProp("searchBy", getSearchTypeLabel(searchType))
            .putProp("searchTerm", searchTerm.toString())
            .putProp("dialogueId", dialogueId)
            .putProp("currPage", "（新）搜索结果页-有数据")
            .send()
    }

    // 排行榜点击滑屏
    fun trackAlbumLeaderboardSlip(
        searchAlbum: SearchAlbum?,
        searchType: String?,
        dialogueId: String?,
        searchTerm: String?
    ) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        // Same fields as trackAlbumLeaderboardClick, plus the slipPage service id.
        val builder = XmTraceApi.EventBuilder()
            .setMetaId(47055)
            .setServiceId("slipPage")
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("albumTitle", searchAlbum.albumTitle)
            .putProp("sourceId", searchAlbum.sourceId.toString())

        // Rank handling matches the click version, and exploreType repeats currPage.
        builder.putProp("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .putProp(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .putProp("searchBy", getSearchTypeLabel(searchType))
            .putProp("searchTerm", searchTerm.toString())
            .putProp("dialogueId", dialogueId)
            .putProp("currPage", "（新）搜索结果页-有数据")
            .putProp("exploreType", "（新）搜索结果页-有数据")
            .send()
    }

    // 专辑按钮点击
    fun trackAlbumButtonClick(searchAlbum: SearchAlbum?, btnTextStr: String) {
        // A null album sends nothing; btnTextStr is sent unchanged as item.
        if (searchAlbum == null) return
        // Carries only album identity, labels and the button text, without search term or dialogue
        // id.
        XmTraceApi.EventBuilder()
            .setClickMeta(47056)
            .putProp("item", btnTextStr)
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("sourceId", searchAlbum.sourceId.toString())
            .putProp("currPage", "（新）搜索结果页-有数据")
            .send()
    }

    // 专辑按钮点击滑屏
    fun trackAlbumButtonSlip(searchAlbum: SearchAlbum?, btnTextStr: String) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        // albumPlayId is read from PlayStoreAccessor at send time. If the LiveData-style value is
        // null, the safe call yields null and toString() turns it into "null".
        XmTraceApi.EventBuilder()
            .setMetaId(47057)
            .setServiceId("slipPage")
            .putProp("item", btnTextStr)
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("sourceId", searchAlbum.sourceId.toString())
            .putProp("albumPlayId", PlayStoreAccessor.getAlbumPlayIdInfo().value?.currentId.toString())
            .putProp("currPage", "（新）搜索结果页-有数据")
            .putProp("exploreType", "（新）搜索结果页-有数据")
            .send()
    }

    /**
     * Maps 0, 1 and 2 to the free, VIP and single-purchase labels, and any other code to an empty
     * string; for example, -1 gives "".
     */
    fun getPayTypeLabel(type: Int): String {
        val label = when (type) {
            0 -> "免费"
            1 -> "VIP"
            2 -> "单购"
            else -> ""
        }
        return label
    }

    /**
     * Maps album type codes 0 to 7 to fixed labels, and any other code to an empty string; for
     * example, 7 gives the one-to-one class label. The hot-search methods repeat this table
     * inline.
     */
    fun getAlbumTypeLabel(type: Int): String {
        val typeName = when (type) {
            0 -> "专辑"
            1 -> "专辑+读"
            2 -> "绘本"
            3 -> "示范性课程"
            4 -> "老课程"
            5 -> "人教"
            6 -> "新的直播课"
            7 -> "1v1外教课"
            else -> ""
        }
        return typeName
    }

    /*******页面效果************************************************************************* */
    fun trackSearchDispatch(eventType: String?, searchId: String?, keyword: String?) {
        // Sends the page-exit event that matches the last outcome recorded by trackSearchOutcome.
        // With data it sends 45206; with no data, or with no outcome recorded since the last
        // reset, it sends 45480.
        if (hasResults) {
            trackSearchResultsLoad(eventType, searchId, keyword)
        } else {
            trackSearchFallbackLoad(eventType, searchId, keyword)
        }
        // Clears the flag after every dispatch, so a later dispatch with no new outcome falls back
        // to the empty-page exit.
        hasResults = false
    }

    /**
     * Records whether the result list has items and sends the matching page view. Example: 3
     * albums set hasResults to true and send 45205. An empty list sets it to false and sends
     * 45479.
     */
    fun trackSearchOutcome(data: List<SearchAlbum>, eventType: String?, searchId: String?, keyword: String?) {
        // A list of more than 10 items returns at once. It sends no page view and leaves
        // hasResults at its old value, so for example 11 albums send nothing here.
        if (data.size > 10) {
            return
        }
        // The local val has the same name as the field, so the field has to be written through
        // this.hasResults.
        val hasResults = data.isNotEmpty()
        this.hasResults = hasResults

        // Branches on the local value just computed, which now equals the field.
        if (hasResults) {
            trackSearchResultsShow(eventType, searchId, keyword)
        } else {
            trackSearchEmptyShow(eventType, searchId, keyword)
        }
    }

    // （新）搜索结果页-点击离开
    fun trackSearchResultsLoad(eventType: String?, searchId: String?, keyword: String?) {
        // Page exit for a results page with data. A null keyword is sent as "null", and a null
        // searchId as an empty string.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(45206)
            .putProp("searchBy", getSearchTypeLabel(eventType))
            .putProp("searchTerm", keyword.toString())
            .putProp("dialogueId", searchId ?: "")
            .send()
    }

    // （新）搜索结果页-有数据
    fun trackSearchResultsShow(eventType: String?, searchId: String?, keyword: String?) {
        // The same page name is given to setPageViewMeta and to currPage; the search mode comes
        // from getSearchTypeLabel.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(45205, "搜索结果页")
            .putProp("searchBy", getSearchTypeLabel(eventType))
            .putProp("currPage", "搜索结果页")
            .putProp("searchTerm", keyword.toString())
            .putProp("dialogueId", searchId ?: "")
            .send()
    }

    // （新）搜索结果页-无数据：停留页面
    fun trackSearchFallbackLoad(eventType: String?, searchId: String?, keyword: String?) {
        // Page exit for the empty results page, with the same three properties as
        // trackSearchResultsLoad in a different order.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(45480)
            .putProp("dialogueId", searchId ?: "")
            .putProp("searchTerm", keyword.toString())
            .putProp("searchBy", getSearchTypeLabel(eventType))
            .send()
    }

    // （新）搜索结果页-无数据
    fun trackSearchEmptyShow(eventType: String?, searchId: String?, keyword: String?) {
        // The same English page name is used for the page-view meta and for currPage.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(45479, "Search results page empty status")
            .putProp("dialogueId", searchId ?: "")
            .putProp("searchBy", getSearchTypeLabel(eventType))
            .putProp("searchTerm", keyword.toString())
            .putProp("currPage", "Search results page empty status")
            .send()
    }

    /************页面效果************************************************************************** */

    fun trackEmptyResultShow(searchReferralTerm: String?) {
        // Uses the searchReferralterm key, as trackSearchReferralClick does, but with its own id
        // and the empty-results page name. A null term is passed as it is.
        XmTraceApi.EventBuilder()
            .setClickMeta(45959)
            .putProp("searchReferralterm", searchReferralTerm)
            .putProp("currPage", "（新）搜索结果页-无数据")
            .send()
    }

    // （新）搜索结果页-无数据
    fun trackEmptyResultSlip(searchReferralTerm: String?) {
        // Slip counterpart of trackEmptyResultShow; exploreType repeats the currPage value.
        XmTraceApi.EventBuilder()
            .setMetaId(45960)
            .setServiceId("slipPage")
            .putProp("searchReferralterm", searchReferralTerm)
            .putProp("currPage", "（新）搜索结果页-无数据")
            .putProp("exploreType", "（新）搜索结果页-无数据")
            .send()
    }


    // 联想词专辑点击
    fun trackAssociativeAlbumClick(searchAlbum: SearchAlbum) {
        // The album parameter is non-null, so there is no early return here, unlike the
        // result-page album events. Rank info is still optional and handled as in those events.
        XmTraceApi.EventBuilder()
            .setClickMeta(45963)
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("sourceId", searchAlbum.sourceId.toString())
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("albumTitle", searchAlbum.albumTitle)
            .putProp("currPage", "Searceh_associative")
            .putProp("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .putProp(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .send()
    }

    // 联想词专辑点击滑屏
    fun trackAssociativeAlbumSlip(searchAlbum: SearchAlbum) {
        // Same properties as trackAssociativeAlbumClick, plus the slipPage service id and an
        // exploreType that equals currPage.
        XmTraceApi.EventBuilder()
            .setMetaId(45964)
            .setServiceId("slipPage")
            .putProp("albumId", searchAlbum.albumId.toString())
            .putProp("sourceId", searchAlbum.sourceId.toString())
            .putProp("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .putProp("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .putProp("albumTitle", searchAlbum.albumTitle)
            .putProp("currPage", "Searceh_associative")
            .putProp("exploreType", "Searceh_associative")
            .putProp("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .putProp(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .send()
    }

    /**
     * Page exit for the associative page, sent with no properties.
     */
    fun trackAssociativePageLoad() {
        XmTraceApi.EventBuilder()
            .setPageExitMeta(45962)
            .send()
    }

    /**
     * The page name string, spelled as it stands, is shared by setPageViewMeta, currPage and every
     * associative event here.
     */
    fun trackAssociativePageShow() {
        XmTraceApi.EventBuilder()
            .setPageViewMeta(45961, "Searceh_associative")
            .putProp("currPage", "Searceh_associative")
            .send()
    }

    /**
     * Records a tap on a suggested track. It sends the same track fields as the result-row event
     * but no search term, sort or dialogue id.
     */
    fun trackAssociativeTrackClick(track: SearchTrack?) {
        // A null track sends nothing.
        if (track == null) return
        // trackType and albumPaymentType both come from albumPayType, and a trial track reports
        // the free label for trackType.
        XmTraceApi.EventBuilder()
            .setClickMeta(45965)
            .putProp("albumId", track.albumId.toString())
            .putProp("sourceId", track.sourceId.toString())
            .putProp(
                "albumPaymentType",
                getPayTypeLabel(track.albumPayType)
            )
            .putProp("albumType", getAlbumTypeLabel(track.albumType))
            .putProp(
                "trackType",
                getTrackTypeLabel(track.isTryOut, track.albumPayType)
            )
            .putProp("trackName", track.recordTitle)
            .putProp("albumTitle", track.albumTitle)
            .putProp("trackId", track.trackId.toString())
            .putProp("currPage", "Searceh_associative")
            .send()
    }

    /**
     * Slip counterpart of trackAssociativeTrackClick.
     */
    fun trackAssociativeTrackSlip(track: SearchTrack?) {
        // A null track sends nothing.
        if (track == null) return
        // Same fields as the click version, plus the slipPage service id and exploreType.
        XmTraceApi.EventBuilder()
            .setMetaId(45966)
            .setServiceId("slipPage")
            .putProp("albumId", track.albumId.toString())
            .putProp("sourceId", track.sourceId.toString())
            .putProp(
                "albumPaymentType",
                getPayTypeLabel(track.albumPayType)
            )
            .putProp("albumType", getAlbumTypeLabel(track.albumType))
            .putProp(
                "trackType",
                getTrackTypeLabel(track.isTryOut, track.albumPayType)
            )
            .putProp("trackName", track.recordTitle)
            .putProp("albumTitle", track.albumTitle)
            .putProp("trackId", track.trackId.toString())
            .putProp("currPage", "Searceh_associative")
            .putProp("exploreType", "Searceh_associative")
            .send()
    }
}
