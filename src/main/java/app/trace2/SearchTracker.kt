package app.trace2

import app.home.floating.HomeTracker
import fennoren.PlayStoreAccessor
import com.ximalaya.ting.android.xmtrace.j_2.m
import com.ximalaya.ting.kid.domain.model.search.HotSearch
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum
import com.ximalaya.ting.kid.domain.model.search.SearchTrack
import com.ximalaya.ting.kid.domain.service.UserDataService

/**
 * Tracking calls for the search screens. Each track method chains calls on m() with a fixed
 * numeric id and string key/value pairs. The label helpers near the end turn numeric codes into
 * the Chinese strings those pairs carry. hasResults is the one piece of state shared between
 * calls.
 */
object SearchTracker {

    // 是否有结果
    var hasResults = false

    fun trackSearchPageLoad() {
        m().l(34072).g()
    }

    fun trackSearchSubpageShow() {
        m()
            .n(34071, "search_page")
            .p("metaName", "searchSubpageshow")
            .p("currPage", "search_page")
            .g()
    }

    fun trackSearchReferralClick(text: String) {
        m()
            .b(34078)
            .p("currPage", "search_page")
            .p("searchReferralterm", text)
            .g()
    }

    /**
     * Each "Slip" method repeats its click or show counterpart with a different id. It adds
     * .s("slipPage") and an exploreType pair equal to currPage.
     */
    fun trackSearchReferralSlip(text: String) {
        m()
            .r(45920)
            .s("slipPage")
            .p("currPage","search_page")
            .p("exploreType","search_page")
            .p("searchReferralterm",text)
            .g()
    }

    /**
     * toString() on a null tab sends the text "null", not an empty value.
     */
    fun trackSearchReferralTabClick(searchReferralTab: String?) {
        m()
            .b(35763)
            .p("currPage","search_page")
            .p("searchReferraltab",searchReferralTab.toString())
            .g()
    }

    fun trackHotSearchClick(item: HotSearch) {
        var albumTypeStr = ""
        var albumPaymentTypeStr = ""

        // Same codes as getAlbumTypeLabel: 0 to 7 map to a label, and anything else keeps the
        // empty string. For example, 5 gives "人教" and 9 gives "". A change to the codes has to be
        // made here, in the three other hot-search methods and in getAlbumTypeLabel.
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

        // Same codes as getPayTypeLabel: 0 to 2 map to a label, and any other code sends "". For
        // example, 1 gives "VIP".
        if (item.payType.toInt() == 0) {
            albumPaymentTypeStr = "免费"
        }else if (item.payType.toInt() == 1) {
            albumPaymentTypeStr = "VIP"
        }else if (item.payType.toInt() == 2) {
            albumPaymentTypeStr = "单购"
        }

        m()
            .b(35764)
            .p("albumType", albumTypeStr)
            .p("albumTitle", item.albumTitle)
            .p("albumId", item.albumId.toString())
            .p("albumPaymentType", albumPaymentTypeStr)
            .p("sourceId", item.sourceId.toString())
            .p("currPage", "search_page")
            .g()
    }

    fun trackHotSearchClickSlip(item: HotSearch) {
        var albumTypeStr = ""
        var albumPaymentTypeStr = ""

        // Same album-type and pay-type mapping as trackHotSearchClick. Keep the two in step.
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

        m()
            .r(45943)
            .s("slipPage")
            .p("albumType",albumTypeStr)
            .p("albumTitle",item.albumTitle)
            .p("albumId",item.albumId.toString())
            .p("albumPaymentType",albumPaymentTypeStr)
            .p("sourceId",item.sourceId.toString())
            .p("currPage","search_page")
            .p("exploreType", "search_page")
            .g()

    }

    fun trackHotSearchShow(item: HotSearch) {
        var albumTypeStr = ""
        var albumPaymentTypeStr = ""

        // Same album-type and pay-type mapping as trackHotSearchClick. Keep the two in step.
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

        m()
            .b(35765)
            .p("albumType", albumTypeStr)
            .p("albumTitle", item.albumTitle)
            .p("albumId", item.albumId.toString())
            .p("albumPaymentType", albumPaymentTypeStr)
            .p("sourceId", item.sourceId.toString())
            .p("currPage", "search_page")
            .g()
    }

    fun trackHotSearchShowSlip(item: HotSearch) {
        var albumTypeStr = ""
        var albumPaymentTypeStr = ""

        // Same album-type and pay-type mapping as trackHotSearchClick. Keep the two in step.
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

        m()
            .r(45946)
            .s("slipPage")
            .p("albumType",albumTypeStr)
            .p("albumTitle",item.albumTitle)
            .p("albumId",item.albumId.toString())
            .p("albumPaymentType",albumPaymentTypeStr)
            .p("sourceId",item.sourceId.toString())
            .p("currPage","search_page")
            .p("exploreType", "search_page")
            .g()
    }

    fun trackSearchHistorySlip(text: String) {
        m()
            .r(45894)
            .s("slipPage")
            .p("searchHistoryterm",text)
            .p("currPage","search_page")
            .p("exploreType","search_page")
            .g()
    }

    fun trackSearchHistoryTap(text: String) {
        m()
            .b(45893)
            .p("searchHistoryterm",text)
            .p("currPage","search_page")
            .g()
    }

    /**
     * The page label here is the results-page-with-data one, not "search_page".
     */
    fun trackSortChange(sortType: UserDataService.SortType) {
        m()
            .b(45958)
            .p("searchResultssortby", getSortLabel(sortType))
            .p("currPage", "（新）搜索结果页-有数据")
            .g()
    }

    fun trackSearchResultTrackClick(
        searchType: String?,
        dialogueId: String?,
        searchTrack: SearchTrack?,
        searchTerm: String?,
        mSortType: UserDataService.SortType
    ) {
        // A null track sends nothing.
        if (searchTrack == null) return
        m()
            .b(45956)
            .p("searchBy", getSearchTypeLabel(searchType))
            .p("searchTerm", searchTerm)
            .p("dialogueId", dialogueId ?: "")
            .p("searchResultssortby", getSortLabel(mSortType))
            .p("trackName", searchTrack.recordTitle)
            .p(
                "trackType",
                getTrackTypeLabel(searchTrack.isTryOut, searchTrack.albumPayType)
            )
            .p("trackId", searchTrack.trackId.toString())
            .p("albumType", getAlbumTypeLabel(searchTrack.albumType))
            .p("albumPaymentType", getPayTypeLabel(searchTrack.albumPayType))
            .p("sourceId", searchTrack.sourceId.toString())
            .p("albumTitle", searchTrack.albumTitle)
            .p("albumId", searchTrack.albumId.toString())
            .p("currPage", "（新）搜索结果页-有数据")
            .g()
    }

    fun trackSearchResultTrackSlip(
        searchType: String?,
        dialogueId: String?,
        searchTrack: SearchTrack?,
        searchTerm: String?,
        mSortType: UserDataService.SortType
    ) {
        // A null track sends nothing.
        if (searchTrack == null) return
        m()
            .r(45957)
            .s("slipPage")
            .p("searchBy", getSearchTypeLabel(searchType))
            .p("searchTerm", searchTerm)
            .p("dialogueId", dialogueId ?: "")
            .p("searchResultssortby", getSortLabel(mSortType))
            .p("trackName", searchTrack.recordTitle)
            .p(
                "trackType",
                getTrackTypeLabel(searchTrack.isTryOut, searchTrack.albumPayType)
            )
            .p("trackId", searchTrack.trackId.toString())
            .p("albumType", getAlbumTypeLabel(searchTrack.albumType))
            .p("albumPaymentType", getPayTypeLabel(searchTrack.albumPayType))
            .p("sourceId", searchTrack.sourceId.toString())
            .p("albumTitle", searchTrack.albumTitle)
            .p("albumId", searchTrack.albumId.toString())
            .p("currPage", "（新）搜索结果页-有数据")
            .p("exploreType", "（新）搜索结果页-有数据")
            .g()
    }

    /**
     * The when has no else branch. A new SortType value stops this from compiling until it gets a
     * label here.
     */
    fun getSortLabel(sortType: UserDataService.SortType): String {
        return when (sortType) {
            UserDataService.SortType.Common -> "综合排序"
            UserDataService.SortType.LatestUpdate -> "最近更新"
            UserDataService.SortType.MostStar -> "最多收藏"
        }
    }

    fun trackSearchAlbumResultClick(
        searchType: String?,
        dialogueId: String?,
        searchAlbum: SearchAlbum?,
        searchTerm: String?,
        mSortType: UserDataService.SortType
    ) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        val builder = m()
            .b(45478)
            .p("albumTitle", searchAlbum.title)
            .p("albumId", searchAlbum.albumId.toString())
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("dialogueId", dialogueId ?: "")
            .p("searchBy", getSearchTypeLabel(searchType))
            .p("currPage", "searchResultPage")
            .p("searchTerm", searchTerm)
            .p("searchResultssortby", getSortLabel(mSortType))
            .p("sourceId", searchAlbum.sourceId.toString())
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))

        // With no albumRankInfoVO, leaderboardName gets null and the visibility label is computed
        // from false. A null isInRank also counts as false.
        builder.p("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .p(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .g()

    }

    fun trackSearchAlbumResultSlip(
        searchType: String?,
        dialogueId: String?,
        searchAlbum: SearchAlbum?,
        searchTerm: String?,
        mSortType: UserDataService.SortType
    ) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        val builder = m()
            .r(45955)
            .s("slipPage")
            .p("albumTitle", searchAlbum.title)
            .p("albumId", searchAlbum.albumId.toString())
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("dialogueId", dialogueId ?: "")
            .p("searchBy", getSearchTypeLabel(searchType))
            .p("searchTerm", searchTerm)
            .p("sourceId", searchAlbum.sourceId.toString())
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("searchResultssortby", getSortLabel(mSortType))
            .p("currPage", "（新）搜索结果页-有数据")
            .p("exploreType", "（新）搜索结果页-有数据")

        builder.p("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .p(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .g()

    }

    /**
     * Only the voice constant gives "语音搜索". Null, the normal constant and any unknown string all
     * give "文本搜索".
     */
    fun getSearchTypeLabel(searchType: String?): String {
        var searchTypeLabel = "文本搜索"
        if ("search.type.voice" == searchType) {
            searchTypeLabel = "语音搜索"
        } else if ("search.type.normal" == searchType) {
            searchTypeLabel = "文本搜索"
        }
        return searchTypeLabel
    }

    /**
     * A try-out track is labeled "免费" whatever the album's pay type. Otherwise the album pay-type
     * label is used, and that is "" for unknown codes. Both branches yield a String, so this never
     * returns null.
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
        // A null album sends nothing. dialogueId, searchTerm and title are passed as they are,
        // nulls included.
        if (searchAlbum == null) return
        m()
            .b(47051)
            .p("albumTitle", searchAlbum.albumTitle)
            .p("albumId", searchAlbum.albumId.toString())
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("sourceId", searchAlbum.sourceId.toString())
            .p("searchBy", getSearchTypeLabel(searchType))
            .p("dialogueId", dialogueId)
            .p("searchTerm", searchTerm)
            .p("title", title)
            .p("currPage", "（新）搜索结果页-有数据")
            .g()
    }

    // 专辑点击滑屏
    fun trackSearchAlbumTitleSlip(
        searchAlbum: SearchAlbum?, searchType: String?,
        dialogueId: String?, searchTerm: String?,
        title: String?
    ) {
        // A null album sends nothing. searchTerm.toString() and title.toString() turn a null into
        // the text "null".
        if (searchAlbum == null) return
        m()
            .r(47052)
            .s("slipPage")
            .p("albumTitle", searchAlbum.albumTitle)
            .p("albumId", searchAlbum.albumId.toString())
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("sourceId", searchAlbum.sourceId.toString())
            .p("searchBy", getSearchTypeLabel(searchType))
            .p("dialogueId", dialogueId)
            .p("searchTerm", searchTerm.toString())
            .p("title", title.toString())
            .p("currPage", "（新）搜索结果页-有数据")
            .p("exploreType", "（新）搜索结果页-有数据")
            .g()
    }

    fun trackSearchResultsPageLoad() {
        m()
            .b(47053)
            .p("currPage", "（新）搜索结果页-有数据")
            .g()
    }

    // 排行榜点击
    fun trackAlbumLeaderboardClick(
        searchAlbum: SearchAlbum?,
        searchType: String?,
        dialogueId: String?,
        searchTerm: String?
    ) {
        // A null album sends nothing. A null searchTerm is sent as the text "null".
        if (searchAlbum == null) return
        val builder = m()
            .b(47054)
            .p("albumId", searchAlbum.albumId.toString())
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("albumTitle", searchAlbum.albumTitle)
            .p("sourceId", searchAlbum.sourceId.toString())

        builder.p("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .p(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .p("searchBy", getSearchTypeLabel(searchType))
            .p("searchTerm", searchTerm.toString())
            .p("dialogueId", dialogueId)
            .p("currPage", "（新）搜索结果页-有数据")
            .g()
    }

    // 排行榜点击滑屏
    fun trackAlbumLeaderboardSlip(
        searchAlbum: SearchAlbum?,
        searchType: String?,
        dialogueId: String?,
        searchTerm: String?
    ) {
        // A null album sends nothing. A null searchTerm is sent as the text "null".
        if (searchAlbum == null) return
        val builder = m()
            .r(47055)
            .s("slipPage")
            .p("albumId", searchAlbum.albumId.toString())
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("albumTitle", searchAlbum.albumTitle)
            .p("sourceId", searchAlbum.sourceId.toString())

        builder.p("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .p(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .p("searchBy", getSearchTypeLabel(searchType))
            .p("searchTerm", searchTerm.toString())
            .p("dialogueId", dialogueId)
            .p("currPage", "（新）搜索结果页-有数据")
            .p("exploreType", "（新）搜索结果页-有数据")
            .g()
    }

    // 专辑按钮点击
    fun trackAlbumButtonClick(searchAlbum: SearchAlbum?, btnTextStr: String) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        m()
            .b(47056)
            .p("item", btnTextStr)
            .p("albumId", searchAlbum.albumId.toString())
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("sourceId", searchAlbum.sourceId.toString())
            .p("currPage", "（新）搜索结果页-有数据")
            .g()
    }

    // 专辑按钮点击滑屏
    fun trackAlbumButtonSlip(searchAlbum: SearchAlbum?, btnTextStr: String) {
        // A null album sends nothing.
        if (searchAlbum == null) return
        m()
            .r(47057)
            .s("slipPage")
            .p("item", btnTextStr)
            .p("albumId", searchAlbum.albumId.toString())
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("sourceId", searchAlbum.sourceId.toString())
            .p("albumPlayId", PlayStoreAccessor.albumPlayIdInfo.value?.currentId.toString())
            .p("currPage", "（新）搜索结果页-有数据")
            .p("exploreType", "（新）搜索结果页-有数据")
            .g()
    }

    /**
     * Codes 0 to 2 map to a label, and anything else gives "". For example, 3 gives "".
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
     * Codes 0 to 7 map to a label, and anything else gives "". For example, 8 gives "".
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
        // Picks the results or the fallback event from the flag set by the last trackSearchOutcome
        // call that had 10 items or fewer.
        if (hasResults) {
            trackSearchResultsLoad(eventType, searchId, keyword)
        } else {
            trackSearchFallbackLoad(eventType, searchId, keyword)
        }
        // Reset after every dispatch. A later dispatch with no fresh trackSearchOutcome call in
        // between takes the fallback branch instead of reusing this search's result state.
        hasResults = false
    }

    fun trackSearchOutcome(data: List<SearchAlbum>, eventType: String?, searchId: String?, keyword: String?) {
        // Lists of more than 10 albums return here without sending anything and without touching
        // hasResults. A later trackSearchDispatch then uses whatever the flag already held. For
        // example, after an outcome with 0 items the flag is false, and an outcome with 11 items
        // leaves it false.
        if (data.size > 10) {
            return
        }
        // The local val shadows the property, so the object field has to be written through
        // this.hasResults. Without the "this." the assignment would not compile, because the local
        // is a val.
        val hasResults = data.isNotEmpty()
        this.hasResults = hasResults

        // 1 to 10 albums go to the "has data" show event. An empty list goes to the empty-status
        // event.
        if (hasResults) {
            trackSearchResultsShow(eventType, searchId, keyword)
        } else {
            trackSearchEmptyShow(eventType, searchId, keyword)
        }
    }

    // （新）搜索结果页-点击离开
    fun trackSearchResultsLoad(eventType: String?, searchId: String?, keyword: String?) {
        m()
            .l(45206)
            .p("searchBy", getSearchTypeLabel(eventType))
            .p("searchTerm", keyword.toString())
            .p("dialogueId", searchId ?: "")
            .g()
    }

    // （新）搜索结果页-有数据
    fun trackSearchResultsShow(eventType: String?, searchId: String?, keyword: String?) {
        m()
            .n(45205, "搜索结果页")
            .p("searchBy", getSearchTypeLabel(eventType))
            .p("currPage", "搜索结果页")
            .p("searchTerm", keyword.toString())
            .p("dialogueId", searchId ?: "")
            .g()
    }

    // （新）搜索结果页-无数据：停留页面
    fun trackSearchFallbackLoad(eventType: String?, searchId: String?, keyword: String?) {
        m()
            .l(45480)
            .p("dialogueId", searchId ?: "")
            .p("searchTerm", keyword.toString())
            .p("searchBy", getSearchTypeLabel(eventType))
            .g()
    }

    // （新）搜索结果页-无数据
    fun trackSearchEmptyShow(eventType: String?, searchId: String?, keyword: String?) {
        m()
            .n(45479, "Search results page empty status")
            .p("dialogueId", searchId ?: "")
            .p("searchBy", getSearchTypeLabel(eventType))
            .p("searchTerm", keyword.toString())
            .p("currPage", "Search results page empty status")
            .g()
    }

    /************页面效果************************************************************************** */

    fun trackEmptyResultShow(searchReferralTerm: String?) {
        m()
            .b(45959)
            .p("searchReferralterm", searchReferralTerm)
            .p("currPage", "（新）搜索结果页-无数据")
            .g()
    }

    // （新）搜索结果页-无数据
    fun trackEmptyResultSlip(searchReferralTerm: String?) {
        m()
            .r(45960)
            .s("slipPage")
            .p("searchReferralterm", searchReferralTerm)
            .p("currPage", "（新）搜索结果页-无数据")
            .p("exploreType", "（新）搜索结果页-无数据")
            .g()
    }


    // 联想词专辑点击
    fun trackAssociativeAlbumClick(searchAlbum: SearchAlbum) {
        // Every associative event uses the page name "Searceh_associative" exactly as spelled.
        // Changing it in one place splits these events from the others.
        m()
            .b(45963)
            .p("albumId", searchAlbum.albumId.toString())
            .p("sourceId", searchAlbum.sourceId.toString())
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("albumTitle", searchAlbum.albumTitle)
            .p("currPage", "Searceh_associative")
            .p("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .p(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .g()
    }

    // 联想词专辑点击滑屏
    fun trackAssociativeAlbumSlip(searchAlbum: SearchAlbum) {
        m()
            .r(45964)
            .s("slipPage")
            .p("albumId", searchAlbum.albumId.toString())
            .p("sourceId", searchAlbum.sourceId.toString())
            .p("albumPaymentType", getPayTypeLabel(searchAlbum.vipType))
            .p("albumType", getAlbumTypeLabel(searchAlbum.albumType))
            .p("albumTitle", searchAlbum.albumTitle)
            .p("currPage", "Searceh_associative")
            .p("exploreType", "Searceh_associative")
            .p("leaderboardName", searchAlbum.albumRankInfoVO?.rankName)
            .p(
                "showLeaderboard",
                HomeTracker.getVisibilityLabel(searchAlbum.albumRankInfoVO?.isInRank ?: false)
            )
            .g()
    }

    fun trackAssociativePageLoad() {
        m()
            .l(45962)
            .g()
    }

    /**
     * The page name passed to n() and the currPage value are the same string.
     */
    fun trackAssociativePageShow() {
        m()
            .n(45961, "Searceh_associative")
            .p("currPage", "Searceh_associative")
            .g()
    }

    /**
     * A null track sends nothing.
     */
    fun trackAssociativeTrackClick(track: SearchTrack?) {
        if (track == null) return
        m()
            .b(45965)
            .p("albumId", track.albumId.toString())
            .p("sourceId", track.sourceId.toString())
            .p(
                "albumPaymentType",
                getPayTypeLabel(track.albumPayType)
            )
            .p("albumType", getAlbumTypeLabel(track.albumType))
            .p(
                "trackType",
                getTrackTypeLabel(track.isTryOut, track.albumPayType)
            )
            .p("trackName", track.recordTitle)
            .p("albumTitle", track.albumTitle)
            .p("trackId", track.trackId.toString())
            .p("currPage", "Searceh_associative")
            .g()
    }

    fun trackAssociativeTrackSlip(track: SearchTrack?) {
        // A null track sends nothing.
        if (track == null) return
        m()
            .r(45966)
            .s("slipPage")
            .p("albumId", track.albumId.toString())
            .p("sourceId", track.sourceId.toString())
            .p(
                "albumPaymentType",
                getPayTypeLabel(track.albumPayType)
            )
            .p("albumType", getAlbumTypeLabel(track.albumType))
            .p(
                "trackType",
                getTrackTypeLabel(track.isTryOut, track.albumPayType)
            )
            .p("trackName", track.recordTitle)
            .p("albumTitle", track.albumTitle)
            .p("trackId", track.trackId.toString())
            .p("currPage", "Searceh_associative")
            .p("exploreType", "Searceh_associative")
            .g()
    }
}
