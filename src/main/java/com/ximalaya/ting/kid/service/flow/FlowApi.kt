/*
 * Turns app requests into Kotlin Flows over one shared Retrofit service. Most public methods hand
 * getFlow either an inline suspend block or a lambda object built from their arguments. Some
 * blocks call the ApiInterface proxy directly. Others call request builders, and the suspend
 * members at the end of this object are among them: they assemble Gson JsonObject bodies with
 * fixed fields and account ids. The proxy is created lazily once, and headers are refreshed on
 * each read of api. The payload wrapper is not uniform: it may be BaseResponse, ResponseInfo, a
 * raw JsonObject or LoginInfoModelNew. A few helpers return plain values or an unexecuted Call
 * instead of a Flow.
 */
package com.ximalaya.ting.kid.service.flow

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.accompany.BoboBindingInfo
import com.ximalaya.ting.kid.domain.model.accompany.BoboGiftInfo
import com.ximalaya.ting.kid.domain.model.album.EmojiNewResult
import com.ximalaya.ting.kid.domain.model.album.SystemDanMuInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingRankInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingSegmentInfo
import com.ximalaya.ting.kid.domain.model.newuser.DeviceStateInfo
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikVipStatusReportInfo
import com.ximalaya.ting.kid.domain.model.rank.RankAlbums
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudArticleInfo
import retrofit2.Response
import com.google.gson.JsonArray
import com.ximalaya.ting.kid.container.skin.CheckSKinValidData
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.DiversionBusinessInfo
import com.ximalaya.ting.kid.domain.model.ParentControlPwdInfo
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsAiInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.course.CourseDetail
import com.ximalaya.ting.kid.domain.model.ip.IpCollectData
import com.ximalaya.ting.kid.domain.model.search.AutoWord
import com.ximalaya.ting.kid.domain.service.UserDataService
import app.util4.md52
import com.google.gson.JsonParser
import com.galtefen.android.selberen.bean.OffLineResponse
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.player.pelvoza.CovertData
import com.ximalaya.ting.kid.data.web.env.ClientInfo
import com.ximalaya.ting.kid.data.web.internal.wrapper.DalteNixDetailWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.TracksListByChapterInfo
import com.ximalaya.ting.kid.domain.model.PlayerDiscountPopup
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.PlayerSkinPopup
import com.ximalaya.ting.kid.domain.model.ResourcePlanInfo
import com.ximalaya.ting.kid.domain.model.ServerABTestInfo
import com.ximalaya.ting.kid.domain.model.UserPeriodConfigEntity
import com.ximalaya.ting.kid.domain.model.VideoAlbumRecordDetailData
import com.ximalaya.ting.kid.domain.model.VideoAlbumTingListData
import com.ximalaya.ting.kid.domain.model.VipRetentionDataPushInfo
import com.ximalaya.ting.kid.domain.model.accompany.AccompanyTagBean
import com.ximalaya.ting.kid.domain.model.accompany.BoboFirstAtHomeBean
import com.ximalaya.ting.kid.domain.model.accompany.DecorationResourceInfo
import com.ximalaya.ting.kid.domain.model.account.OverviewReportInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.ReceiveBenefitInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.SoundMadeCardInfo
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.domain.model.album.AlbumExitRetentionInfo
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendInfo
import com.ximalaya.ting.kid.domain.model.album.MelleVexColumnInfo
import com.ximalaya.ting.kid.domain.model.album.BaJiAlbumDetail
import com.ximalaya.ting.kid.domain.model.album.BaJiBindResponse
import com.ximalaya.ting.kid.domain.model.album.BaJiDetail
import com.ximalaya.ting.kid.domain.model.album.BulletScreenConfigInfo
import com.ximalaya.ting.kid.domain.model.album.BulletScreenReportInfo
import com.ximalaya.ting.kid.domain.model.album.CommentBubbleDialog
import com.ximalaya.ting.kid.domain.model.album.CommentSemiFloatingInfo
import com.ximalaya.ting.kid.domain.model.album.CommentSendResponse
import com.ximalaya.ting.kid.domain.model.album.GroupBuyPopupInfo
import com.ximalaya.ting.kid.domain.model.album.KnowledgeBulletScreenBean
import com.ximalaya.ting.kid.domain.model.album.PurchaseAlbumInfo
import com.ximalaya.ting.kid.domain.model.album.QueryEmojiListByThemeList
import com.ximalaya.ting.kid.domain.model.album.RecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.album.UserDanMuInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumIntroInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumReadingProgress
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipPop
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizInfo
import com.ximalaya.ting.kid.domain.model.zenriVex.AiTokenBean
import com.ximalaya.ting.kid.domain.model.zenriVex.ZenriVexStreamConfig
import com.ximalaya.ting.kid.domain.model.collect.CollectInfo
import com.ximalaya.ting.kid.domain.model.column.LikeTingAlbumInfo
import com.ximalaya.ting.kid.domain.model.column.SheetBookItemBean
import com.ximalaya.ting.kid.domain.model.coupons.AlbumCouponBean
import com.ximalaya.ting.kid.domain.model.coupons.CouponInfo
import com.ximalaya.ting.kid.domain.model.coupons.CouponNumInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpCollectionInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentUploadReqInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentUploadRetInfo
import com.ximalaya.ting.kid.domain.model.dubbing.MySegmentWorkInfo
import com.ximalaya.ting.kid.domain.model.hardWare.SnCodeScanRet
import com.ximalaya.ting.kid.domain.model.ip.IpDetailExtendInfo
import com.ximalaya.ting.kid.domain.model.ip.IpRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.ip.QueryContentInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardDetailBean
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.knowledge.NotViewedKnowledgeCountBean
import com.ximalaya.ting.kid.domain.model.knowledge.PlayerKnowledgeInfo
import com.ximalaya.ting.kid.domain.model.knowledge.RecordKnowledgeCards
import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin
import com.ximalaya.ting.kid.domain.model.navbottom.HomeTabLocation
import com.ximalaya.ting.kid.domain.model.newuser.BusTypeBenefitInfo
import com.ximalaya.ting.kid.domain.model.newuser.HobbyReportBean
import com.ximalaya.ting.kid.domain.model.newuser.UserStateInfo
import com.ximalaya.ting.kid.domain.model.nfc.NfcIdentifyRet
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaRoleInfo
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaRoleStateModel
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.domain.model.payment.KidHalfPayInfo
import com.ximalaya.ting.kid.domain.model.payment.VipPaymentInfo
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikPatchInfo
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitInfo
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitPopInfo
import com.ximalaya.ting.kid.domain.model.recommend.TrackInfo
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceBannerBean
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceInfo
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenHardwareResourcesInfo
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenPairInfo
import com.ximalaya.ting.kid.domain.model.sound.KnowledgePointInfo
import com.ximalaya.ting.kid.domain.model.speaker.UserSpeakerBean
import com.ximalaya.ting.kid.domain.model.track.AlbumCompleteInfo
import com.ximalaya.ting.kid.domain.model.track.AlbumTryListenEndPop
import com.ximalaya.ting.kid.domain.model.track.TracksInfo
import com.ximalaya.ting.kid.domain.model.widget.SoldaVikInfo
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import kotlinx.coroutines.flow.Flow
import app.network3.ApiClient
import app.request3.UrlProvider
import app.util4.JsonUtil
import app.util4.getFlow
import app.webenv.ServiceEnvManager
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * The suspend calls return Retrofit's Response, so non-2xx replies do not throw and callers must
 * check them. Network failures still throw from the suspend call.
 */
object FlowApi {

    @Volatile
    private var apiInterface: ApiInterface? = null

    // Creates the Retrofit service once; the client is refreshed on every access.
    val api get() : ApiInterface {
        // The first check runs without the lock, so reads after the proxy exists never contend for
        // the monitor.
        if (apiInterface == null) {
            // Locks on the FlowApi class object, so two threads that both saw null take turns
            // here.
            synchronized(FlowApi::class.java) {
                // Second check: the thread that enters second finds the proxy already set and
                // skips create, so only one proxy is built.
                if (apiInterface == null) {
                    apiInterface = ApiClient.getRetrofit().create(ApiInterface::class.java)
                }
            }
        }
        // Runs on every read of api, not only the first, so header changes held by ApiClient apply
        // to each later request. Inside the getFlow blocks below, this happens when the block
        // runs, not when the wrapper returns its Flow.
        ApiClient.updateHeaders()
        // The !! cannot fail here: both paths above leave apiInterface assigned, and nothing in
        // this object sets it back to null.
        return apiInterface!!
    }

    /**
     * Resolves to the suspend member getPracticeBasicInfo below, which adds uid and babyId from
     * AccountManager to the body.
     */
    fun getPracticeAlbumDetails(albumId: Long): Flow<BaseResponse<PracticeAlbumDetailsInfo>> {
        return getFlow { getPracticeBasicInfo(albumId) }
    }

    /**
     * Passes getFlow an object built from albumId and trackId instead of an inline block; the
     * other wrappers that pass a named Lambda class follow the same pattern.
     */
    fun getKidPelvoZaRole(albumId: Long, trackId: Long): Flow<BaseResponse<KidPelvoZaRoleInfo>> {
        return getFlow(QueryPelvoZaRoleListLambda(albumId, trackId))
    }

    /**
     * The order trackId, albumId, soundRole is kept in the lambda object; both ids are Long, so
     * swapping them still compiles.
     */
    fun getKidPelvoZaRoleState(trackId: Long, albumId: Long, soundRole: String?): Flow<BaseResponse<KidPelvoZaRoleStateModel>> {
        return getFlow(QueryPelvoZaStateLambda(trackId, albumId, soundRole))
    }

    /**
     * needQuiz and needIsVip are Int values passed through unchanged, not Booleans.
     */
    fun getPracticeAlbumTrack(albumId: Long, trackId: Long, needQuiz: Int, needIsVip: Int): Flow<BaseResponse<PracticeAlbumTrackInfo>> {
        return getFlow { getPracticeHalfLayerCall(albumId, trackId, needQuiz, needIsVip) }
    }

    fun readPageQuizzes(albumId: Long, trackID: Long): Flow<BaseResponse<PracticeReadPageQuizInfo>> {
        return getFlow { practiceQuizList(albumId, trackID) }
    }

    /**
     * Calls api directly, so no body is built here; the two strings go by position to
     * ApiInterface.bulletScreenConfigList, the same method the member bulletScreenConfigList
     * calls.
     */
    fun getBulletScreenConfig(bulletScreenCategory: String, bulletScreenAttribute: String): Flow<BaseResponse<BulletScreenConfigInfo>> {
        return getFlow { api.bulletScreenConfigList(bulletScreenCategory, bulletScreenAttribute) }
    }

    /**
     * The ids are String here, while most wrappers take Long ids; callers must convert before
     * calling.
     */
    fun getSystemDanMu(trackId: String, albumId: String): Flow<BaseResponse<SystemDanMuInfo>> {
        return getFlow { api.bulletScreenSelectList(trackId, albumId) }
    }

    /**
     * type is a Boolean passed straight to the api call.
     */
    fun getUserDanMu(albumId: String, sourceId: String, trackId: String, type: Boolean): Flow<BaseResponse<UserDanMuInfo>> {
        return getFlow { api.bulletscreenList(albumId, sourceId, trackId, type) }
    }

    /**
     * Sends api.hasNewEmoji and yields EmojiNewResult, the same request the member hasNewEmoji
     * makes.
     */
    fun practiceSvipPop(): Flow<BaseResponse<EmojiNewResult>> {
        return getFlow { api.hasNewEmoji() }
    }

    /**
     * A null themeId is passed on as null.
     */
    fun getQueryEmojiList(themeId: Long?): Flow<BaseResponse<QueryEmojiListByThemeList>> {
        return getFlow { api.queryEmojiListByThemeId(themeId) }
    }

    /**
     * All four values are nullable Strings passed by position, so a reorder compiles without
     * error.
     */
    fun postAlbumJson(extraId: String?, extraType: String?, categoryId: String?, categoryType: String?): Flow<BaseResponse<JsonObject>> {
        return getFlow { allLikeReportSelectTabContinuation(extraId, extraType, categoryId, categoryType) }
    }

    /**
     * Same four-String positional shape as postAlbumJson, with likeType and pageId in the last two
     * places.
     */
    fun getLikeTingAlbums(categoryId: String?, categoryType: String?, likeType: String?, pageId: String?): Flow<BaseResponse<List<LikeTingAlbumInfo>>> {
        return getFlow { allLikeQueryTabDataCall(categoryId, categoryType, likeType, pageId) }
    }

    fun getSoundMadeCard(): Flow<BaseResponse<SoundMadeCardInfo>> {
        return getFlow { getSoundCardInfo() }
    }

    fun getAlbumCompleteInfo(albumId: Long, pageId: Int, pageSize: Int): Flow<BaseResponse<AlbumCompleteInfo>> {
        return getFlow { queryAlbumCompleteCall(albumId, pageId, pageSize) }
    }

    /**
     * A null kid or vendorAccount leaves babyId or uid out of the body rather than sending 0; see
     * querySearchAlbumList.
     */
    fun getAutoWords(
        key: String,
        type: String,
        sortType: UserDataService.SortType,
        kid: Child?,
        vendorAccount: Account?,
        pageIndex: Int,
        pageSize: Int
    ): Flow<BaseResponse<AutoWord>> {
        // key and type are both String and swap places here: type goes first, and key becomes the
        // keyValue field.
        return getFlow {
            querySearchAlbumList(type, key, pageIndex, pageSize, sortType, kid, vendorAccount)
        }
    }

    /**
     * Album details and intro each use their own lambda object built from albumId alone.
     */
    fun getAlbumDetails(albumId: Long): Flow<BaseResponse<AlbumDetailsInfo>> {
        return getFlow(GetAlbumDetailsLambda(albumId))
    }

    fun getAlbumIntro(albumId: Long): Flow<BaseResponse<AlbumIntroInfo>> {
        return getFlow(GetAlbumIntroLambda(albumId))
    }

    fun getAlbumList(): Flow<BaseResponse<List<AlbumBean>>> {
        return getFlow { queryBlackAlbumContinuation() }
    }

    /**
     * Yields BaseResponse<*>, so callers can check status but get no typed payload; the block
     * calls doDubbingWorkLike.
     */
    fun getAlbumState(albumId: Long): Flow<BaseResponse<*>> {
        return getFlow { doDubbingWorkLike(albumId) }
    }

    fun getSheetBookItem(albumId: Long): Flow<BaseResponse<SheetBookItemBean>> {
        return getFlow { queryYiLaBookItems(albumId) }
    }

    fun getBoboFirstAtHome(): Flow<BaseResponse<BoboFirstAtHomeBean>> {
        return getFlow { queryAccompanyIsFirstOpen() }
    }

    fun getCollectInfo(albumId: Long, type: Int, contentId: Long? = null): Flow<BaseResponse<CollectInfo>> {
        // This posts an add-collect request. contentId defaults to null when the collect is
        // album-level, and is then left out of the body.
        return getFlow(AddCollectLambda(albumId, type, contentId))
    }

    fun getCollectInfoById(albumId: Long, typeId: Int, contentId: Long? = null): Flow<BaseResponse<CollectInfo>> {
        // Same request shape as above, sent to the cancel-collect endpoint.
        return getFlow { cancelCollectCall(albumId, typeId, contentId) }
    }

    /**
     * albumId may be null and is passed on as is.
     */
    fun getCommentBubbles(albumId: Long?): Flow<BaseResponse<List<CommentBubbleDialog>>> {
        return getFlow { commentBubbleDialog(albumId) }
    }

    fun getCommentSemiFloating(): Flow<BaseResponse<CommentSemiFloatingInfo>> {
        return getFlow { commentSemiFloating() }
    }

    /**
     * The album id list moves to the first position in the call, ahead of category and channel.
     */
    fun getCouponList(category: Int, albumId: List<Long>?, channel: String, pageNum: Int, pageSize: Int): Flow<BaseResponse<CouponInfo>> {
        return getFlow { queryCouponContent(albumId, category, channel, pageNum, pageSize) }
    }

    fun couponNum(category: Int, channel: String): Flow<BaseResponse<CouponNumInfo>> {
        return getFlow { queryCouponNumCall(category, channel) }
    }

    /**
     * columnId is handed to queryCourseDetail, which puts it in the body under the key albumId,
     * next to uid and babyId; both fall back to 0 when there is no account or selected child.
     */
    fun getCourseDetail(columnId: Long): Flow<BaseResponse<CourseDetail>> {
        return getFlow { queryCourseDetail(columnId) }
    }

    fun getGroupBuyPopup(): Flow<BaseResponse<GroupBuyPopupInfo>> {
        return getFlow { queryUserGroupBuyInfo() }
    }

    /**
     * Emits a raw JsonObject with no BaseResponse envelope, as do getHomeConfigJson,
     * getScanPayStatus, queryJson and commitJson, so callers read the fields themselves.
     */
    fun getAppConfig(appKey: String): Flow<JsonObject> {
        return getFlow { getAppOpenApiParamsCall(appKey) }
    }

    /**
     * The result is wrapped in ResponseInfo rather than BaseResponse, and activityCode is placed
     * before albumId in the call.
     */
    fun submitReadCompetition(albumId: Long, activityCode: String): Flow<ResponseInfo<ReadCompetitionCommitInfo>> {
        return getFlow { readCompetitionCommit(activityCode, albumId) }
    }

    /**
     * The defaults ask for the first page of 10 cards; useCache is sent as includeImage.
     * knowledgeId and knowledgeType are left null unless given.
     */
    fun getPracticeKnowledgeCardInfo(albumId: Long, recordId: Long, knowledgeId: Long? = null, knowledgeType: Int? = null, index: Int = 0, pageSize: Int = 10, useCache: Boolean = true): Flow<BaseResponse<PracticeReadPageKnowledgeCardInfo>> {
        // All seven values, defaults included, go into the lambda object unchanged.
        return getFlow(ReadPageKnowledgeCardListLambda(albumId, recordId, knowledgeId, knowledgeType, index, pageSize, useCache))
    }

    fun getOffLineResources(resourcesId: String, userId: String, channel: String): Flow<ResponseInfo<OffLineResponse>> {
        // The full URL is built here from getWebHost() plus a fixed path and passed as the first
        // argument, so the host is read from ApiInterface at the moment the block runs.
        return getFlow { api.querySelbeRenConfig(getWebHost() + "/offline/config", resourcesId, userId, channel) }
    }

    fun getDalteNixDetail(albumId: Long): Flow<BaseResponse<DalteNixDetailWrapper.Data>> {
        return getFlow { queryDalteNixDetailCall(albumId) }
    }

    /**
     * Resolves to the member queryChangeAloudArticleList below; the result is ResponseInfo, not
     * BaseResponse.
     */
    fun getChangeAloudArticleList(resourceDomainId: Long): Flow<ResponseInfo<ReadingAloudArticleInfo>> {
        return getFlow { queryChangeAloudArticleList(resourceDomainId) }
    }

    fun getReceiveBenefit(): Flow<BaseResponse<ReceiveBenefitInfo>> {
        return getFlow { receiveExperienceBenefitCall() }
    }

    /**
     * albumIds moves to the front of the call; the String and Int values keep their relative
     * order.
     */
    fun getRecommendAlbums(contentType: String, albumIds: List<Long>, recommendScene: String, recommendedAlbumSize: Int, hitCount: Int): Flow<BaseResponse<RecommendAlbumInfo>> {
        return getFlow { getNewRecommendCall(albumIds, contentType, recommendScene, recommendedAlbumSize, hitCount) }
    }

    fun getAiToken(): Flow<BaseResponse<AiTokenBean>> {
        return getFlow { getZenriVexTokenContinuation() }
    }

    fun getTryListenEndPop(albumId: Long): Flow<BaseResponse<AlbumTryListenEndPop>> {
        return getFlow { albumTryListenPopCall(albumId) }

    }

    /**
     * The seven values are passed in the same order; startNum and endNum may be null.
     */
    fun getTracksListByChapter(updateAlbum: Boolean, albumId: Long, trackId: Long, startNum: Long?, endNum: Long?, supportVideo: Boolean, descSort: Boolean): Flow<BaseResponse<TracksListByChapterInfo>> {
        return getFlow {
            queryTracksByChapter(updateAlbum, albumId, trackId, startNum, endNum, supportVideo, descSort)
        }
    }

    /**
     * The id arrives as a nullable String rather than a Long.
     */
    fun getIpCollectData(albumId: String?): Flow<BaseResponse<IpCollectData>> {
        return getFlow { doIpCollect(albumId) }
    }

    /**
     * Resolves to the member cancelIpCollect below: itemName becomes unionId, with fixed string
     * state "0" and type "1".
     */
    fun getIpCollectByName(itemName: String?): Flow<BaseResponse<IpCollectData>> {
        return getFlow { cancelIpCollect(itemName) }
    }

    /**
     * itemExt is sent as a nested "knowledge" object; a null itemExt is left out.
     */
    fun submitBulletScreen(itemType: String?, text: String?, attributeId: String?, attributeType: String?, songId: String?, duration: Long?, itemExt: KnowledgeBulletScreenBean?, elementInfo: String?): Flow<BaseResponse<BulletScreenReportInfo>> {
        // elementInfo and itemExt trade places in the call, so itemExt comes last. Their types
        // differ, so a swap there would not compile.
        return getFlow {
            bulletscreenReport(itemType, text, attributeId, attributeType, songId, duration, elementInfo, itemExt)
        }
    }

    /**
     * recSrc and startNum may be null; groupID and trackID go through unchanged.
     */
    fun getRecommendAlbumPlayer(albumId: Long, startNum: Long?, pageIndex: Int, pageSize: Int, groupID: Int, trackID: Long, recSrc: Long?): Flow<BaseResponse<PlayerRecommendAlbumInfo>> {
        return getFlow { queryRecommendAlbumCall(albumId, startNum, pageIndex, pageSize, groupID, trackID, recSrc) }
    }

    fun getRecordKnowledgeCards(albumId: Long): Flow<BaseResponse<RecordKnowledgeCards>> {
        return getFlow { queryRecentlyAcquiredKnowledge(albumId) }
    }

    /**
     * Calls api directly with no arguments; the zero-argument member parentControlHasSetPwd makes
     * the same call.
     */
    fun getParentControlPwdInfo(): Flow<BaseResponse<ParentControlPwdInfo>> {
        return getFlow { api.parentControlHasSetPwd() }
    }

    /**
     * Goes to parentControlClosePwdCall, not the set endpoint. The set endpoint is reached by
     * resetParentControlPwd, through the one-argument parentControlHasSetPwd overload.
     */
    fun setParentControlPwd(password: String): Flow<BaseResponse<ParentControlPwdInfo>> {
        return getFlow { parentControlClosePwdCall(password) }
    }

    /**
     * Same request as the member queryDiversionVipInfo, reached here without that member.
     */
    fun getDiversionBusiness(): Flow<BaseResponse<DiversionBusinessInfo>> {
        return getFlow { api.queryDiversionBusinessList() }
    }

    /**
     * titleId may be null, but paragraphId may not.
     */
    fun reportPracticeReadingBehavior(albumId: Long, trackId: Long, titleId: String?, paragraphId: String): Flow<BaseResponse<JsonObject>> {
        return getFlow { getPracticeReportReadingBehavior(albumId, trackId, titleId, paragraphId) }
    }

    fun getKnowledgeCardDetail(albumId: Long, trackId: Long): Flow<BaseResponse<KnowledgeCardDetailBean>> {
        return getFlow { queryKnowledgeDetail(albumId, trackId) }
    }

    /**
     * sessionId and pageSeq are nullable and pass through as given.
     */
    fun getKnowledgeCardByPage(albumId: Long, pageIndex: Int, pageSize: Int, sessionId: String?, pageSeq: Int?): Flow<BaseResponse<KnowledgeCardInfo>> {
        return getFlow { queryAlbumKnowledgeCall(albumId, pageIndex, pageSize, sessionId, pageSeq) }
    }

    fun getKnowledgePoint(albumId: Long): Flow<BaseResponse<KnowledgePointInfo>> {
        return getFlow { api.queryTingKnowledgePointInfoRequest(albumId) }
    }

    fun getKnowledgeBook(): Flow<BaseResponse<KnowledgeBookInfo>> {
        return getFlow { getKnowledgePageHeadInfo() }
    }

    fun getMySegmentWork(page: Int, pageSize: Int): Flow<BaseResponse<MySegmentWorkInfo>> {
        return getFlow { queryMySegmentWork(page, pageSize) }
    }

    /**
     * Builds a lambda object from albumId, as getAlbumDetails does.
     */
    fun getNotViewedKnowledgeCount(albumId: Long): Flow<BaseResponse<NotViewedKnowledgeCountBean>> {
        return getFlow(QueryNotViewedKnowledgeCountLambda(albumId))
    }

    fun getPlayerDiscountPopup(): Flow<BaseResponse<PlayerDiscountPopup>> {
        return getFlow { popupDiscount() }
    }

    /**
     * Yields a raw JsonObject from findSubscriptionStatus with no envelope.
     */
    fun getHomeConfigJson(): Flow<JsonObject> {
        return getFlow { findSubscriptionStatus() }
    }

    fun getDubbingDetailsByLong(albumId: Long?): Flow<BaseResponse<DubbingDetailsInfo>> {
        return getFlow { querySegmentDetailCall(albumId) }
    }

    /**
     * Calls api directly with the album id.
     */
    fun getPracticeSvipPop(albumId: Long): Flow<BaseResponse<PracticeAlbumSvipPop>> {
        return getFlow { api.getPracticeSvipPopRequest(albumId) }
    }

    fun getPracticeAlbumDetailsAi(albumId: Long): Flow<BaseResponse<PracticeAlbumDetailsAiInfo>> {
        return getFlow { getPracticeAiInfo(albumId) }
    }

    fun getReadCompetitionPop(albumId: Long): Flow<ResponseInfo<ReadCompetitionCommitPopInfo>> {
        return getFlow { queryReadCompetitionCommitPop(albumId) }
    }

    fun getPracticeReadingProgress(albumId: Long): Flow<BaseResponse<PracticeAlbumReadingProgress>> {
        // The package-qualified name is required. Inside this object, an unqualified
        // getPracticeReadingProgress(albumId) resolves to this member itself, which returns a Flow
        // instead of running the request.
        return getFlow { com.ximalaya.ting.kid.service.flow.getPracticeReadingProgress(albumId) }
    }

    fun updatePreference(key: Int, value: Boolean): Flow<BaseResponse<Boolean>> {
        // key is sent as reportType and value as firstActivation.
        return getFlow { reportDeviceOrUserInfoContinuation(key, value) }
    }

    fun verifyParentControlPwd(password: String): Flow<BaseResponse<ParentControlPwdInfo>> {
        // The password string goes to parentControlVerifyPwdCall as given.
        return getFlow { parentControlVerifyPwdCall(password) }
    }

    /**
     * The new password goes first and the old one second. Both are String, so a swap compiles and
     * sends them the wrong way round.
     */
    fun changeParentControlPwd(afterPassword: String, beforePassword: String): Flow<BaseResponse<ParentControlPwdInfo>> {
        return getFlow { parentControlModifyPwdCall(afterPassword, beforePassword) }
    }

    fun resetParentControlPwd(password: String): Flow<BaseResponse<ParentControlPwdInfo>> {
        // Goes to the one-argument parentControlHasSetPwd overload below, which sends the md52
        // result of password to parentControlSetPwd. The zero-argument overload with the same name
        // only queries.
        return getFlow { parentControlHasSetPwd(password) }
    }

    fun getVipPayment(detail: String?): Flow<BaseResponse<VipPaymentInfo>> {
        // getVipPayment and getVipPaymentByType take the same detail string but build different
        // lambda objects.
        return getFlow(GetVipPaymentInfoLambda(detail))
    }

    fun getVipPaymentByType(detail: String?): Flow<BaseResponse<VipPaymentInfo>> {
        return getFlow(GetVipPaymentInfoV2Lambda(detail))
    }

    fun getResourcePlan(category: Int): Flow<BaseResponse<ResourcePlanInfo>> {
        // category goes through as an Int.
        return getFlow { queryResourceByQMSWCall(category) }
    }

    fun getHardwareResources(): Flow<BaseResponse<DravaRenHardwareResourcesInfo>> {
        return getFlow { api.querySmartReadHardwareRequest() }
    }

    /**
     * Looks up the client info from ServiceEnvManager on each call. When there is none, it returns
     * an empty string instead of null.
     */
    fun getClientTicket(ticketKey: String?): String {
        val info: ClientInfo? = ServiceEnvManager.getInstance(TingApplication.getAppContext()).getClientInfo()
        if (info != null) {
            // ticketKey may be null and is passed to getTicket as is.
            return info.getTicket(ticketKey)
        }
        return ""
    }

    fun getRankAlbums(id: Long, index: Int, size: Int): Flow<BaseResponse<RankAlbums>> {
        // Resolves to the member queryRankList below, with index as pageNum and size as pageSize.
        return getFlow { queryRankList(id, index, size) }
    }

    fun getKidHalfPay(albumId: Long): Flow<BaseResponse<KidHalfPayInfo>> {
        return getFlow { payHalfLayerPopInfo(albumId) }
    }

    fun getDeviceState(): Flow<BaseResponse<DeviceStateInfo>> {
        // Resolves to the member queryDeviceState, a plain pass-through to api.
        return getFlow { queryDeviceState() }
    }

    fun getUserPeriodConfig(): Flow<BaseResponse<UserPeriodConfigEntity>> {
        return getFlow { userPeriodConfigCall() }
    }

    /**
     * Also raw JsonObject. The three ids go in the request in the order shown.
     */
    fun getScanPayStatus(orderId: String, thirdPartId: String, thirdPartName: String): Flow<JsonObject> {
        // Qualified for the same reason as getPracticeReadingProgress: an unqualified call would
        // resolve to this member.
        return getFlow { com.ximalaya.ting.kid.service.flow.getScanPayStatus(orderId, thirdPartId, thirdPartName) }
    }

    fun getServerABTest(key: String): Flow<BaseResponse<ServerABTestInfo>> {
        return getFlow { queryServerABTestCall(key) }
    }

    fun getQrCodeLogin(): Flow<BaseResponse<QrCodeLogin>> {
        return getFlow { getLoginQrCode() }
    }

    fun getLoginInfo(str: String?): Flow<LoginInfoModelNew> {
        // Yields LoginInfoModelNew directly, with no BaseResponse envelope; str may be null.
        return getFlow { qrCodeCheck(str) }
    }

    fun operateBook(bookCode: String): Flow<BaseResponse<Any>> {
        // The result is BaseResponse<Any>, so only status is typed.
        return getFlow { reportQuanoZoReadCompleteContinuation(bookCode) }
    }

    fun getBookProgress(bookCode: String, currentPage: Int, totalPage: Long): Flow<BaseResponse<JsonObject>> {
        return getFlow { updateQuanoZoHistory(bookCode, currentPage, totalPage) }
    }

    fun getDravaRenDevice(): Flow<BaseResponse<DravaRenDeviceInfo>> {
        return getFlow { querySmartReadDevice() }
    }

    fun getBaJiBind(sn: String): Flow<BaseResponse<BaJiBindResponse>> {
        // The sn string is passed unchanged to hardwareBindBaJiSnCall.
        return getFlow { hardwareBindBaJiSnCall(sn) }
    }

    fun getAlbumCoupon(): Flow<BaseResponse<AlbumCouponBean>> {
        return getFlow { queryCouponCountDownCall() }

    }

    /**
     * Reports the knowledge card of recordId in the album.
     */
    fun getAlbumFavoriteStatus(albumId: Long, recordId: Long): Flow<BaseResponse<Boolean>> {
        return getFlow { reportUserKnowledge(recordId, albumId) }
    }

    fun getRemainingCount(albumId: Long): Flow<BaseResponse<Int>> {
        // The count comes back as BaseResponse<Int>.
        return getFlow { cleanNotViewedKnowledgeCountCall(albumId) }
    }

    fun redeemCode(code: String): Flow<BaseResponse<Any>> {
        // Resolves to the member reportShareCode below, which adds a fixed reportType of 2 next to
        // the code.
        return getFlow { reportShareCode(code) }
    }

    /**
     * Unlike the rest, this returns an unexecuted Retrofit Call<ResponseBody>. The caller must
     * execute or enqueue it and read the body stream; nothing here wraps it in a Flow.
     */
    fun getZenriVexTtsStream(token: String, streamConfig: ZenriVexStreamConfig): Call<ResponseBody> {
        // The synthesis URL is read from UrlProvider on each call, not from baseUrl.
        val url = UrlProvider.getInstance().getAudioSynthUrl()
        // JsonUtil serializes streamConfig to a string, which is parsed back into a Gson
        // JsonObject for the body. asJsonObject throws IllegalStateException if the serialized
        // form is not a JSON object.
        val jsonObject = JsonParser.parseString(JsonUtil.toJson(streamConfig)).asJsonObject
        // url!! throws NullPointerException here if UrlProvider returned null, before any call is
        // created.
        return api.getZenriVexTtsStream(token, url!!, jsonObject)
    }

    fun getBusTypeBenefits(busTypes: List<Int>): Flow<BaseResponse<List<BusTypeBenefitInfo>>> {
        // The whole busTypes list goes to the builder; the result is a list of benefits.
        return getFlow { queryBenefitByBusTypesContinuation(busTypes) }
    }

    fun getDravaRenDeviceBanner(): Flow<BaseResponse<DravaRenDeviceBannerBean>> {
        return getFlow { querySmartReadBanner() }
    }

    fun getDravaRenPair(sn: String): Flow<BaseResponse<DravaRenPairInfo>> {
        // The sn is passed unchanged to buildUserLicenseSnContinuation.
        return getFlow { buildUserLicenseSnContinuation(sn) }
    }

    fun getVideoAlbumTingList(tingId: String): Flow<BaseResponse<VideoAlbumTingListData>> {
        return getFlow { getTingVideoList(tingId) }
    }

    fun getIpRecommendAlbumsByLong(albumId: Long?): Flow<BaseResponse<IpRecommendAlbumInfo>> {
        // A null album id is sent as 0.
        return getFlow { queryIpRecommendAlbum(albumId) }
    }

    fun getPlayerKnowledge(albumId: Long?, trackTitle: String?, trackId: Long?): Flow<BaseResponse<PlayerKnowledgeInfo>> {
        // All three values are nullable and go straight to api, with no body built here.
        return getFlow { api.playPageKnowledgeRequest(albumId, trackTitle, trackId) }
    }

    fun getPassportUrl(): String {
        // Picks one of two fixed passport hosts, depending on whether the current web service env
        // is the production one. The env is read on each call, so a runtime env switch changes the
        // result.
        return if (ServiceEnvManager.getInstance(TingApplication.getInstance()).webServiceEnv.isProductEnv) {
            "https://passport.app.example/"
        } else {
            "https://passport.test.app.example"
        }
    }

    fun getQueryContent(albumId: Long?): Flow<BaseResponse<QueryContentInfo>> {
        // Calls api directly with a nullable album id.
        return getFlow { api.queryIpDetailsInfoRequest(albumId) }
    }

    fun setSwitchState(status: Int): Flow<BaseResponse<Boolean>> {
        // status is sent through reportBoboGiftCall and the reply is typed as Boolean.
        return getFlow { reportBoboGiftCall(status) }
    }

    fun getBoboBinding(): Flow<BaseResponse<BoboBindingInfo>> {
        // getBoboBinding and getBoboGift call api directly, the same methods the members
        // queryBoBoBinding and queryBoboGiftBubble call.
        return getFlow { api.queryBoBoBinding() }
    }

    fun getBoboGift(): Flow<BaseResponse<BoboGiftInfo>> {
        return getFlow { api.queryBoboGiftBubble() }
    }

    fun getDecorationResources(): Flow<BaseResponse<DecorationResourceInfo>> {
        return getFlow { queryUserCurrentDecorationResourceList() }
    }

    fun getUserSpeakers(): Flow<BaseResponse<List<UserSpeakerBean>>> {
        return getFlow { queryUserSpeakers() }
    }

    /**
     * Three nullable fields are passed by position and all are String. Keep the order in step
     * with reportUserHobby.
     */
    fun getHobbyReport(strategyId: String, childName: String?, childGender: String?, childBirthday: String?, isNew: Boolean): Flow<BaseResponse<HobbyReportBean>> {
        return getFlow { reportUserHobby(strategyId, childName, childGender, childBirthday, isNew) }
    }

    fun getNfcIdentify(nfcCode: String?): Flow<BaseResponse<NfcIdentifyRet>> {
        return getFlow { nfcIdentifyCall(nfcCode) }
    }

    fun getWelreVikPatch(targetId: Long, targetType: Int): Flow<BaseResponse<WelreVikPatchInfo>> {
        // The target id and type go to queryWelreVikPatchListContinuation in the same order.
        return getFlow { queryWelreVikPatchListContinuation(targetId, targetType) }
    }

    fun getWelreVikVipStatus(targetId: Long, targetType: Int): Flow<BaseResponse<WelreVikVipStatusReportInfo>> {
        // Resolves to the member reportWelreVikPatch below, which sends targetId and targetType as
        // strings.
        return getFlow { reportWelreVikPatch(targetId, targetType) }
    }

    /**
     * Nine String values go to userActivateCall by position, so any reorder there
     * compiles without error.
     */
    fun reportUserAction(actionType: String, eventValue: String?, eventTime: String?, ext1: String?, ext2: String?, ext3: String?, ext4: String?, ext5: String?, ext6: String?): Flow<BaseResponse<Boolean>> {
        return getFlow { userActivateCall(actionType, eventValue, eventTime, ext1, ext2, ext3, ext4, ext5, ext6) }
    }

    fun getVipRetentionPush(): Flow<BaseResponse<VipRetentionDataPushInfo>> {
        return getFlow { vipImminentOrExpirePush() }
    }

    fun reportUserBehavior(actionType: String, itemId: String?, itemType: String?): Flow<BaseResponse<Boolean>> {
        // The three values go to vivoAndXiaomiActivate in the same order.
        return getFlow { vivoAndXiaomiActivate(actionType, itemId, itemType) }
    }

    fun getPlayExtend(albumId: Long? = 0, trackId: Long? = 0, needBarrage: Long? = 1): Flow<BaseResponse<PlayExtendInfo>> {
        // The defaults are 0, 0 and 1, but the parameters are nullable, so an explicit null is
        // sent as null rather than replaced. getExtendInfo below relies on the needBarrage
        // default.
        return getFlow { api.queryPlayExtendInfo(albumId, trackId, needBarrage) }
    }

    fun getIpRecommendAlbums(albumId: Long?, pageNum: Int, pageSize: Int): Flow<BaseResponse<IpRecommendAlbumInfo>> {
        // albumId may be null; the page values go through unchanged.
        return getFlow { queryIpSimilarAlbum(albumId, pageNum, pageSize) }
    }

    fun getHomeTabLocation(): Flow<BaseResponse<HomeTabLocation>> {
        return getFlow { api.queryHomeTabLocation() }
    }

    fun getSkinCheck(idList: List<Long>): Flow<BaseResponse<CheckSKinValidData>> {
        // Resolves to the member checkCanUseSkin, which wraps idList in a decorationIds array.
        return getFlow { checkCanUseSkin(idList) }
    }

    /**
     * Sends the sn to the bind endpoint as a query value.
     */
    fun getBaJiSnStatus(sn: String): Flow<BaseResponse<JsonObject>> {
        return getFlow { hardwareBindSnContinuation(sn) }
    }

    fun getBaJiSnInfo(sn: String): Flow<BaseResponse<JsonObject>> {
        // The sn goes to hardwareUnbindBaJiSnContinuation; the reply is a raw JsonObject inside
        // BaseResponse.
        return getFlow { hardwareUnbindBaJiSnContinuation(sn) }
    }

    fun getBaJiAlbumDetail(category: Long): Flow<BaseResponse<BaJiAlbumDetail>> {
        return getFlow { hardwareBaJiAlbumDetailCall(category) }
    }

    fun getBaJiDetail(serialId: Long): Flow<BaseResponse<BaJiDetail>> {
        return getFlow { getSingleWallPaper(serialId) }
    }

    fun getMelleVexColumn(title: String, no: Int, id: Long, page: Int, pageSize: Int, rowIndex: Int): Flow<BaseResponse<MelleVexColumnInfo>> {
        // Passes six values by position to api.getAlbumPackages; no, page, pageSize and rowIndex
        // are all Int, so reordering them compiles.
        return getFlow { api.getAlbumPackages(title, no, id, page, pageSize, rowIndex) }
    }

    fun getAlbumExitRetention(albumId: Long, trackId: Long): Flow<BaseResponse<AlbumExitRetentionInfo>> {
        return getFlow { exitRetentionList(albumId, trackId) }
    }

    fun getTrackPlayRecord(albumId: Long, trackId: Long, continuePlay: Int): Flow<BaseResponse<JsonObject>> {
        // continuePlay is an Int sent through practiceQuizSave along with both ids.
        return getFlow { practiceQuizSave(albumId, trackId, continuePlay) }
    }

    fun getAlbumRecommend(albumId: Long, trackId: Long): Flow<BaseResponse<AlbumRecommendInfo>> {
        return getFlow { similarRecommendListCall(albumId, trackId) }
    }

    fun getDecorationResourceDetail(): Flow<BaseResponse<DecorationResourceInfo>> {
        return getFlow { api.queryLatestSsrSuit() }
    }

    fun getPurchaseAlbum(): Flow<BaseResponse<PurchaseAlbumInfo>> {
        return getFlow { getUserPurchaseAlbum() }
    }

    fun getSoldaVik(): Flow<BaseResponse<SoldaVikInfo>> {
        return getFlow { api.getAppWidgetInfo() }
    }

    fun getDubbingDetails(albumId: Long?): Flow<BaseResponse<DubbingDetailsInfo>> {
        return getFlow { queryDubbingWorkInfoCall(albumId) }
    }

    fun getBaseStatus(): Flow<BaseResponse<*>> {
        // Yields BaseResponse<*> from clearSkinCall, so only status is typed.
        return getFlow { clearSkinCall() }
    }

    fun submitAlbumAction(albumId: Long?, lvBizId: String?, qeBizId: String?, questionId: Long?): Flow<BaseResponse<Any>> {
        // Two nullable Longs and two nullable Strings pass by position in the order albumId,
        // lvBizId, qeBizId, questionId.
        return getFlow { playPageAnswer(albumId, lvBizId, qeBizId, questionId) }
    }

    fun getIpDetailExtend(contentId: String): Flow<BaseResponse<IpDetailExtendInfo>> {
        return getFlow { api.queryIpDetailsExtendInfoRequest(contentId) }
    }

    fun getUserState(): Flow<BaseResponse<UserStateInfo>> {
        return getFlow { api.queryIsNewUser() }
    }

    fun getPracticeAlbumKnowledgeCard(albumId: Long): Flow<BaseResponse<PracticeAlbumKnowledgeCardInfo>> {
        return getFlow { getPracticeKnowledgeTabListCall(albumId) }
    }

    fun getPracticeSegment(albumId: Long, startNum: Long, descSort: Boolean): Flow<BaseResponse<PracticeAlbumSegmentInfo>> {
        // Calls api directly; descSort is passed as a Boolean.
        return getFlow { api.getPracticeSegmentDataRequest(albumId, startNum, descSort) }
    }

    fun getIpCollection(realIpId: Long): Flow<BaseResponse<IpCollectionInfo>> {
        return getFlow { queryIpDubbingDetail(realIpId) }
    }

    /**
     * The request's segment and stage uploads are sent as the body.
     */
    fun uploadIpSegment(req: IpSegmentUploadReqInfo): Flow<BaseResponse<IpSegmentUploadRetInfo>> {
        return getFlow { ipDubbingUpload(req) }
    }

    fun queryJson(json: JsonObject): Flow<JsonObject> {
        // Raw JsonObject in and out; json is handed to getScanPayUrl unchanged.
        return getFlow { getScanPayUrl(json) }
    }

    fun commitJson(json: JsonObject): Flow<JsonObject> {
        // Calls api directly; both the request and the reply are raw JsonObjects.
        return getFlow { api.continuePaymentScanRequest(json) }
    }

    fun convertTracks(playList: List<TrackInfo>, extra: String?, type: Int): Flow<BaseResponse<CovertData>> {
        // getting CovertData has three entry points here: TrackInfo lists, a prepared JsonObject,
        // and ConcreteTrack lists, each with its own builder.
        return getFlow { covertToPelvoZa(playList, extra, type) }
    }

    fun convertTracksByJson(data: JsonObject): Flow<BaseResponse<CovertData>> {
        return getFlow { covertTrack(data) }
    }

    fun convertConcreteTracks(playList: List<ConcreteTrack>, extra: String?, type: Int): Flow<BaseResponse<CovertData>> {
        return getFlow { covertTrackToAi(playList, extra, type) }
    }

    fun getPlayerSkinPopup(albumId: Long?): Flow<BaseResponse<PlayerSkinPopup>> {
        return getFlow { api.playerSkinPopRequest(albumId) }
    }

    fun getKnowledgeCard(trackId: Long, albumId: Long): Flow<BaseResponse<KnowledgeCardInfo>> {
        // trackId and albumId swap places in the call; both are Long, so a mix-up compiles.
        return getFlow { queryTrackKnowledge(albumId, trackId) }
    }

    fun getAlbumTracks(albumId: Long, sourceId: Long? = 0L, trackId: Long, pageId: Int, pageSize: Int, supportVideo: Boolean = true): Flow<BaseResponse<TracksInfo>> {
        // The order changes in the call to queryTracks: albumId, pageSize, sourceId, pageId,
        // trackId, supportVideo. Both pageSize and pageId are Int, so a reorder there still
        // compiles.
        return getFlow { queryTracks(albumId, pageSize, sourceId, pageId, trackId, supportVideo) }
    }

    fun getOperationStatus(key: String?, value: String?): Flow<BaseResponse<*>> {
        // key and value go to qrCodeLogin; the reply is typed BaseResponse<*>.
        return getFlow { qrCodeLogin(key, value) }
    }

    fun getAccompanyTags(): Flow<BaseResponse<AccompanyTagBean>> {
        return getFlow { queryAccompanyTag() }
    }

    fun updateDubbingStatus(businessId: Long, businessType: Int): Flow<BaseResponse<Boolean>> {
        // businessType goes before businessId; they are Int and Long, so a swap would not compile.
        return getFlow { updateDiversionBusinessTaskCall(businessType, businessId) }
    }

    fun scanSnCode(code: String?): Flow<BaseResponse<SnCodeScanRet>> {
        // Builds a lambda object from the nullable code.
        return getFlow(ActiveMemberCodeListLambda(code))
    }

    fun reportWallpaperSet(albumId: Long): Flow<BaseResponse<JsonObject>> {
        return getFlow { api.wallPaperReportRequest(albumId) }
    }

    fun getVideoAlbumRecord(albumId: Long?, trackId: Long?, isAsc: Boolean, pageId: Int, pageSize: Int = 20): Flow<BaseResponse<VideoAlbumRecordDetailData>> {
        // isAsc moves to the end of the call. pageSize defaults to 20, which getTrackRecords
        // relies on.
        return getFlow { getTingVideoRecordDetail(albumId, trackId, pageId, pageSize, isAsc) }
    }

    fun overviewReport(): Flow<BaseResponse<OverviewReportInfo>> {
        // The lambda object takes no arguments.
        return getFlow(QueryOverviewReportLambda())
    }

    fun getDubbingSegment(segmentId: Long): Flow<BaseResponse<DubbingSegmentInfo>> {
        // Resolves to the member ipDubbingFlow below, which adds the fixed string "6" as the first
        // argument.
        return getFlow { ipDubbingFlow(segmentId) }
    }

    fun getDubbingRank(segmentId: Long?, pageNum: Int, pageSize: Int): Flow<BaseResponse<DubbingRankInfo>> {
        // segmentId moves to the end when calling the member queryRankPage below.
        return getFlow { queryRankPage(pageNum, pageSize, segmentId) }
    }

    fun sendComment(albumId: Long?, trackId: Long?, content: String?): Flow<BaseResponse<CommentSendResponse>> {
        // trackId goes before albumId in the api call, and both are Long?, so swapping them
        // compiles.
        return getFlow { api.commentSendRequest(trackId, albumId, content) }
    }


    /** Base host of the current service environment; Retrofit resolves the paths here against it. */
    val baseUrl: String get() = ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv.baseHost

    /**
     * Delegates to ApiInterface's own getWebHost and reads it on each call.
     */
    fun getWebHost(): String = ApiInterface.getWebHost()

    // Other names callers use for the calls above.
    val boboFirstAtHome
        @JvmName("boboFirstAtHomeFlow") get() = getBoboFirstAtHome()

    /**
     * Leaves contentId at its null default, so only album and type are given.
     */
    fun collectAlbum(albumId: Long, type: Int) = getCollectInfo(albumId, type)

    /**
     * cancelCollect and cancelCollectAlbum below are identical; both leave contentId null.
     */
    fun cancelCollect(albumId: Long, type: Int) = getCollectInfoById(albumId, type)

    fun cancelCollectAlbum(albumId: Long, type: Int) = getCollectInfoById(albumId, type)

    /**
     * Omits pageSize, so each page asks for 20 records.
     */
    fun getTrackRecords(albumId: Long?, trackId: Long?, isAsc: Boolean, pageId: Int) = getVideoAlbumRecord(albumId, trackId, isAsc, pageId)

    /**
     * needBarrage stays at its default of 1.
     */
    fun getExtendInfo(albumId: Long?, trackId: Long?) = getPlayExtend(albumId, trackId)

    /**
     * Uses every default of getPracticeKnowledgeCardInfo, so only the first page is ever requested
     * through this alias.
     */
    fun readPageKnowledgeCards(albumId: Long, recordId: Long) = getPracticeKnowledgeCardInfo(albumId, recordId)

    /**
     * Expression body passing the three values straight to ApiInterface; getRankAlbums goes
     * through here.
     */
    suspend fun queryRankList(
        rankId: Long,
        pageNum: Int,
        pageSize: Int
    ): Response<BaseResponse<RankAlbums>> = api.queryRankList(rankId, pageNum, pageSize)

    /**
     * Both values are turned into strings by the templates: taggingId 42 and squareType 1 go out
     * as "42" and "1", not as numbers.
     */
    suspend fun reportWelreVikPatch(
        taggingId: Long,
        squareType: Int
    ): Response<BaseResponse<WelreVikVipStatusReportInfo>> {
        val body = JsonObject().apply {
            addProperty("audioStickerId", "$taggingId")
            addProperty("audioStickerType", "$squareType")
        }
        return api.reportWelreVikPatch(body)
    }

    /**
     * A thin pass-through whose return type is inferred from ApiInterface; the two strings go by
     * position.
     */
    suspend fun bulletScreenConfigList(
        albumId: String,
        pageType: String
    ) = api.bulletScreenConfigList(albumId, pageType)

    suspend fun queryChangeAloudArticleList(
        resourceDomainId: Long
    ): Response<ResponseInfo<ReadingAloudArticleInfo>> {
        val submit = JsonObject().apply {
            // Unlike reportWelreVikPatch, this id is sent as a JSON number.
            addProperty("resourceDomainId", resourceDomainId)
        }
        // Returns ResponseInfo, matching getChangeAloudArticleList above.
        return api.getChangeAloudArticleList(submit)
    }

    /**
     * hasNewEmoji, queryBoBoBinding and queryBoboGiftBubble are plain pass-throughs for callers
     * that want the suspend Response without a Flow.
     */
    suspend fun hasNewEmoji(): Response<BaseResponse<EmojiNewResult>> {
        return api.hasNewEmoji()
    }

    suspend fun queryBoBoBinding(): Response<BaseResponse<BoboBindingInfo>> {
        return api.queryBoBoBinding()
    }

    suspend fun queryRankPage(
        pageNum: Int,
        pageSize: Int,
        segmentId: Long?
    ): Response<BaseResponse<DubbingRankInfo>> {
        // appCode is the string "6", while the page fields and segmentId are numbers. A null
        // segmentId is stored as JsonNull by Gson's addProperty. Example: pageNum 1, pageSize 20,
        // segmentId 5 gives {"appCode":"6","pageNum":1,"pageSize":20,"segmentId":5}.
        val submit = JsonObject().apply {
            addProperty("appCode", "6")
            addProperty("pageNum", pageNum)
            addProperty("pageSize", pageSize)
            addProperty("segmentId", segmentId)
        }
        return api.queryRankPage(submit)
    }

    suspend fun reportShareCode(shareCode: String): Response<BaseResponse<Any>> {
        val submit = JsonObject().apply {
            // reportType is fixed to the number 2, so this member always sends that one report
            // type.
            addProperty("reportType", 2)
            addProperty("code", shareCode)
        }
        return api.reportShareCode(submit)
    }

    suspend fun bulletScreenSelectList(
        albumId: String,
        pageType: String
    ): Response<BaseResponse<SystemDanMuInfo>> {
        // Passes the two strings by position to the api method of the same name.
        return api.bulletScreenSelectList(albumId, pageType)
    }

    suspend fun queryDeviceState(): Response<BaseResponse<DeviceStateInfo>> {
        return api.queryDeviceState()
    }

    suspend fun ipDubbingFlow(
        comicId: Long
    ): Response<BaseResponse<DubbingSegmentInfo>> {
        // The fixed "6" is the same literal used as appCode in the queryRankPage and
        // cancelIpCollect bodies.
        return api.ipDubbingFlow("6", comicId)
    }

    suspend fun queryBoboGiftBubble(): Response<BaseResponse<BoboGiftInfo>> {
        return api.queryBoboGiftBubble()
    }



    @JvmStatic
    suspend fun queryCourseDetail(albumId: Long): Response<BaseResponse<CourseDetail>> {
        // With no account or selected child, uid and babyId fall back to 0 instead of being left
        // out; querySearchAlbumList omits them instead.
        val jsonObject = JsonObject().apply {
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
            addProperty("albumId", albumId)
        }
        return api.queryCourseDetail(jsonObject)
    }

    @JvmStatic
    suspend fun getPracticeBasicInfo(albumId: Long): Response<BaseResponse<PracticeAlbumDetailsInfo>> {
        // The same three fields as queryCourseDetail and getPracticeAiInfo; only the endpoint
        // differs, and field order does not matter in the JSON object.
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
        }
        return api.getPracticeBasicInfo(jsonObject)
    }

    /**
     * Same body as getPracticeBasicInfo, sent to the AI info endpoint.
     */
    suspend fun getPracticeAiInfo(albumId: Long): Response<BaseResponse<PracticeAlbumDetailsAiInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
        }
        return api.getPracticeAiInfo(jsonObject)
    }

    /**
     * Same request that getDiversionBusiness makes directly through api.
     */
    suspend fun queryDiversionVipInfo(): Response<BaseResponse<DiversionBusinessInfo>> {
        return api.queryDiversionBusinessList()
    }

    suspend fun cancelIpCollect(unionId: String?): Response<BaseResponse<IpCollectData>> {
        // The state and type fields go as the strings "0" and "1", not numbers. A null unionId is
        // stored as JsonNull.
        val jsonObject = JsonObject().apply {
            addProperty("unionId", unionId)
            addProperty("appCode", "6")
            addProperty("state", "0")
            addProperty("type", "1")
        }
        return api.cancelIpCollect(jsonObject)
    }

    @JvmStatic
    suspend fun updateQuanoZoHistory(bookCode: String, bookPage: Int, albumId: Long): Response<BaseResponse<JsonObject>> {
        val jsonObject = JsonObject().apply {
            addProperty("bookCode", bookCode)
            addProperty("bookPage", bookPage)
            addProperty("albumId", albumId)
        }
        return api.updateQuanoZoHistory(jsonObject)
    }

    /**
     * The zero-argument overload only queries; overload resolution by arity picks between this one
     * and the one below.
     */
    suspend fun parentControlHasSetPwd(): Response<BaseResponse<ParentControlPwdInfo>> {
        return api.parentControlHasSetPwd()
    }

    suspend fun parentControlHasSetPwd(password: String): Response<BaseResponse<ParentControlPwdInfo>> {
        val jsonObject = JsonObject().apply {
            // The plain password never goes into the body; only the md52 result does, under the
            // key password.
            val encryptPwd = password.md52()
            addProperty("password", encryptPwd)
        }
        return api.parentControlSetPwd(jsonObject)
    }

    suspend fun querySearchAlbumList(
        type: String,
        keyValue: String,
        currentPage: Int,
        pageSize: Int,
        sortType: UserDataService.SortType,
        child: Child?,
        account: Account?
    ): Response<BaseResponse<AutoWord>> {
        val jsonObject = JsonObject().apply {
            addProperty("type", type)
            addProperty("keyValue", keyValue)
            addProperty("currentPage", currentPage)
            addProperty("pageSize", pageSize)
            // Maps the enum to a wire code: MostStar gives 3, LatestUpdate gives 2, and any other
            // value gives 1, so a new SortType entry falls into 1 unless a case is added here.
            val sortTypeInt = when (sortType) {
                UserDataService.SortType.MostStar -> 3
                UserDataService.SortType.LatestUpdate -> 2
                else -> 1
            }
            addProperty("sortType", sortTypeInt)
            // babyId and uid are added only when a child or account is given, so a null leaves the
            // key out rather than sending 0.
            child?.let {
                addProperty("babyId", it.id)
            }
            account?.let {
                addProperty("uid", it.id)
            }
        }
        return api.querySearchAlbumList(jsonObject)
    }

    suspend fun checkCanUseSkin(decorationIds: List<Long>): Response<BaseResponse<CheckSKinValidData>> {
        val jsonObject = JsonObject().apply {
            // Each id becomes a JSON number, in list order. An empty list yields an empty array,
            // not a missing key. Example: [3, 7] gives {"decorationIds":[3,7]}.
            val jsonArray = JsonArray()
            decorationIds.forEach { id ->
                jsonArray.add(id)
            }
            add("decorationIds", jsonArray)
        }
        return api.checkCanUseSkin(jsonObject)
    }
}
