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
        // The first check skips the lock once the service exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a service.
        if (apiInterface == null) {
            synchronized(FlowApi::class.java) {
                if (apiInterface == null) {
                    apiInterface = ApiClient.getRetrofit().create(ApiInterface::class.java)
                }
            }
        }
        // This runs on every read of api, not just the first one. So header changes made after the
        // service was built still reach later requests. Reading api inside a getFlow block runs
        // this when that block runs, not when the FlowApi method is called.
        ApiClient.updateHeaders()
        // The non-null assertion holds because apiInterface is assigned above and nothing here
        // ever sets it back to null.
        return apiInterface!!
    }

    fun getPracticeAlbumDetails(albumId: Long): Flow<BaseResponse<PracticeAlbumDetailsInfo>> {
        return getFlow { api.getPracticeDetailInfo(albumId) }
    }

    fun getKidPelvoZaRole(albumId: Long, trackId: Long): Flow<BaseResponse<KidPelvoZaRoleInfo>> {
        return getFlow { api.queryPelvoZaRole(albumId, trackId) }
    }

    fun getKidPelvoZaRoleState(albumId: Long, trackId: Long, token: String?): Flow<BaseResponse<KidPelvoZaRoleStateModel>> {
        return getFlow { api.queryPelvoZaState(albumId, trackId, token) }
    }

    fun getPracticeAlbumTrack(albumId: Long, trackId: Long, needQuiz: Int, needIsVip: Int): Flow<BaseResponse<PracticeAlbumTrackInfo>> {
        return getFlow { api.getBookTrackList(albumId, trackId, needQuiz, needIsVip) }
    }

    fun getPracticeReadQuiz(albumId: Long, trackID: Long): Flow<BaseResponse<PracticeReadPageQuizInfo>> {
        // trackID is passed by name because the parameter name differs in case from the
        // interface's trackId.
        return getFlow { api.getBookQuizList(albumId, trackId = trackID) }
    }

    fun getBulletScreenConfig(bulletScreenCategory: String, bulletScreenAttribute: String): Flow<BaseResponse<BulletScreenConfigInfo>> {
        return getFlow { api.getBulletScreenConfig(bulletScreenCategory, bulletScreenAttribute) }
    }

    fun getSystemDanMu(trackId: String, albumId: String): Flow<BaseResponse<SystemDanMuInfo>> {
        return getFlow { api.getSystemDanMu(trackId, albumId) }
    }

    fun getUserDanMu(albumId: String, sourceId: String, trackId: String, type: Boolean): Flow<BaseResponse<UserDanMuInfo>> {
        return getFlow { api.getUserDanMu(albumId, sourceId, trackId, type) }
    }

    fun getEmojiNew(): Flow<BaseResponse<EmojiNewResult>> {
        return getFlow { api.getEmojiNew() }
    }

    fun getQueryEmojiList(themeId: Long?): Flow<BaseResponse<QueryEmojiListByThemeList>> {
        return getFlow { api.queryEmojiList(themeId) }
    }

    fun postAlbumJson(extraId: String?, extraType: String?, categoryId: String?, categoryType: String?): Flow<BaseResponse<JsonObject>> {
        return getFlow { api.postAlbumJson(extraId, extraType, categoryId, categoryType) }
    }

    fun getLikeTingAlbums(categoryId: String?, categoryType: String?, likeType: String?, pageId: String?): Flow<BaseResponse<List<LikeTingAlbumInfo>>> {
        return getFlow { api.getLikeTingAlbums(categoryId, categoryType, likeType, pageId) }
    }

    fun getSoundMadeCard(): Flow<BaseResponse<SoundMadeCardInfo>> {
        return getFlow { api.getSoundMadeCard() }
    }

    fun getAlbumCompleteInfo(albumId: Long, pageId: Int, pageSize: Int): Flow<BaseResponse<AlbumCompleteInfo>> {
        return getFlow { api.getAlbumCompleteInfo(albumId, pageId, pageSize) }
    }

    fun getAutoWords(
        key: String,
        type: String,
        sortType: UserDataService.SortType,
        kid: Child?,
        vendorAccount: Account?,
        pageIndex: Int,
        pageSize: Int
    ): Flow<BaseResponse<AutoWord>> {
        return getFlow {
            // Named arguments keep this call right no matter how the interface orders its
            // parameters.
            api.searchAutoWordsFetch(
                sug = key,
                categoryType = type,
                sortType = sortType.ordinal,
                kidName = kid?.name,
                sex = kid?.sex,
                nick = vendorAccount?.nickname,
                currentPage = pageIndex,
                pageSize = pageSize
            )
        }
    }

    fun getAlbumDetails(albumId: Long): Flow<BaseResponse<AlbumDetailsInfo>> {
        return getFlow { api.getAlbumDetail(albumId) }
    }

    fun getAlbumIntro(albumId: Long): Flow<BaseResponse<AlbumIntroInfo>> {
        return getFlow { api.getAlbumIntro(albumId) }
    }

    fun getAlbumList(): Flow<BaseResponse<List<AlbumBean>>> {
        return getFlow { api.getAlbumBlackList() }
    }

    /**
     * The star projection means callers can only check the response status, not read typed data.
     */
    fun getAlbumState(albumId: Long): Flow<BaseResponse<*>> {
        return getFlow { api.updateBlackAlbumInfo(albumId) }
    }

    fun getSheetBookItem(albumId: Long): Flow<BaseResponse<SheetBookItemBean>> {
        return getFlow { api.getQueryYiLaBookItemsInfo(albumId) }
    }

    fun getBoboFirstAtHome(): Flow<BaseResponse<BoboFirstAtHomeBean>> {
        return getFlow { api.isFirstAtHome() }
    }

    fun getCollectInfo(albumId: Long, type: Int, contentId: Long? = null): Flow<BaseResponse<CollectInfo>> {
        // This posts an add-collect request. The second request field is always an empty string,
        // and contentId defaults to null when the collect is album-level.
        return getFlow { api.addAlbumCollect(AddCollectRequest(type, "", albumId, contentId)) }
    }

    fun getCollectInfoById(albumId: Long, typeId: Int, contentId: Long? = null): Flow<BaseResponse<CollectInfo>> {
        // Same request shape as above, sent to the cancel-collect endpoint. typeId fills the first
        // field.
        return getFlow { api.cancelAlbumCollect(AddCollectRequest(typeId, "", albumId, contentId)) }
    }

    fun getCommentBubbles(albumId: Long?): Flow<BaseResponse<List<CommentBubbleDialog>>> {
        return getFlow { api.getCommentBubbles(albumId) }
    }

    fun getCommentSemiFloating(): Flow<BaseResponse<CommentSemiFloatingInfo>> {
        return getFlow { api.getCommentSemiFloating() }
    }

    fun getCouponList(category: Int, albumId: List<Long>?, channel: String, pageNum: Int, pageSize: Int): Flow<BaseResponse<CouponInfo>> {
        return getFlow { api.getCouponList(CouponListRequest(albumId, category, channel, pageNum, pageSize)) }
    }

    fun getCouponNum(category: Int, channel: String): Flow<BaseResponse<CouponNumInfo>> {
        return getFlow { api.getCouponGetCount(CouponNumRequest(category, channel)) }
    }

    fun getCourseDetail(columnId: Long): Flow<BaseResponse<CourseDetail>> {
        return getFlow { api.getColumnInfo(columnId) }
    }

    fun getGroupBuyPopup(): Flow<BaseResponse<GroupBuyPopupInfo>> {
        return getFlow { api.getGroupBuyPopup() }
    }

    /**
     * The result is the raw JsonObject with no BaseResponse envelope, so the caller reads status
     * and data fields itself.
     */
    fun getAppConfig(appKey: String): Flow<JsonObject> {
        return getFlow { api.getAppOpenConf(appKey) }
    }

    /**
     * This uses the ResponseInfo envelope from the network library, not BaseResponse. Its fields
     * are read differently from most calls here.
     */
    fun submitReadCompetition(albumId: Long, activityCode: String): Flow<ResponseInfo<ReadCompetitionCommitInfo>> {
        return getFlow { api.readCompetitionCommit(ReadCompetitionCommitRequest(activityCode, albumId)) }
    }

    /**
     * The defaults ask for the first page of 10 cards with quizzes included. titleId and cardFlag
     * are left null unless given.
     */
    fun getPracticeReadPageCard(albumId: Long, trackId: Long, titleId: Long? = null, cardFlag: Int? = null, pageId: Int = 0, pageSize: Int = 10, containQuiz: Boolean = true): Flow<BaseResponse<PracticeReadPageKnowledgeCardInfo>> {
        return getFlow { api.queryReadPageKnowledgeCard(albumId, trackId, titleId, cardFlag, pageId, pageSize, containQuiz) }
    }

    /**
     * Also uses the ResponseInfo envelope.
     */
    fun getOffLineResources(appName: String, userId: String, deviceId: String): Flow<ResponseInfo<OffLineResponse>> {
        return getFlow { api.getOffLineResources(appName, userId, deviceId) }
    }

    fun getDalteNixDetail(albumId: Long): Flow<BaseResponse<DalteNixDetailWrapper.Data>> {
        return getFlow { api.getDalteNixDetail(albumId) }
    }

    /**
     * Also ResponseInfo. The album id is sent wrapped in QueryConfigRequest.
     */
    fun getReadingAloudArticle(albumId: Long): Flow<ResponseInfo<ReadingAloudArticleInfo>> {
        return getFlow { api.queryConfig(QueryConfigRequest(albumId)) }
    }

    fun getReceiveBenefit(): Flow<BaseResponse<ReceiveBenefitInfo>> {
        return getFlow { api.performActivation() }
    }

    fun getRecommendAlbums(contentType: String, contentsId: List<Long>, labelStyle: String, pageIndex: Int, sourceAlbumId: Int): Flow<BaseResponse<RecommendAlbumInfo>> {
        return getFlow { api.newRecommendQuery(RecommendAlbumRequest(contentsId, contentType, labelStyle, pageIndex, sourceAlbumId)) }
    }

    fun getAiToken(): Flow<BaseResponse<AiTokenBean>> {
        return getFlow { api.getAiOpenApiToken() }
    }

    fun getTryListenEndPop(albumId: Long): Flow<BaseResponse<AlbumTryListenEndPop>> {
        return getFlow { api.tryListenEndPop(albumId) }

    }

    fun getTracksListByChapter(updateAlbum: Boolean, albumId: Long, trackId: Long, startNum: Long?, endNum: Long?, supportVideo: Boolean, descSort: Boolean): Flow<BaseResponse<TracksListByChapterInfo>> {
        return getFlow {
            api.getTracksListByChapter(
                updateAlbum = updateAlbum,
                albumId = albumId,
                trackId = trackId,
                supportVideo = supportVideo,
                descSort = descSort,
                startNum = startNum,
                endNum = endNum
            )
        }
    }

    fun getIpCollectData(albumId: String?): Flow<BaseResponse<IpCollectData>> {
        return getFlow { api.collectIpDetail(albumId) }
    }

    fun getIpCollectByName(itemName: String?): Flow<BaseResponse<IpCollectData>> {
        return getFlow { api.cancelIpDetail(itemName) }
    }

    /**
     * itemExt is turned into a JSON string before sending. A null itemExt stays null rather than
     * becoming an empty object.
     */
    fun submitBulletScreen(itemType: String?, text: String?, attributeId: String?, attributeType: String?, songId: String?, duration: Long?, itemExt: KnowledgeBulletScreenBean?, elementInfo: String?): Flow<BaseResponse<BulletScreenReportInfo>> {
        return getFlow {
            api.reportBullet(
                BulletscreenReportRequest(
                    itemType = itemType,
                    text = text,
                    attributeId = attributeId,
                    attributeType = attributeType,
                    songId = songId,
                    duration = duration,
                    itemExt = itemExt?.toJson(),
                    bulletScreenElementInfo = elementInfo
                )
            )
        }
    }

    fun getRecommendAlbumPlayer(albumId: Long, startNum: Long?, pageIndex: Int, pageSize: Int, groupID: Int, trackID: Long, recSrc: Long?): Flow<BaseResponse<PlayerRecommendAlbumInfo>> {
        // This positional call has pageIndex, pageSize and groupID as three Ints in a row. A
        // mismatch with the interface order would compile without error.
        return getFlow { api.queryPlayerRecommendAlbum(albumId, startNum, pageIndex, pageSize, groupID, trackID, recSrc) }
    }

    fun getRecordKnowledgeCards(albumId: Long): Flow<BaseResponse<RecordKnowledgeCards>> {
        return getFlow { api.recentAcquiredKnowledge(albumId) }
    }

    fun getParentControlPwdInfo(): Flow<BaseResponse<ParentControlPwdInfo>> {
        return getFlow { api.checkPwdSetted() }
    }

    /**
     * The password goes to the close-parent-control endpoint, the same request shape that
     * verifyParentControlPwd uses with a different endpoint.
     */
    fun setParentControlPwd(password: String): Flow<BaseResponse<ParentControlPwdInfo>> {
        return getFlow { api.closeParentControl(ParentClosePwdRequest(password)) }
    }

    fun getDiversionBusiness(): Flow<BaseResponse<DiversionBusinessInfo>> {
        return getFlow { api.getDiversionCrowdInfo() }
    }

    fun reportPracticeReadingBehavior(albumId: Long, trackId: Long, titleId: String?, paragraphId: String): Flow<BaseResponse<JsonObject>> {
        return getFlow { api.updateReadingBehavior(PracticeDetailsReportReadingBehaviorRequest(albumId, trackId, titleId, paragraphId)) }
    }

    fun getKnowledgeCardDetail(albumId: Long, trackId: Long): Flow<BaseResponse<KnowledgeCardDetailBean>> {
        return getFlow { api.queryKnowledgeDetail(albumId, trackId) }
    }

    fun getKnowledgeCard(albumId: Long, currentPage: Int, pageSize: Int, titleId: String?, cardFlag: Int?): Flow<BaseResponse<KnowledgeCardInfo>> {
        return getFlow { api.queryPracticeKnowledgeCard(albumId, currentPage, pageSize, titleId, cardFlag) }
    }

    fun getKnowledgePoint(albumId: Long): Flow<BaseResponse<KnowledgePointInfo>> {
        return getFlow { api.queryTingKnowledgePointInfo(albumId) }
    }

    fun getKnowledgeBook(): Flow<BaseResponse<KnowledgeBookInfo>> {
        return getFlow { api.getKnowledgeBookInfoCard() }
    }

    fun getMySegmentWork(page: Int, pageSize: Int): Flow<BaseResponse<MySegmentWorkInfo>> {
        // Named arguments map page onto the interface's pageNum.
        return getFlow { api.querySegmentWork(pageNum = page, pageSize = pageSize) }
    }

    fun getNotViewedKnowledgeCount(albumId: Long): Flow<BaseResponse<NotViewedKnowledgeCountBean>> {
        return getFlow { api.queryRecentNotViewCount(albumId) }
    }

    fun getPlayerDiscountPopup(): Flow<BaseResponse<PlayerDiscountPopup>> {
        return getFlow { api.playerPopupDiscount() }
    }

    /**
     * Also raw JsonObject with no envelope.
     */
    fun getHomeConfigJson(): Flow<JsonObject> {
        return getFlow { api.getSubContentStatus() }
    }

    fun getDubbingWork(albumId: Long?): Flow<BaseResponse<DubbingDetailsInfo>> {
        return getFlow { api.queryDetailInfo(albumId) }
    }

    fun getPracticeSvipPop(albumId: Long): Flow<BaseResponse<PracticeAlbumSvipPop>> {
        return getFlow { api.getPracticeBookSvipQuizPopList(albumId) }
    }

    fun getPracticeAlbumDetailsAi(albumId: Long): Flow<BaseResponse<PracticeAlbumDetailsAiInfo>> {
        return getFlow { api.getAIInfo(albumId) }
    }

    /**
     * Also ResponseInfo.
     */
    fun getReadCompetitionPop(albumId: Long): Flow<ResponseInfo<ReadCompetitionCommitPopInfo>> {
        return getFlow { api.readCompetitionPop(albumId) }
    }

    fun getPracticeReadingProgress(albumId: Long): Flow<BaseResponse<PracticeAlbumReadingProgress>> {
        return getFlow { api.getPracticeDetailsReadingProgress(albumId) }
    }

    fun updatePreference(key: Int, value: Boolean): Flow<BaseResponse<Boolean>> {
        // key goes first and value second in UpdateManuAndSkinRequest.
        return getFlow { api.updateManuAndSkip(UpdateManuAndSkinRequest(key, value)) }
    }

    fun verifyParentControlPwd(password: String): Flow<BaseResponse<ParentControlPwdInfo>> {
        return getFlow { api.checkVerifyPwd(ParentClosePwdRequest(password)) }
    }

    /**
     * The new password goes first and the old one second in ModifyPwdRequest. Both are String, so
     * a swap compiles and sends them the wrong way round.
     */
    fun changeParentControlPwd(afterPassword: String, beforePassword: String): Flow<BaseResponse<ParentControlPwdInfo>> {
        return getFlow { api.modifyPwd(ModifyPwdRequest(afterPassword, beforePassword)) }
    }

    fun resetParentControlPwd(password: String): Flow<BaseResponse<ParentControlPwdInfo>> {
        return getFlow { api.resetPwd(ResetPwdRequest(password)) }
    }

    fun getVipPayment(detail: String?): Flow<BaseResponse<VipPaymentInfo>> {
        return getFlow { api.getRealtimePayDetail(detail) }
    }

    fun getVipPaymentByType(detail: String?): Flow<BaseResponse<VipPaymentInfo>> {
        // Same parameter as getVipPayment, sent to the V2 pay-detail endpoint.
        return getFlow { api.getRealtimePayDetailV2(detail) }
    }

    fun getResourcePlan(category: Int): Flow<BaseResponse<ResourcePlanInfo>> {
        return getFlow { api.getResourcePlanQuery(category) }
    }

    fun getHardwareResources(): Flow<BaseResponse<DravaRenHardwareResourcesInfo>> {
        return getFlow { api.queryHardwareResource() }
    }

    /**
     * This is synchronous and does not touch api, so it does not refresh headers. It returns an
     * empty string when there is no ClientInfo.
     */
    fun getClientTicket(ticketKey: String?): String {
        val info: ClientInfo? = ServiceEnvManager.getInstance(TingApplication.getAppContext()).getClientInfo()
        if (info != null) {
            return info.getTicket(ticketKey)
        }
        return ""
    }

    fun getRankAlbums(gradeLevel: Long, index: Int, size: Int): Flow<BaseResponse<RankAlbums>> {
        return getFlow { api.getRankAlbums(RankAlbumsRequest(gradeLevel, index, size)) }
    }

    fun getKidHalfPay(albumId: Long): Flow<BaseResponse<KidHalfPayInfo>> {
        return getFlow { api.queryHalfPayPopInfo(albumId) }
    }

    fun getDeviceState(): Flow<BaseResponse<DeviceStateInfo>> {
        return getFlow { api.getUseMode() }
    }

    fun getUserPeriodConfig(): Flow<BaseResponse<UserPeriodConfigEntity>> {
        return getFlow { api.getUserStagePush() }
    }

    /**
     * Also raw JsonObject. The three ids are all nullable and go in the request in the order
     * shown.
     */
    fun getScanPayStatus(orderId: String?, thirdPartId: String?, thirdPartName: String?): Flow<JsonObject> {
        return getFlow { api.getTvPcPayInfo(ScanPayStatusRequest(orderId, thirdPartId, thirdPartName)) }
    }

    fun getServerABTest(key: String): Flow<BaseResponse<ServerABTestInfo>> {
        return getFlow { api.getServerABTest(key) }
    }

    fun getQrCodeLogin(): Flow<BaseResponse<QrCodeLogin>> {
        return getFlow { api.getThirdOAuthParam() }
    }

    /**
     * The response is the login model itself, not wrapped in BaseResponse.
     */
    fun getLoginInfo(str: String?): Flow<LoginInfoModelNew> {
        return getFlow { api.getLoginInfo(str) }
    }

    fun operateBook(bookCode: String): Flow<BaseResponse<Any>> {
        return getFlow { api.reportQuanoZo(BookIdRequest(bookCode)) }
    }

    fun getBookProgress(bookCode: String, currentPage: Int, totalPage: Long): Flow<BaseResponse<JsonObject>> {
        // currentPage is Int while totalPage is Long. The request keeps those types.
        return getFlow { api.updateQuanoZoHistory(BookProgressRequest(bookCode, currentPage, totalPage)) }
    }

    fun getDravaRenDevice(): Flow<BaseResponse<DravaRenDeviceInfo>> {
        return getFlow { api.queryDeviceInfo() }
    }

    fun getBaJiBind(sn: String): Flow<BaseResponse<BaJiBindResponse>> {
        return getFlow { api.verifyBajiBindSn(HardwareBindSnRequest(sn)) }
    }

    fun getAlbumCoupon(): Flow<BaseResponse<AlbumCouponBean>> {
        return getFlow { api.getCouponCountDown() }

    }

    /**
     * trackInt is sent as the second field of FavoriteStatusRequest.
     */
    fun getAlbumFavoriteStatus(albumId: Long, trackInt: Int): Flow<BaseResponse<Boolean>> {
        return getFlow { api.reportFavoriteStatus(FavoriteStatusRequest(albumId, trackInt)) }
    }

    /**
     * The endpoint called clears the not-viewed count, and the server's reply is returned typed as
     * an Int.
     */
    fun getRemainingCount(albumId: Long): Flow<BaseResponse<Int>> {
        return getFlow { api.clearNoViewCount(albumId) }
    }

    fun redeemCode(code: String): Flow<BaseResponse<Any>> {
        return getFlow { api.reportShareCode(ShareCodeRequest(code)) }
    }

    /**
     * Unlike the other methods, this reads api at call time, so headers are refreshed here. It
     * returns an unstarted Retrofit Call, so the caller must execute or enqueue it. The returned
     * ResponseBody must be closed, as OkHttp requires.
     */
    fun getZenriVexTtsStream(token: String, streamConfig: ZenriVexStreamConfig): Call<ResponseBody> {
        // The synthesis URL is asserted non-null on the next line, so a null from UrlProvider
        // throws NullPointerException before any request is built.
        val url = UrlProvider.getInstance().getAudioSynthUrl()
        // The config is turned into JSON text with JsonUtil, then parsed back with Gson so it can
        // be sent as a plain JsonObject. asJsonObject throws IllegalStateException if the text is
        // not a JSON object, for example the literal null.
        val jsonObject = JsonParser.parseString(JsonUtil.toJson(streamConfig)).asJsonObject
        return api.getZenriVexTtsStream(token, url!!, jsonObject)
    }

    fun getBusTypeBenefits(busTypes: List<Int>): Flow<BaseResponse<List<BusTypeBenefitInfo>>> {
        return getFlow { api.queryBenefitByBusTypes(BusTypesRequest(busTypes)) }
    }

    fun getDravaRenDeviceBanner(): Flow<BaseResponse<DravaRenDeviceBannerBean>> {
        return getFlow { api.getSmartReadBanner() }
    }

    fun getDravaRenPair(sn: String): Flow<BaseResponse<DravaRenPairInfo>> {
        return getFlow { api.userGenerateLicense(HardWareRequest(sn)) }
    }

    fun getVideoAlbumTingList(tingId: String): Flow<BaseResponse<VideoAlbumTingListData>> {
        return getFlow { api.getVideoTingList(tingId) }
    }

    fun getIpRecommendAlbumsByLong(albumId: Long?): Flow<BaseResponse<IpRecommendAlbumInfo>> {
        // The album id travels in RechargeStatusRequest, and it may be null.
        return getFlow { api.queryIpRelatedAlbums(RechargeStatusRequest(albumId)) }
    }

    fun getPlayerKnowledge(albumId: Long?, trackTitle: String?, trackId: Long?): Flow<BaseResponse<PlayerKnowledgeInfo>> {
        return getFlow { api.playerKnowledgeInfo(albumId, trackTitle, trackId) }
    }

    /**
     * The environment is checked on every call, so switching environments changes the result
     * without a restart.
     */
    fun getPassportUrl(): String {
        return if (ServiceEnvManager.getInstance(TingApplication.getInstance()).webServiceEnv.isProductEnv) {
            "https://passport.app.example/"
        } else {
            "https://passport.test.app.example"
        }
    }

    fun getQueryContent(albumId: Long?): Flow<BaseResponse<QueryContentInfo>> {
        return getFlow { api.playerQueryContent(QueryTemplateRequest(albumId)) }
    }

    fun setSwitchState(status: Int): Flow<BaseResponse<Boolean>> {
        return getFlow { api.reportBoboGiftSwitch(BoboGiftSwitchRequest(status)) }
    }

    fun getBoboBinding(): Flow<BaseResponse<BoboBindingInfo>> {
        return getFlow { api.queryBoboBinding() }
    }

    fun getBoboGift(): Flow<BaseResponse<BoboGiftInfo>> {
        return getFlow { api.queryBoboGiftBubble() }
    }

    fun getDecorationResources(): Flow<BaseResponse<DecorationResourceInfo>> {
        return getFlow { api.getRuleInfo() }
    }

    fun getUserSpeakers(): Flow<BaseResponse<List<UserSpeakerBean>>> {
        return getFlow { api.getUserIotState() }
    }

    /**
     * Three nullable child fields are passed by position and all are String. Keep the order in
     * step with UserHobbyRequest.
     */
    fun getHobbyReport(strategyId: String, childName: String?, childGender: String?, childBirthday: String?, isNew: Boolean): Flow<BaseResponse<HobbyReportBean>> {
        return getFlow { api.reportUserHobby(UserHobbyRequest(strategyId, childName, childGender, childBirthday, isNew)) }
    }

    fun getNfcIdentify(nfcCode: String?): Flow<BaseResponse<NfcIdentifyRet>> {
        return getFlow { api.nfcIdentify(NfcIdentifyRequest(nfcCode)) }
    }

    fun getWelreVikPatch(targetId: Long, targetType: Int): Flow<BaseResponse<WelreVikPatchInfo>> {
        return getFlow { api.getVipGiftProduct(targetId, targetType) }
    }

    fun getWelreVikVipStatus(targetId: Long, targetType: Int): Flow<BaseResponse<WelreVikVipStatusReportInfo>> {
        return getFlow { api.reportVipGift(targetId, targetType) }
    }

    /**
     * Nine String values go to ThirdPartyActivateRequest by position, so any reorder there
     * compiles without error.
     */
    fun reportUserAction(actionType: String, eventValue: String?, eventTime: String?, ext1: String?, ext2: String?, ext3: String?, ext4: String?, ext5: String?, ext6: String?): Flow<BaseResponse<Boolean>> {
        return getFlow { api.activateUserInfo(ThirdPartyActivateRequest(actionType, eventValue, eventTime, ext1, ext2, ext3, ext4, ext5, ext6)) }
    }

    fun getVipRetentionPush(): Flow<BaseResponse<VipRetentionDataPushInfo>> {
        return getFlow { api.vipWillExpirePush() }
    }

    fun reportUserBehavior(actionType: String, itemId: String?, itemType: String?): Flow<BaseResponse<Boolean>> {
        return getFlow { api.actionModeInfo(actionType, itemId, itemType) }
    }

    /**
     * The defaults are 0, 0 and 1, but the parameters are nullable. A caller that passes null
     * explicitly sends null, not the default.
     */
    fun getPlayExtend(trackId: Long? = 0, albumId: Long? = 0, source: Long? = 1): Flow<BaseResponse<PlayExtendInfo>> {
        return getFlow { api.getPlayerExtendInfo(trackId, albumId, source) }
    }

    /**
     * albumId goes as its own argument, while paging travels in the request body.
     */
    fun getIpRecommendAlbums(albumId: Long?, pageNum: Int, pageSize: Int): Flow<BaseResponse<IpRecommendAlbumInfo>> {
        return getFlow { api.getIpIncomeAlbums(albumId, RechargeRecordRequest(pageNum, pageSize)) }
    }

    fun getHomeTabLocation(): Flow<BaseResponse<HomeTabLocation>> {
        return getFlow { api.queryHomeTabLocation() }
    }

    fun getSkinCheck(idList: List<Long>): Flow<BaseResponse<CheckSKinValidData>> {
        return getFlow { api.checkCanUseSkin(CheckSkinValidRequest(idList)) }
    }

    /**
     * Uses the same HardwareBindSnRequest as getBaJiBind, but sends it to the status-check
     * endpoint.
     */
    fun getBaJiSnStatus(sn: String): Flow<BaseResponse<JsonObject>> {
        return getFlow { api.verifyBajiSnStatus(HardwareBindSnRequest(sn)) }
    }

    /**
     * Sends the serial number to the unbind endpoint, not to a read-only query.
     */
    fun getBaJiSnInfo(sn: String): Flow<BaseResponse<JsonObject>> {
        return getFlow { api.unbindBajiSnStatus(HardwareBindSnRequest(sn)) }
    }

    fun getBaJiAlbumDetail(category: Long): Flow<BaseResponse<BaJiAlbumDetail>> {
        return getFlow { api.bajiAlbumQueryDetail(category) }
    }

    fun getBaJiDetail(serialId: Long): Flow<BaseResponse<BaJiDetail>> {
        return getFlow { api.queryColumnDetail(serialId) }
    }

    fun getMelleVexColumn(title: String, no: Int, id: Long, page: Int, pageSize: Int, rowIndex: Int): Flow<BaseResponse<MelleVexColumnInfo>> {
        // no, page, pageSize and rowIndex are all Int and passed by position. Their order must
        // match getAlbumPackages exactly.
        return getFlow { api.getAlbumPackages(title, no, id, page, pageSize, rowIndex) }
    }

    fun getAlbumExitRetention(albumId: Long, trackId: Long): Flow<BaseResponse<AlbumExitRetentionInfo>> {
        return getFlow { api.queryAlbumExitRecommendList(albumId, trackId) }
    }

    fun getTrackPlayRecord(albumId: Long, trackId: Long, continuePlay: Int): Flow<BaseResponse<JsonObject>> {
        return getFlow { api.reportQuizData(PracticeDetailsReportQuizDataRequest(albumId, trackId, continuePlay)) }
    }

    fun getAlbumRecommend(albumId: Long, trackId: Long): Flow<BaseResponse<AlbumRecommendInfo>> {
        return getFlow { api.querySimilarRecommendList(albumId, trackId) }
    }

    fun getDecorationResourceDetail(): Flow<BaseResponse<DecorationResourceInfo>> {
        return getFlow { api.queryLatestSsrSuit() }
    }

    fun getPurchaseAlbum(): Flow<BaseResponse<PurchaseAlbumInfo>> {
        return getFlow { api.getUserHadPurchaseAlbumList() }
    }

    fun getSoldaVik(): Flow<BaseResponse<SoldaVikInfo>> {
        return getFlow { api.getAppWidgetInfo() }
    }

    fun getDubbingDetails(albumId: Long?): Flow<BaseResponse<DubbingDetailsInfo>> {
        return getFlow { api.queryIpDubbingDetail(IpDubbingDeatilRequest(albumId)) }
    }

    /**
     * Star-projected: only the status is usable.
     */
    fun getSnCodeStatus(): Flow<BaseResponse<*>> {
        return getFlow { api.getActiveMemberCodeStatus() }
    }

    fun submitAlbumAction(albumId: Long?, qTitle: String?, answer: String?, trackId: Long?): Flow<BaseResponse<Any>> {
        return getFlow { api.playerAnswerResult(PlayPageQuestionWithAnswerRequest(albumId, qTitle, answer, trackId)) }
    }

    fun getIpDetailExtend(contentId: String): Flow<BaseResponse<IpDetailExtendInfo>> {
        return getFlow { api.queryIpDetailsExtendInfo(IpDetailsExtendInfoRequest(contentId)) }
    }

    fun getUserState(): Flow<BaseResponse<UserStateInfo>> {
        return getFlow { api.queryIsNewUser() }
    }

    fun getPracticeAlbumKnowledgeCard(albumId: Long): Flow<BaseResponse<PracticeAlbumKnowledgeCardInfo>> {
        return getFlow { api.getPracticeBookKnowledgeList(albumId) }
    }

    fun getPracticeSegment(albumId: Long, startNum: Long, descSort: Boolean): Flow<BaseResponse<PracticeAlbumSegmentInfo>> {
        return getFlow { api.getPracticeSegmentData(albumId, startNum, descSort) }
    }

    fun getIpCollection(realIpId: Long): Flow<BaseResponse<IpCollectionInfo>> {
        return getFlow { api.queryIpDubbingDetailInfo(realIpId) }
    }

    /**
     * The caller's request object is sent as-is as the body.
     */
    fun uploadIpSegment(req: IpSegmentUploadReqInfo): Flow<BaseResponse<IpSegmentUploadRetInfo>> {
        return getFlow { api.getIpDubbingUploadBackInfo(req) }
    }

    /**
     * Pass-through: the caller builds the full body and parses the raw reply.
     */
    fun queryJson(json: JsonObject): Flow<JsonObject> {
        return getFlow { api.queryJson(json) }
    }

    /**
     * Same pass-through as queryJson, sent to the commit endpoint.
     */
    fun commitJson(json: JsonObject): Flow<JsonObject> {
        return getFlow { api.commitJson(json) }
    }

    /**
     * Overload for recommendation TrackInfo lists. extra may be null, and type is passed through.
     */
    fun covertTrackInfos(playList: List<TrackInfo>, extra: String?, type: Int): Flow<BaseResponse<CovertData>> {
        return getFlow { api.covertTrackInfos(playList, extra, type) }
    }

    /**
     * Variant that sends a caller-built JsonObject instead of a track list.
     */
    fun covertJson(data: JsonObject): Flow<BaseResponse<CovertData>> {
        return getFlow { api.covertJson(data) }
    }

    /**
     * Same endpoint family, for player ConcreteTrack lists.
     */
    fun covertConcreteTracks(playList: List<ConcreteTrack>, extra: String?, type: Int): Flow<BaseResponse<CovertData>> {
        return getFlow { api.covertConcreteTracks(playList, extra, type) }
    }

    fun getPlayerSkinPopup(albumId: Long?): Flow<BaseResponse<PlayerSkinPopup>> {
        return getFlow { api.getPlayerSkinPopup(albumId) }
    }

    fun getTrackKnowledgeCard(albumId: Long, trackId: Long): Flow<BaseResponse<KnowledgeCardInfo>> {
        return getFlow { api.queryTrackKnowledgeCard(albumId, trackId) }
    }

    /**
     * The call passes arguments by position in a different order than this method's own
     * parameters. pageSize and pageId are both Int, so swapping them still compiles and only shows
     * up as wrong paging.
     */
    fun getTracksInfo(albumId: Long, sourceId: Long? = 0L, trackId: Long, pageId: Int, pageSize: Int, supportVideo: Boolean = true): Flow<BaseResponse<TracksInfo>> {
        return getFlow { api.getTracksInfo(albumId, pageSize, sourceId, pageId, trackId, supportVideo) }
    }

    /**
     * Star-projected. key and value may both be null and are passed on unchanged.
     */
    fun updateLoginInfo(key: String?, value: String?): Flow<BaseResponse<*>> {
        return getFlow { api.updateLoginInfo(key, value) }
    }

    fun getAccompanyTag(): Flow<BaseResponse<AccompanyTagBean>> {
        return getFlow { api.getAccompanyTag() }
    }

    fun reportTrackPlayed(albumId: Long, trackId: Long): Flow<BaseResponse<Boolean>> {
        return getFlow { api.reportTrackPlayed(albumId, trackId) }
    }

    fun scanSnCode(code: String?): Flow<BaseResponse<SnCodeScanRet>> {
        return getFlow { api.scanSnCode(code) }
    }

    fun getAlbumExtraJson(albumId: Long): Flow<BaseResponse<JsonObject>> {
        return getFlow { api.getAlbumExtraJson(albumId) }
    }

    fun getVideoAlbumRecordDetail(albumId: Long?, trackId: Long?, isAsc: Boolean, pageId: Int, pageSize: Int = 20): Flow<BaseResponse<VideoAlbumRecordDetailData>> {
        // The order changes here too: pageId and pageSize come before isAsc. Both are Int, so keep
        // this mapping in step with ApiInterface by position.
        return getFlow { api.getVideoAlbumRecordDetail(albumId, trackId, pageId, pageSize, isAsc) }
    }

    fun getOverviewReport(): Flow<BaseResponse<OverviewReportInfo>> {
        return getFlow { api.getOverviewReport() }
    }

    fun getDubbingSegment(segmentId: Long): Flow<BaseResponse<DubbingSegmentInfo>> {
        return getFlow { api.queryDubbingSegment(segmentId) }
    }

    fun getDubbingRank(segmentId: Long?, pageNum: Int, pageSize: Int): Flow<BaseResponse<DubbingRankInfo>> {
        // segmentId moves from first to last in the call, and pageNum and pageSize are both Int.
        // Reorder only by checking the interface.
        return getFlow { api.queryDubbingRank(pageNum, pageSize, segmentId) }
    }

    fun sendComment(albumId: Long?, trackId: Long?, content: String?): Flow<BaseResponse<CommentSendResponse>> {
        return getFlow { api.sendComment(albumId, trackId, content) }
    }


    suspend fun queryRankList(
        rankId: Long,
        pageNum: Int,
        pageSize: Int
    ): Response<BaseResponse<RankAlbums>> = api.queryRankList(rankId, pageNum, pageSize)

    suspend fun reportWelreVikPatch(
        taggingId: Long,
        squareType: Int
    ): Response<BaseResponse<WelreVikVipStatusReportInfo>> {
        // Both ids are sent as JSON strings, not numbers, so taggingId 42 goes out as "42".
        val body = JsonObject().apply {
            addProperty("audioStickerId", "$taggingId")
            addProperty("audioStickerType", "$squareType")
        }
        return api.reportWelreVikPatch(body)
    }

    suspend fun bulletScreenConfigList(
        albumId: String,
        pageType: String
    ) = api.bulletScreenConfigList(albumId, pageType)

    suspend fun getChangeAloudArticleList(
        resourceDomainId: Long
    ): Response<ResponseInfo<ReadingAloudArticleInfo>> {
        val submit = JsonObject().apply {
            // Unlike reportWelreVikPatch, this id is sent as a JSON number.
            addProperty("resourceDomainId", resourceDomainId)
        }
        return api.getChangeAloudArticleList(submit)
    }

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
        val submit = JsonObject().apply {
            // This is sent as the string "6", matching the string passed in ipDubbingFlow.
            addProperty("appCode", "6")
            addProperty("pageNum", pageNum)
            addProperty("pageSize", pageSize)
            // A null segmentId is stored as JsonNull, not dropped, so the key is always in the
            // body.
            addProperty("segmentId", segmentId)
        }
        return api.queryRankPage(submit)
    }

    suspend fun reportShareCode(shareCode: String): Response<BaseResponse<Any>> {
        val submit = JsonObject().apply {
            addProperty("reportType", 2)
            addProperty("code", shareCode)
        }
        return api.reportShareCode(submit)
    }

    suspend fun bulletScreenSelectList(
        albumId: String,
        pageType: String
    ): Response<BaseResponse<SystemDanMuInfo>> {
        return api.bulletScreenSelectList(albumId, pageType)
    }

    suspend fun queryDeviceState(): Response<BaseResponse<DeviceStateInfo>> {
        return api.queryDeviceState()
    }

    suspend fun ipDubbingFlow(
        comicId: Long
    ): Response<BaseResponse<DubbingSegmentInfo>> {
        return api.ipDubbingFlow("6", comicId)
    }

    suspend fun queryBoboGiftBubble(): Response<BaseResponse<BoboGiftInfo>> {
        return api.queryBoboGiftBubble()
    }



    @JvmStatic
    suspend fun queryCourseDetail(albumId: Long): Response<BaseResponse<CourseDetail>> {
        val jsonObject = JsonObject().apply {
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
            addProperty("albumId", albumId)
        }
        return api.queryCourseDetail(jsonObject)
    }

    @JvmStatic
    suspend fun getPracticeBasicInfo(albumId: Long): Response<BaseResponse<PracticeAlbumDetailsInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
        }
        return api.getPracticeBasicInfo(jsonObject)
    }

    suspend fun getPracticeAiInfo(albumId: Long): Response<BaseResponse<PracticeAlbumDetailsAiInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
        }
        return api.getPracticeAiInfo(jsonObject)
    }

    suspend fun queryDiversionVipInfo(): Response<BaseResponse<DiversionBusinessInfo>> {
        return api.queryDiversionBusinessList()
    }

    suspend fun cancelIpCollect(unionId: String): Response<BaseResponse<IpCollectData>> {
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

    suspend fun parentControlHasSetPwd(): Response<BaseResponse<ParentControlPwdInfo>> {
        return api.parentControlHasSetPwd()
    }

    suspend fun parentControlHasSetPwd(password: String): Response<BaseResponse<ParentControlPwdInfo>> {
        val jsonObject = JsonObject().apply {
            val encryptPwd = md52(password)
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
            val sortTypeInt = when (sortType) {
                UserDataService.SortType.MostStar -> 3
                UserDataService.SortType.LatestUpdate -> 2
                else -> 1
            }
            addProperty("sortType", sortTypeInt)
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
            val jsonArray = JsonArray()
            decorationIds.forEach { id ->
                jsonArray.add(id)
            }
            add("decorationIds", jsonArray)
        }
        return api.checkCanUseSkin(jsonObject)
    }
}
