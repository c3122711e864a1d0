/*
 * Declares the app's backend HTTP calls as a Retrofit service, covering companion features,
 * practice reading, albums and track lists, login, comments and bullet screens, dubbing, AI
 * voices, coupons, payments, parental control and hardware pairing. Retrofit turns each annotated
 * method into one request: relative paths resolve against the base URL of the Retrofit instance
 * that creates the proxy, and @Url methods take a full address from the caller. Most calls are
 * suspend functions that return a Response wrapping a BaseResponse or ResponseInfo envelope. A few
 * decode raw JsonObject or a bare model, and one streams bytes through a Call. The companion
 * supplies the web host for the one default URL.
 */
package com.ximalaya.ting.kid.service.flow

import app.webenv.ServiceEnvManager
import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.selberen.bean.OffLineResponse
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.player.pelvoza.CovertData
import com.ximalaya.ting.kid.container.skin.CheckSKinValidData
import com.ximalaya.ting.kid.data.web.internal.wrapper.DalteNixDetailWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.TracksListByChapterInfo
import com.ximalaya.ting.kid.domain.model.DiversionBusinessInfo
import com.ximalaya.ting.kid.domain.model.FreeTrafficInfo
import com.ximalaya.ting.kid.domain.model.ParentControlPwdInfo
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
import com.ximalaya.ting.kid.domain.model.accompany.BoboBindingInfo
import com.ximalaya.ting.kid.domain.model.accompany.BoboFirstAtHomeBean
import com.ximalaya.ting.kid.domain.model.accompany.BoboGiftInfo
import com.ximalaya.ting.kid.domain.model.accompany.DecorationResourceInfo
import com.ximalaya.ting.kid.domain.model.account.OverviewReportInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.BenefitDialogInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.ReceiveBenefitInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.SoundMadeCardInfo
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.domain.model.album.AlbumExitRetentionInfo
import com.ximalaya.ting.kid.domain.model.album.AlbumInfo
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
import com.ximalaya.ting.kid.domain.model.album.EmojiNewResult
import com.ximalaya.ting.kid.domain.model.album.GroupBuyPopupInfo
import com.ximalaya.ting.kid.domain.model.album.PurchaseAlbumInfo
import com.ximalaya.ting.kid.domain.model.album.QueryEmojiListByThemeList
import com.ximalaya.ting.kid.domain.model.album.RecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.album.SystemDanMuInfo
import com.ximalaya.ting.kid.domain.model.album.UserDanMuInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumIntroInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsAiInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumReadingProgress
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryRet
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipPop
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizInfo
import com.ximalaya.ting.kid.domain.model.zenriVex.AiTokenBean
import com.ximalaya.ting.kid.domain.model.zenriVex.ZenriVexToken
import com.ximalaya.ting.kid.domain.model.collect.CollectInfo
import com.ximalaya.ting.kid.domain.model.column.AllCategoryInfo
import com.ximalaya.ting.kid.domain.model.column.AllLabelInfo
import com.ximalaya.ting.kid.domain.model.column.LikeTingAlbumInfo
import com.ximalaya.ting.kid.domain.model.column.SheetBookItemBean
import com.ximalaya.ting.kid.domain.model.coupons.AlbumCouponBean
import com.ximalaya.ting.kid.domain.model.coupons.CouponInfo
import com.ximalaya.ting.kid.domain.model.coupons.CouponNumInfo
import com.ximalaya.ting.kid.domain.model.course.CourseDetail
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingRankInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingSegmentInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpCollectionInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentUploadRetInfo
import com.ximalaya.ting.kid.domain.model.dubbing.MySegmentWorkInfo
import com.ximalaya.ting.kid.domain.model.hardWare.SnCodeScanRet
import com.ximalaya.ting.kid.domain.model.ip.IpCollectData
import com.ximalaya.ting.kid.domain.model.ip.IpDetailBobo
import com.ximalaya.ting.kid.domain.model.ip.IpDetailExtendInfo
import com.ximalaya.ting.kid.domain.model.ip.IpRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.ip.QueryContentInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardDetailBean
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeInfo
import com.ximalaya.ting.kid.domain.model.knowledge.NotViewedKnowledgeCountBean
import com.ximalaya.ting.kid.domain.model.knowledge.PlayerKnowledgeInfo
import com.ximalaya.ting.kid.domain.model.knowledge.RecordKnowledgeCards
import com.ximalaya.ting.kid.domain.model.live.LiveLessonListInfo
import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin
import com.ximalaya.ting.kid.domain.model.navbottom.HomeTabLocation
import com.ximalaya.ting.kid.domain.model.newuser.BusTypeBenefitInfo
import com.ximalaya.ting.kid.domain.model.newuser.DeviceStateInfo
import com.ximalaya.ting.kid.domain.model.newuser.HobbyReportBean
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyInfo
import com.ximalaya.ting.kid.domain.model.newuser.UserRetainedInfo
import com.ximalaya.ting.kid.domain.model.newuser.UserStateInfo
import com.ximalaya.ting.kid.domain.model.nfc.NfcIdentifyRet
import com.ximalaya.ting.kid.domain.model.operation.InfoCollectionConfig
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaRoleInfo
import com.ximalaya.ting.kid.domain.model.palypage.KidPelvoZaRoleStateModel
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.domain.model.payment.KidHalfPayInfo
import com.ximalaya.ting.kid.domain.model.payment.VipPaymentInfo
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikPatchInfo
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikVipStatusReportInfo
import com.ximalaya.ting.kid.domain.model.rank.RankAlbums
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitInfo
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitPopInfo
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudArticleInfo
import com.ximalaya.ting.kid.domain.model.search.AutoWord
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceBannerBean
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenDeviceInfo
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenHardwareResourcesInfo
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenPairInfo
import com.ximalaya.ting.kid.domain.model.sound.KnowledgePointInfo
import com.ximalaya.ting.kid.domain.model.sound.ListenDetailsInfo
import com.ximalaya.ting.kid.domain.model.sound.ListenListHeadBean
import com.ximalaya.ting.kid.domain.model.sound.RecommendAgeInfo
import com.ximalaya.ting.kid.domain.model.speaker.UserSpeakerBean
import com.ximalaya.ting.kid.domain.model.track.AlbumCompleteInfo
import com.ximalaya.ting.kid.domain.model.track.AlbumTryListenEndPop
import com.ximalaya.ting.kid.domain.model.track.TracksInfo
import com.ximalaya.ting.kid.domain.model.widget.SoldaVikInfo

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Each suspend method returns Response rather than the body alone, so a non-2xx status does not
 * throw; callers check isSuccessful and read body(), which is null on failure. Transport errors
 * still throw from the suspend call. Envelope type varies by endpoint (BaseResponse, ResponseInfo,
 * raw JsonObject or a bare model), so callers must unwrap each reply through the type declared
 * here.
 */
interface ApiInterface {

    /**
     * Being a companion of the interface, this is reachable as ApiInterface.getWebHost() without a
     * Retrofit proxy, and queryBenefitByBusTypes uses it to build its default URL.
     */
    companion object {
        /**
         * Web host of the currently selected service environment.
         */
        fun getWebHost(): String {
            // Nothing is cached: the service environment is looked up on each call, so a switch of
            // environment takes effect for the next request that asks for the host.
            return ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv.webHost
        }
    }
    
    /**
     * Takes no parameters; the server decides the state from the request itself, and the result
     * arrives in the data field of the BaseResponse envelope.
     */
    @GET("/mobile/activity/accompany/first/enter/home/state")
    suspend fun queryAccompanyIsFirstOpen(): Response<BaseResponse<BoboFirstAtHomeBean>>
    
    /**
     * The JsonObject body is non-null here, so the caller must always build a report object; the
     * reply data is only a Boolean.
     */
    @POST("/mobile/activity/accompany/firstOperate")
    suspend fun reportBoboGiftShow(@Body param: JsonObject): Response<BaseResponse<Boolean>>
    
    @GET("/mobile/activity/accompany/bubble")
    suspend fun queryBoboGiftBubble(): Response<BaseResponse<BoboGiftInfo>>
    
    /**
     * Returns the same DecorationResourceInfo model as queryUserCurrentDecorationResourceList, so
     * one parser serves both the latest suit and the user's current resources.
     */
    @GET("/mobile/activity/accompany/v3/latestSsrSuit")
    suspend fun queryLatestSsrSuit(): Response<BaseResponse<DecorationResourceInfo>>
    
    @GET("/mobile/activity/accompany/v3/userCurrentDecorationResourceList")
    suspend fun queryUserCurrentDecorationResourceList(): Response<BaseResponse<DecorationResourceInfo>>
    
    @GET("/mobile/activity/accompany/tag")
    suspend fun queryUserAccompanyTag(): Response<BaseResponse<AccompanyTagBean>>

    @POST("/mobile/user/bobo/queryBoBoBinding")
    suspend fun queryBoBoBinding(): Response<BaseResponse<BoboBindingInfo>>

    @GET("/mobile/activity/accompany/ipDetail/bobo")
    suspend fun queryIpDetailsBobo(): Response<BaseResponse<IpDetailBobo>>
    
    @POST("/kids/content/learnPractice/quiz/list")
    suspend fun practiceQuizList(@Body params: JsonObject?): Response<BaseResponse<PracticeReadPageQuizInfo>>
    
    /**
     * Reply data is left as a raw JsonObject, so callers read its fields by name instead of
     * through a typed model.
     */
    @POST("/kids/content/learnPractice/quiz/save")
    suspend fun practiceQuizSave(@Body params: JsonObject?): Response<BaseResponse<JsonObject>>

    @POST("/kids/content/learnPractice/readPage/knowledgeCardList")
    suspend fun readPageKnowledgeCardList(@Body params: JsonObject?): Response<BaseResponse<PracticeReadPageKnowledgeCardInfo>>

    @POST("/kids/content/learnPractice/readPage/segmentData")
    suspend fun getPracticeSegmentData(@Body params: JsonObject?): Response<BaseResponse<PracticeAlbumSegmentInfo>>

    /**
     * Despite sending a behaviour report, the reply is typed as a raw JsonObject like the quiz
     * save call.
     */
    @POST(value = "/kids/content/learnPractice/readPage/reportReadingBehavior")
    suspend fun getPracticeReportReadingBehavior(@Body params: JsonObject?): Response<BaseResponse<JsonObject>>

    @POST(value = "/kids/content/learnPractice/detailPage/album/detail/basicInfo")
    suspend fun getPracticeBasicInfo(@Body params: JsonObject?): Response<BaseResponse<PracticeAlbumDetailsInfo>>

    @POST(value = "/kids/content/learnPractice/detailPage/album/detail/aiInfo")
    suspend fun getPracticeAiInfo(@Body params: JsonObject?): Response<BaseResponse<PracticeAlbumDetailsAiInfo>>

    @POST(value = "/kids/content/learnPractice/detailPage/knowledge/list")
    suspend fun getPracticeKnowledgeTabList(@Body params: JsonObject?): Response<BaseResponse<PracticeAlbumKnowledgeCardInfo>>

    @POST(value = "/kids/content/learnPractice/detailPage/reading/progress")
    suspend fun getPracticeReadingProgress(@Body params: JsonObject?): Response<BaseResponse<PracticeAlbumReadingProgress>>

    @POST(value = "/kids/content/learnPractice/detailPage/catalog/halfLayer")
    suspend fun getPracticeHalfLayer(@Body params: JsonObject?): Response<BaseResponse<PracticeAlbumTrackInfo>>

    /**
     * The Long albumId is written as decimal digits in the query string, e.g. albumId=123 gives
     * /kids/content/commercial/entry/svip/pop?albumId=123.
     */
    @GET(value = "/kids/content/commercial/entry/svip/pop")
    suspend fun getPracticeSvipPop(@Query("albumId") albumId: Long): Response<BaseResponse<PracticeAlbumSvipPop>>

    @POST(value = "/kids/content/commercial/entry/detail")
    suspend fun getPracticeSvipEntryDetail(@Body params: JsonObject?): Response<BaseResponse<PracticeAlbumSvipEntryRet>>

    /**
     * Uses the ResponseInfo envelope, not BaseResponse, so code written for the other calls cannot
     * unwrap these two read-competition replies unchanged.
     */
    @POST("/xmkp-xm-provider-mobile/readCompetition/commit")
    suspend fun readCompetitionCommit(@Body param: JsonObject?): Response<ResponseInfo<ReadCompetitionCommitInfo>>
    
    @POST("/xmkp-xm-provider-mobile/readCompetition/commitPop")
    suspend fun queryReadCompetitionCommitPop(@Body param: JsonObject?): Response<ResponseInfo<ReadCompetitionCommitPopInfo>>

    /**
     * Data is a List of LikeTingAlbumInfo, one entry per item in the queried tab.
     */
    @POST("/mobile/album/home/v2/allLikeListen/queryTabData")
    suspend fun allLikeQueryTabData(@Body param: JsonObject?): Response<BaseResponse<List<LikeTingAlbumInfo>>>
    
    @POST("/mobile/album/home/v2/allLikeListen/reportSelectTab")
    suspend fun allLikeReportSelectTab(@Body param: JsonObject?): Response<BaseResponse<JsonObject>>

    /**
     * Shares the /mobile/album/home/v2 path family with the all-like calls above.
     */
    @POST("/mobile/album/home/v2/loadNewRecommend")
    suspend fun getNewRecommend(@Body param: JsonObject?): Response<BaseResponse<RecommendAlbumInfo>>

    /**
     * The x-tk value is sent as a request header beside the JSON body; a null value leaves the
     * header out.
     */
    @POST("/mobile/album/album/v4/queryAlbumDetail")
    suspend fun getAlbumDetails(@Header("x-tk")  xTk:String?,
                                @Body param: JsonObject?): Response<BaseResponse<AlbumDetailsInfo>>

    @POST("/mobile/album/album/queryAlbumRichInfo")
    suspend fun getAlbumIntro(@Body param: JsonObject?): Response<BaseResponse<AlbumIntroInfo>>

    @POST("mobile/album/album/queryRecommendAge")
    suspend fun getTingRecommendAgeInfo(@Body param: JsonObject?): Response<BaseResponse<RecommendAgeInfo>>

    @POST("/mobile/album/album/knowledge/info")
    suspend fun getTingKnowledgePointInfo(@Body param: JsonObject?): Response<BaseResponse<KnowledgePointInfo>>

    /**
     * Header data for a listening list; the list body itself is paged through getTingDetailsList
     * with the same tingListId.
     */
    @GET("/mobile/album/tingList/detail/head")
    suspend fun getTingListHeadInfo(@Query("tingListId") tingListId: Long): Response<BaseResponse<ListenListHeadBean>>

    /**
     * Query parameters are appended in declaration order, e.g. page 1 of 20 for list 7 in category
     * 3 gives ?currentPage=1&pageSize=20&tingListId=7&categoryId=3; all four are non-null, so
     * every request carries them.
     */
    @GET("/mobile/album/tingList/detail/page")
    suspend fun getTingDetailsList(@Query("currentPage") currentPage: Int,
                                   @Query("pageSize") pageSize: Int,
                                   @Query("tingListId") tingListId: Long,
                                   @Query("categoryId") categoryId: Long): Response<BaseResponse<ListenDetailsInfo>>

    /**
     * tingId is a String here while the list calls above take a Long id.
     */
    @GET("/mobile/album/tingList/video/list")
    suspend fun getTingVideoList(@Query("tingId") tingId: String): Response<BaseResponse<VideoAlbumTingListData>>

    @POST("/mobile/album/tingList/video/recordDetail")
    suspend fun getTingVideoRecordDetail(@Body params: JsonObject?): Response<BaseResponse<VideoAlbumRecordDetailData>>

    @GET
    suspend fun qrCodeCheck(@Url checkLoginUrl: String): Response<LoginInfoModelNew>

    /**
     * A POST to a caller-given URL with no body, so Retrofit sends it empty; data is
     * star-projected and can only be read as an unknown type.
     */
    @POST
    suspend fun qrCodeLogin(@Url confirmLoginUrl: String): Response<BaseResponse<*>>

    /**
     * Returns the QR code data that qrCodeCheck and qrCodeLogin act on through the URLs the caller
     * builds.
     */
    @GET("/xmkp-xm-provider-mobile/qrcode/getQrCode")
    suspend fun getLoginQrCode(): Response<BaseResponse<QrCodeLogin>>

    /**
     * Data is a list of AlbumBean; an empty list means no albums are returned for the body's
     * criteria.
     */
    @POST("/mobile/user/app/setting/all/black/list/album")
    suspend fun queryBlackAlbum(@Body param: JsonObject?): Response<BaseResponse<List<AlbumBean>>>

    @GET("/xmkp-xm-provider-mobile/task/business/list")
    suspend fun queryDiversionBusinessList(): Response<BaseResponse<DiversionBusinessInfo>>

    /**
     * Body is non-null, unlike most bodies in this interface; the reply data is a Boolean.
     */
    @POST("/xmkp-xm-provider-mobile/task/business/doTask")
    suspend fun updateDiversionBusinessTask(@Body params: JsonObject): Response<BaseResponse<Boolean>>

    /**
     * 二级专辑列表
     */
    @GET("/mobile/album/home/v2/loadMoreRecommend")
    suspend fun getAlbumPackages(
        @Query("title") title: String,
        @Query("contentType") contentType: Int,
        @Query("contentsId") contentsId: Long,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sortBy") sortBy: Int
    ): Response<BaseResponse<MelleVexColumnInfo>>

    /**
     * POST with no body, so the reply depends only on the requesting session.
     */
    @POST("/mobile/album/user/isNewUser")
    suspend fun queryIsNewUser(): Response<BaseResponse<UserStateInfo>>

    @GET("/mobile/user/component/info/collect")
    suspend fun getInfoCollectionConfig(): Response<BaseResponse<InfoCollectionConfig>>

    @GET("/mobile/album/tab/xueErSi")
    suspend fun getAppWidgetInfo(): Response<BaseResponse<SoldaVikInfo>>

    /**
     * sheetId is sent as its decimal digits under the sheetId key.
     */
    @GET("/mobile/album/picture/book/queryBookItems")
    suspend fun queryYiLaBookItems(@Query("sheetId") sheetId: Long): Response<BaseResponse<SheetBookItemBean>>

    @POST("/mobile/album/picture/book/uploadReadHistory")
    suspend fun updateQuanoZoHistory(@Body params: JsonObject?): Response<BaseResponse<JsonObject>>

    /**
     * Data is typed Any, so callers can only test success, not read a model.
     */
    @POST("/mobile/album/picture/book/uploadReadComplete")
    suspend fun reportQuanoZoReadComplete(@Body params: JsonObject?): Response<BaseResponse<Any>>

    /**
     * Search terms travel in the JSON body; the reply decodes into AutoWord.
     */
    @POST("/mobile/album/search/v2/search")
    suspend fun querySearchAlbumList(@Body params: JsonObject?): Response<BaseResponse<AutoWord>>

    /**
     * Returns TracksListByChapterInfo, the same model queryTracksByChapter returns.
     */
    @POST("/mobile/album/read/queryChapterRecordByPage")
    suspend fun queryChapterRecordByPage(@Body params: JsonObject?): Response<BaseResponse<TracksListByChapterInfo>>

    @GET("/mobile/album/album/queryCategoryList")
    suspend fun getAllCategoryList(): Response<BaseResponse<AllCategoryInfo>>

    /**
     * Null values for the nullable queries are left out of the URL, while feeMode is always sent.
     * For example categoryId=5, labelId=null, pageNo=1, pageSize=20, feeMode="0" and all else null
     * gives ?categoryId=5&pageNo=1&pageSize=20&feeMode=0.
     */
    @GET("/mobile/album/album/queryCategoryAlbumList")
    suspend fun queryAlbumList(@Query("categoryId") categoryId: Long?,
                               @Query("labelId") labelId: String?,
                               @Query("labelType") labelType: String?,
                               @Query("pageNo") pageNo: Int,
                               @Query("pageSize") pageSize: Int,
                               @Query("sortBy") sortBy: String?,
                               @Query("feeMode") feeMode: String,
                               @Query("sex") sex: String?,
                               @Query("age") age: String?): Response<BaseResponse<AlbumInfo>>

    /**
     * The id goes out under the query key categotyId, so the server sees that key and no
     * categoryId.
     */
    @GET("/mobile/album/album/queryLabelList")
    suspend fun queryLabelList(@Query("categotyId") id: Long): Response<BaseResponse<AllLabelInfo>>

    /**
     * No leading slash: this path resolves relative to the base URL's path, as with
     * queryRecommendAge.
     */
    @POST("mobile/album/album/queryCourseDetail")    
    suspend fun queryCourseDetail(@Body params: JsonObject?): Response<BaseResponse<CourseDetail>>

    /**
     * The path argument is sent under the query key from, and a null value leaves that key out.
     */
    @GET("/xmkp-xm-provider-mobile/soundCard/getSoundMadeCard")
    suspend fun getSoundCardInfo(@Query("from") path: String?): Response<BaseResponse<SoundMadeCardInfo>>

    @GET("/xmkp-xm-provider-mobile/soundCard/equityBulletBox")
    suspend fun queryBenefitDialogInfo(): Response<BaseResponse<BenefitDialogInfo>>

    @POST("/xmkp-xm-provider-mobile/soundCard/receiveEquity")
    suspend fun receiveBenefitInfo(@Body params: JsonObject?): Response<BaseResponse<ReceiveBenefitInfo>>

    @GET("/mobile/album/showPopupForGroupPurchare")
    suspend fun queryUserGroupBuyInfo(): Response<BaseResponse<GroupBuyPopupInfo>>

    /**
     * id and type are both Long and always sent, the same pair exitRetentionList takes.
     */
    @GET(value = "/mobile/album/album/similarRecommend/list")
    suspend fun similarRecommendList(@Query("id") id: Long, @Query("type") type: Long): Response<BaseResponse<AlbumRecommendInfo>>

    /**
     * 播放页参数
     */
    @POST(value = "/xmkp-xm-provider-mobile/album/playPage/extendInfo")
    suspend fun queryPlayExtendInfo(@Query(value = "xxmAlbumId") xxmAlbumId: Long?,
                                    @Query(value = "xxmTrackId") xxmTrackId: Long?,
                                    @Query(value = "needBarrage") needBarrage: Long?): Response<BaseResponse<PlayExtendInfo>>

    /**
     * appCode is dropped from the URL when null, while segmentId is always sent.
     */
    @GET(value = "/xmkp-xm-provider-mobile/ipDubbing/ipDubbingFlow")
    suspend fun ipDubbingFlow(@Query("appCode") appCode: String?, @Query("segmentId") segmentId: Long): Response<BaseResponse<DubbingSegmentInfo>>

    @Streaming
    @POST
    fun getZenriVexTtsStream(@Header("Authorization") authorization: String,
                            @Url url: String,
                            @Body body: JsonObject?): Call<ResponseBody>

    /**
     * Fetches an AiTokenBean through the normal envelope, unlike getZenriVexAccessToken which
     * decodes its token model bare.
     */
    @GET("/xmkp-xm-provider-mobile/ai/getAiToken")
    suspend fun getZenriVexToken(): Response<BaseResponse<AiTokenBean>>

    /**
     * Sends form-encoded fields (username, password, timestamp, signature) to a caller-supplied
     * URL. timestamp is written as its decimal digits. The result is decoded directly into
     * ZenriVexToken with no BaseResponse envelope.
     */
    @FormUrlEncoded
    @POST
    suspend fun getZenriVexAccessToken(@Url url: String,
                                      @Field("username") username: String,
                                      @Field("password") password: String,
                                      @Field("timestamp") timestamp: Long,
                                      @Field("signature") signature: String): Response<ZenriVexToken>

    /**
     * Upload reply decodes into IpSegmentUploadRetInfo, while the work itself travels in the JSON
     * body.
     */
    @POST("/xmkp-xm-provider-mobile/ipDubbing/ipDubbingUpload")
    suspend fun ipDubbingUpload(@Body params: JsonObject?): Response<BaseResponse<IpSegmentUploadRetInfo>>

    /**
     * A GET records the like; the segmentId argument is sent under the key segmentWorkId, so it
     * must hold a work id.
     */
    @GET("/xmkp-xm-provider-mobile/ipDubbing/reportLikeDubbingWork")
    suspend fun doDubbingLike(@Query("segmentWorkId") segmentId: Long): Response<BaseResponse<*>>

    /**
     * Both this and querySegmentDetail decode into DubbingDetailsInfo, so one screen model can
     * show either a user's work or a segment.
     */
    @POST("/xmkp-xm-provider-mobile/ipDubbing/queryUserWorkPlayDetail")
    suspend fun queryDubbingWorkInfo(@Body params: JsonObject?): Response<BaseResponse<DubbingDetailsInfo>>

    @POST("/xmkp-xm-provider-mobile/ipDubbing/querySegmentDetail")
    suspend fun querySegmentDetail(@Body params: JsonObject?): Response<BaseResponse<DubbingDetailsInfo>>

    /**
     * Rank paging details go in the body rather than the query string.
     */
    @POST("/xmkp-xm-provider-mobile/ipDubbing/queryRankPage")
    suspend fun queryRankPage(@Body params: JsonObject?): Response<BaseResponse<DubbingRankInfo>>

    /**
     * Subscribe and unSubscribe take the same kind of body and both return IpCollectData, so
     * callers can share one result handler.
     */
    @POST("/xmkp-xm-provider-mobile/ip/subscribe/subscribe")
    suspend fun doIpCollect(@Body params: JsonObject?): Response<BaseResponse<IpCollectData>>

    @POST("/xmkp-xm-provider-mobile/ip/subscribe/unSubscribe")
    suspend fun cancelIpCollect(@Body params: JsonObject?): Response<BaseResponse<IpCollectData>>

    /**
     * Album-level counterpart of the IP subscribe pair, with CollectInfo as its result.
     */
    @POST("/mobile/user/subscribe/add")
    suspend fun addCollect(@Body params: JsonObject?): Response<BaseResponse<CollectInfo>>

    @POST("/mobile/user/subscribe/cancel")
    suspend fun cancelCollect(@Body params: JsonObject?): Response<BaseResponse<CollectInfo>>

    /**
     * contentId is sent as decimal digits and is always present.
     */
    @GET("/mobile/album/ipDetail/v2/detail")
    suspend fun queryIpDetails(@Query("contentId") contentId: Long): Response<BaseResponse<QueryContentInfo>>

    /**
     * No leading slash, so the path resolves relative to the base URL's path. appCode is omitted
     * when null; paging values are always sent.
     */
    @GET("xmkp-xm-provider-mobile/ipDubbing/queryMySegmentWork")
    suspend fun queryMySegmentWork(@Query("appCode") appCode: String?, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Response<BaseResponse<MySegmentWorkInfo>>

    /**
     * Target URL comes from the caller and domain and groupId are appended to it as query
     * parameters; the reply stays a raw JsonObject.
     */
    @GET
    suspend fun findSubscriptionStatus(@Url url: String,
                                       @Query("domain") domain: String,
                                       @Query("groupId") groupId: String): Response<JsonObject>

    /**
     * 获取所有ai音色列表
     */
    @POST("/xmkp-xm-provider-mobile/tellStory/queryUserSoundListByTrack")
    suspend fun getPelvoZaRoleList(@Body params: JsonObject?):Response<BaseResponse<KidPelvoZaRoleInfo>>

    /**
     * 查询音频的ai音色可听权限
     */
    @POST("xmkp-xm-provider-mobile/tellStory/queryUserAiPermission")
    suspend fun queryPelvoZaRoleStata(@Body params: JsonObject?):Response<BaseResponse<KidPelvoZaRoleStateModel>>

    /**
     * 将图文转换为音频
     */
    @POST("/xmkp-xm-provider-mobile/tellStory/convertTrack")
    suspend fun covertTrackToAi(@Body params: JsonObject?):Response<BaseResponse<CovertData>>

    /**
     * Body is non-null and the reply decodes into AlbumCompleteInfo.
     */
    @POST("/mobile/album/trackRecord/queryRecommendAlbumFloat")
    suspend fun queryAlbumCompleteRecommendInfo(
        @Body params: JsonObject
    ): Response<BaseResponse<AlbumCompleteInfo>>

    /**
     * Both values are non-null Strings, so every request sends both keys.
     */
    @GET("/mobile/album/bulletscreen/config/list")
    suspend fun bulletScreenConfigList(@Query("bulletScreenCategory") bulletScreenCategory: String, @Query("bulletScreenAttribute") bulletScreenAttribute: String): Response<BaseResponse<BulletScreenConfigInfo>>

    /**
     * Ids are sent as Strings and needComment as the text true or false, e.g.
     * ?albumId=1&sourceId=2&trackId=3&needComment=true.
     */
    @GET("/mobile/album/bulletscreen/list")
    suspend fun bulletscreenList(@Query("albumId") albumId: String, @Query("sourceId") sourceId: String, @Query("trackId") trackId: String, @Query("needComment") needComment: Boolean): Response<BaseResponse<UserDanMuInfo>>

    /**
     * Argument order is trackId then albumId, the reverse of bulletscreenList; keys are named, so
     * only the argument order matters to callers.
     */
    @GET("/mobile/album/bulletscreen/screensemifloating/list")
    suspend fun bulletScreenSelectList(@Query("trackId") trackId: String, @Query("albumId") albumId: String): Response<BaseResponse<SystemDanMuInfo>>

    /**
     * Non-null JSON body; the reply decodes into BulletScreenReportInfo.
     */
    @POST("/mobile/album/bulletscreen/reportV2")
    suspend fun bulletscreenReport(@Body params: JsonObject): Response<BaseResponse<BulletScreenReportInfo>>

    /**
     * channel is always sent and contentId is omitted when null.
     */
    @GET("/xmkp-xm-provider-mobile/ipWall/ipDetail/extendInfo")
    suspend fun queryIpDetailsExtendInfo(@Query("channel") channel: String,
                                         @Query("contentId") contentId: String?): Response<BaseResponse<IpDetailExtendInfo>>
    
    /**
     * Both parameters are non-null, so ipId and appCode always appear in the URL.
     */
    @GET("/xmkp-xm-provider-mobile/ipDubbing/queryIpDubbingDetail")
    suspend fun queryIpDubbingDetail(@Query("ipId") ipId: Long, @Query("appCode") appCode: String): Response<BaseResponse<IpCollectionInfo>>

    /**
     * Paged similar albums for an IP; the non-paged recommendations use the next call, and both
     * decode into IpRecommendAlbumInfo.
     */
    @GET("/mobile/album/ipDetail/v2/similarAlbums")
    suspend fun queryIpSimilarAlbum(@Query("contentId") contentId: Long, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Response<BaseResponse<IpRecommendAlbumInfo>>

    @GET("/mobile/album/ipDetail/v2/recommendAlbums")
    suspend fun queryIpRecommendAlbum(@Query("contentId") contentId: Long): Response<BaseResponse<IpRecommendAlbumInfo>>

    /**
     * Non-null body; decodes into PlayerRecommendAlbumInfo, not the AlbumCompleteInfo of the float
     * call above.
     */
    @POST("/mobile/album/trackRecord/queryRecommendAlbum")
    suspend fun queryRecommendAlbum(@Body params: JsonObject): Response<BaseResponse<PlayerRecommendAlbumInfo>>

    /**
     * Third source of IpRecommendAlbumInfo, this one taking its criteria in a POST body.
     */
    @POST("/xmkp-xm-provider-mobile/channel/queryIpRelatedAlbumPage")
    suspend fun queryIpRelatedAlbum(@Body params: JsonObject): Response<BaseResponse<IpRecommendAlbumInfo>>

    /**
     * GET with no parameters; the reply is CommentSemiFloatingInfo.
     */
    @GET("/mobile/album/bulletscreen/commentsemifloating/list")
    suspend fun commentSemiFloating(): Response<BaseResponse<CommentSemiFloatingInfo>>

    /**
     * The three coupon calls each POST a non-null JsonObject and return different models:
     * countdown, coupon list and coupon count.
     */
    @POST("/mobile/user/coupon/getCouponCountdownInfo")
    suspend fun queryCouponCountDown(@Body params: JsonObject): Response<BaseResponse<AlbumCouponBean>>

    @POST("/mobile/user/coupon/list")
    suspend fun queryCouponContent(@Body params: JsonObject): Response<BaseResponse<CouponInfo>>

    @POST("/mobile/user/coupon/info")
    suspend fun queryCouponNum(@Body params: JsonObject): Response<BaseResponse<CouponNumInfo>>

    /**
     * trackId is always sent as decimal digits.
     */
    @GET("/mobile/album/trackRecord/knowledge/page")
    suspend fun queryKnowledgeCorePointData(@Query("trackId") trackId: Long): Response<BaseResponse<KnowledgeInfo>>

    @GET("/mobile/album/knowledge/page/head")
    suspend fun getKnowledgePageHeadInfo(): Response<BaseResponse<KnowledgeBookInfo>>

    /**
     * 直播课
     */
    @POST("/mobile/album/live/eloquence/getLiveLessonList")
    suspend fun getLiveLessonList(@Body param: JsonObject?): Response<BaseResponse<LiveLessonListInfo>>

    /**
     * Caller supplies both the full URL and a non-null body; data is star-projected, so only
     * success can be checked.
     */
    @POST
    suspend fun reportLiveLessonPlayback(@Url url: String,@Body params: JsonObject): Response<BaseResponse<*>>

    /**
     * Replies in the ResponseInfo envelope with raw JsonObject data, unlike the live lesson list
     * just above.
     */
    @POST("/mobile/album/live/eloquence/enterLiveRoom")
    suspend fun reportEnterLiveRoom(@Body param: JsonObject?): Response<ResponseInfo<JsonObject>>

    /**
     * GET with no parameters; the reply is PurchaseAlbumInfo.
     */
    @GET("/mobile/user/business/queryPurchaseAlbums")
    suspend fun getUserAllByAlbum(): Response<BaseResponse<PurchaseAlbumInfo>>

    /**
     * Non-null body; the reply data is left as a raw JsonObject.
     */
    @POST("/mobile/album/user/wallPaper/report")
    suspend fun wallPaperReport(@Body params: JsonObject): Response<BaseResponse<JsonObject>>

    @GET("/mobile/album/bulletscreen/hasNewEmoji")
    suspend fun hasNewEmoji(): Response<BaseResponse<EmojiNewResult>>

    /**
     * themeId is dropped from the URL when null.
     */
    @GET("/xmkp-xm-provider-mobile/comment/queryEmojiListByThemeId")
    suspend fun queryEmojiListByThemeId(@Query("themeId") themeId: Long?): Response<BaseResponse<QueryEmojiListByThemeList>>
    
    /**
     * Comment content goes in the body; the reply decodes into CommentSendResponse.
     */
    @POST("/xmkp-xm-provider-mobile/comment/send")
    suspend fun commentSend(@Body param: JsonObject?): Response<BaseResponse<CommentSendResponse>>

    /**
     * type is omitted when null; data is a list, so several bubble dialogs can come back at once.
     */
    @GET("/xmkp-xm-provider-mobile/comment/bubble/dialog")
    suspend fun commentBubbleDialog(@Query("type") type: Long?): Response<BaseResponse<List<CommentBubbleDialog>>>

    /**
     * Takes the same id and type pair as similarRecommendList, both always sent.
     */
    @GET("/mobile/album/album/exitRetention/list")
    suspend fun exitRetentionList(@Query("id") id: Long, @Query("type") type: Long): Response<BaseResponse<AlbumExitRetentionInfo>>

    /**
     * Non-null body; the reply describes the pop-up shown after a trial listen ends.
     */
    @POST("/mobile/album/album/audition/after/pop")
    suspend fun albumTryListenPop(@Body params: JsonObject): Response<BaseResponse<AlbumTryListenEndPop>>

    /**
     * albumId, trackId and jumpChannel are each omitted when null.
     */
    @GET(value = "/mobile/activity/kc/qa/playPage/qe/state/v2")
    suspend fun playPageKnowledge(@Query("albumId") albumId: Long?,
                                  @Query("jumpChannel") jumpChannel: String?,
                                  @Query("trackId") trackId: Long?): Response<BaseResponse<PlayerKnowledgeInfo>>

    /**
     * Data is typed Any, so the answer call only reports success to callers.
     */
    @POST(value = "/mobile/activity/kc/qa/playPage/qe/answer")
    suspend fun playPageAnswer(@Body params: JsonObject): Response<BaseResponse<Any>>

    /**
     * Non-null body; the reply is PlayerDiscountPopup.
     */
    @POST(value = "/mobile/user/popup/discount")
    suspend fun popupDiscount(@Body params: JsonObject): Response<BaseResponse<PlayerDiscountPopup>>

    /**
     * albumId is omitted when null, so the request can be made without an album.
     */
    @GET("/mobile/activity/app/skin/decoration/playPage/pop")
    suspend fun playerSkinPop(@Query("albumId") albumId: Long?): Response<BaseResponse<PlayerSkinPopup>>
    
    /**
     * albumId is non-null here and always sent.
     */
    @GET(value = "/mobile/user/payHalfLayer/popInfo")
    suspend fun payHalfLayerPopInfo(@Query(value = "albumId") albumId: Long): Response<BaseResponse<KidHalfPayInfo>>
    
    /**
     * POST with no body; the device is identified by the request itself.
     */
    @POST(value = "/mobile/user/device/queryDeviceDetail")
    suspend fun queryDeviceState(): Response<BaseResponse<DeviceStateInfo>>

    /**
     * 知识卡片入口
     */
    @POST(value = "/mobile/user/user/knowledge/queryAlbumKnowledge")
    suspend fun queryAlbumKnowledge(@Body body: JsonObject): Response<BaseResponse<KnowledgeCardInfo>>

    /**
     * 知识卡片获取新卡
     */
    @POST(value = "/mobile/user/user/knowledge/queryNotViewedKnowledgeCount")
    suspend fun queryNotViewedKnowledgeCount(@Body body: JsonObject): Response<BaseResponse<NotViewedKnowledgeCountBean>>

    /**
     * Clears the count that queryNotViewedKnowledgeCount reports; the reply data is an Int.
     */
    @POST(value = "/mobile/user/user/knowledge/cleanNotViewedKnowledgeCount")
    suspend fun cleanNotViewedKnowledgeCount(@Body body: JsonObject): Response<BaseResponse<Int>>

    /**
     * Non-null body; decodes into KnowledgeCardDetailBean.
     */
    @POST(value = "/mobile/user/user/knowledge/detail")
    suspend fun queryKnowledgeDetail(@Body body: JsonObject): Response<BaseResponse<KnowledgeCardDetailBean>>

    /**
     * 记录知识卡片
     */
    @POST(value = "/mobile/user/user/knowledge/report")
    suspend fun reportKnowledgeCard(@Body body: JsonObject): Response<BaseResponse<Boolean>>

    /**
     * 知识卡片列表
     */
    @POST(value = "/mobile/user/user/knowledge/queryRecordKnowledge")
    suspend fun queryRecordKnowledge(@Body body: JsonObject): Response<BaseResponse<KnowledgeCardInfo>>

    /**
     * 获取最近获得知识卡片列表
     */
    @POST(value = "/mobile/user/user/knowledge/queryRecentlyAcquiredKnowledge")
    suspend fun queryRecentlyAcquiredKnowledge(@Body body: JsonObject): Response<BaseResponse<RecordKnowledgeCards>>

    /**
     * POST with no body, decoding into UserRetainedInfo.
     */
    @POST(value = "/mobile/user/user/queryNewUserRetainedInfo")
    suspend fun queryNewUserRetainedInfo(): Response<BaseResponse<UserRetainedInfo>>

    /**
     * POST with no body, decoding into OverviewReportInfo.
     */
    @POST(value = "/mobile/user/listeningReport/overviewReport")
    suspend fun queryOverviewReport(): Response<BaseResponse<OverviewReportInfo>>

    /**
     * Both activation calls POST a non-null body and return a Boolean.
     */
    @POST(value = "/mobile/album/ad/vivoAndXiaomiActivate")
    suspend fun vivoAndXiaomiActivate(@Body body: JsonObject): Response<BaseResponse<Boolean>>

    @POST(value = "/mobile/album/ad/ocpdActivate")
    suspend fun userActivate(@Body body: JsonObject): Response<BaseResponse<Boolean>>

    /**
     * Non-null body; the reply is a HobbyReportBean.
     */
    @POST(value = "/mobile/user/account/interest/tag/report")
    suspend fun reportUserHobby(@Body body: JsonObject): Response<BaseResponse<HobbyReportBean>>

    /**
     * 用户个性化数据，获取用户爱好标签列表接口
     */
    @POST(value = "/mobile/user/hobby/queryUserHobbyInfo")
    suspend fun queryUserHobbyInfo(@Body body: JsonObject): Response<BaseResponse<UserHobbyInfo>>

    /**
     * reportType is sent as decimal digits and firstActivation as true or false, e.g.
     * ?reportType=1&firstActivation=true.
     */
    @GET("/mobile/user/account/reportDeviceOrUserInfo")
    suspend fun reportDeviceOrUserInfo(@Query("reportType") reportType: Int,
                                       @Query("firstActivation") firstActivation: Boolean): Response<BaseResponse<Boolean>>

    /**
     * The Kotlin default means a call with no argument sends appPlatform=xxm; passing a value
     * overrides it.
     */
    @GET("/mobile/user/user/period/config")
    suspend fun userPeriodConfig(@Query("appPlatform") appPlatform: String = "xxm"): Response<BaseResponse<UserPeriodConfigEntity>>

    /**
     * Only the check for an existing password is a GET with no body; the set, verify, modify and
     * close calls below each POST a non-null body and all five share ParentControlPwdInfo as their
     * result.
     */
    @GET("/mobile/user/parentVerification/hasSetPassword")
    suspend fun parentControlHasSetPwd(): Response<BaseResponse<ParentControlPwdInfo>>

    @POST("/mobile/user/parentVerification/setPassword")
    suspend fun parentControlSetPwd(@Body params: JsonObject): Response<BaseResponse<ParentControlPwdInfo>>

    @POST("/mobile/user/parentVerification/verifyPassword")
    suspend fun parentControlVerifyPwd(@Body params: JsonObject): Response<BaseResponse<ParentControlPwdInfo>>

    @POST("/mobile/user/parentVerification/modifyPassword")
    suspend fun parentControlModifyPwd(@Body params: JsonObject): Response<BaseResponse<ParentControlPwdInfo>>

    @POST("/mobile/user/parentVerification/closePassword")
    suspend fun parentControlClosePwd(@Body params: JsonObject): Response<BaseResponse<ParentControlPwdInfo>>

    /**
     * Code activation reply decodes into SnCodeScanRet.
     */
    @POST("/mobile/user/business/activeMemberCode")
    suspend fun activeMemberCodeList(@Body param: JsonObject?): Response<BaseResponse<SnCodeScanRet>>

    /**
     * The reply carries the server's A/B match as ServerABTestInfo.
     */
    @POST(value = "/mobile/album/ab/base/match")
    suspend fun queryServerABTest(@Body param: JsonObject?): Response<BaseResponse<ServerABTestInfo>>

    /**
     * A GET that binds hardware; sn is omitted from the URL when null.
     */
    @GET("/mobile/user/hardware/bindSn")
    suspend fun hardwareBindSn(@Query("sn") sn: String?): Response<BaseResponse<JsonObject>>

    /**
     * albumId is non-null and always sent.
     */
    @GET("/mobile/album/album/detail")
    suspend fun hardwareBaJiAlbumDetail(@Query("albumId") albumId: Long): Response<BaseResponse<BaJiAlbumDetail>>

    /**
     * Bind and unbind take non-null bodies; bind returns BaJiBindResponse and unbind a raw
     * JsonObject.
     */
    @POST("/mobile/user/hardware/baji/bindSn")
    suspend fun hardwareBindBaJiSn(@Body params: JsonObject): Response<BaseResponse<BaJiBindResponse>>

    @POST("/mobile/user/hardware/baji/unbindSn")
    suspend fun hardwareUnbindBaJiSn(@Body params: JsonObject): Response<BaseResponse<JsonObject>>

    /**
     * wallPaperId is always sent; the reply reuses the BaJiDetail model.
     */
    @GET("/mobile/album/user/getSingleWallPaper")
    suspend fun getSingleWallPaper(@Query("wallPaperId") wallPaperId: Long): Response<BaseResponse<BaJiDetail>>

    /**
     * checkCanUseSkin, reportUseSkin and clearSkin each POST to the skin decoration path; only
     * clearSkin sends no body.
     */
    @POST("/mobile/activity/app/skin/decoration/userValid")
    suspend fun checkCanUseSkin(@Body params: JsonObject): Response<BaseResponse<CheckSKinValidData>>

    /**
     * Data is star-projected, so callers can only check that the report succeeded.
     */
    @POST("/mobile/activity/app/skin/decoration/use")
    suspend fun reportUseSkin(@Body params: JsonObject): Response<BaseResponse<*>>

    /**
     * POST with no body, so Retrofit sends it empty.
     */
    @POST("/mobile/activity/app/skin/decoration/clearDecoration")
    suspend fun clearSkin(): Response<BaseResponse<*>>

    /**
     * Reply is a raw JsonObject with no envelope, so callers parse it by field name.
     */
    @POST("/mobile/user/paymentScan/prestore")
    suspend fun paymentScan(@Body param: JsonObject?): Response<JsonObject>

    /**
     * This and the next three scan-payment calls target a caller-supplied URL and return raw
     * JsonObject.
     */
    @POST
    suspend fun reportUser(@Url url: String, @Body param: JsonObject?): Response<JsonObject>

    @POST
    suspend fun getScanPayUrl(@Url url: String, @Body param: JsonObject): Response<JsonObject>

    /**
     * POST with only query parameters: out_order_no, partner_id and domain go in the URL and
     * Retrofit sends an empty body.
     */
    @POST
    suspend fun getScanPayStatus(@Url url: String, @Query("out_order_no") tradeNumber: String, @Query("partner_id") partnerId: String,
                                 @Query("domain") domain: String): Response<JsonObject>

    /**
     * appKey is appended to the caller's URL as a query parameter.
     */
    @GET
    suspend fun getAppOpenApiParams(@Url url: String, @Query("appKey") appKey: String): Response<JsonObject>

    /**
     * Non-null body; the reply decodes into NfcIdentifyRet.
     */
    @POST("/mobile/user/common/nfc/identify")
    suspend fun nfcIdentify(@Body params: JsonObject): Response<BaseResponse<NfcIdentifyRet>>

    /**
     * Builds the pairing licence; the reply is DravaRenPairInfo.
     */
    @POST("/xmkp-xm-provider-mobile/smartRead/buildUserLicenseSn")
    suspend fun buildUserLicenseSn(@Body param: JsonObject?): Response<BaseResponse<DravaRenPairInfo>>

    /**
     * No leading slash: this and the next two smartRead GETs resolve relative to the base URL's
     * path.
     */
    @GET("xmkp-xm-provider-mobile/smartRead/queryHardware")
    suspend fun querySmartReadHardware(): Response<BaseResponse<DravaRenHardwareResourcesInfo>>

    @GET("xmkp-xm-provider-mobile/smartRead/querySmartReadBanner")
    suspend fun querySmartReadBanner(): Response<BaseResponse<DravaRenDeviceBannerBean>>

    @GET("xmkp-xm-provider-mobile/smartRead/queryDevice")
    suspend fun querySmartReadDevice(): Response<BaseResponse<DravaRenDeviceInfo>>

    /**
     * POST with no body, decoding into HomeTabLocation.
     */
    @POST("/mobile/album/home/v2/tabLocation")
    suspend fun queryHomeTabLocation(): Response<BaseResponse<HomeTabLocation>>

    /**
     * POST to a caller-supplied URL with no body; Retrofit sends it empty.
     */
    @POST
    suspend fun recordUserCloseGuide(@Url url: String): Response<BaseResponse<JsonObject>>

    /**
     * Caller supplies the URL; the reply uses the BaseResponse envelope with FreeTrafficInfo.
     */
    @POST
    suspend fun queryFreeTraffic(@Url url: String, @Body param: JsonObject?): Response<BaseResponse<FreeTrafficInfo>>

    /**
     * H5离线包
     */
    @GET
    suspend fun querySelbeRenConfig(@Url url: String, @Query("appName") appName: String, @Query("userId") userId: String,
                                     @Query("deviceId") deviceId: String): Response<ResponseInfo<OffLineResponse>>

    @POST
    suspend fun queryBenefitByBusTypes(@Url url: String = Companion.getWebHost() + "/xmkp-qqx-platform/benifit/queryBenefitByBusTypes",
                                       @Body param: JsonObject?): Response<BaseResponse<List<BusTypeBenefitInfo>>>

    /**
     * pageLocationType is always sent and businessId is omitted when null; the v2 call below takes
     * the same pair and returns the same VipPaymentInfo model.
     */
    @GET("/mobile/user/member/productshelve")
    suspend fun getVipPaymentInfo(@Query("pageLocationType") pageLocationType: Int,
                                  @Query("businessId") businessId: String?): Response<BaseResponse<VipPaymentInfo>>

    @GET("/mobile/user/member/productshelve/v2")
    suspend fun getVipPaymentInfoV2(@Query("pageLocationType") pageLocationType: Int,
                                    @Query("businessId") businessId: String?): Response<BaseResponse<VipPaymentInfo>>

    /**
     * Replies in the ResponseInfo envelope, unlike most album calls.
     */
    @POST("/mobile/album/readingAloud/articleChangeBatch")
    suspend fun getChangeAloudArticleList(@Body param: JsonObject?): Response<ResponseInfo<ReadingAloudArticleInfo>>

    /**
     * Data decodes into the nested DalteNixDetailWrapper.Data type.
     */
    @POST("/mobile/album/hb/queryDetailPage")
    suspend fun queryDalteNixDetail(@Body param: JsonObject?): Response<BaseResponse<DalteNixDetailWrapper.Data>>

    /**
     * Reply decodes into ResourcePlanInfo.
     */
    @POST("/mobile/album/home/loadResourceByQmxw")
    suspend fun queryResourceByQMSW(@Body param: JsonObject?): Response<BaseResponse<ResourcePlanInfo>>

    /**
     * Data is a list of UserSpeakerBean.
     */
    @GET("/mobile/user/user/queryUserSpeakers")
    suspend fun queryUserSpeakers(): Response<BaseResponse<List<UserSpeakerBean>>>

    /**
     * All three parameters are nullable and each is left out of the URL when null, so a call with
     * all nulls requests the bare list path.
     */
    @GET("/xmkp-xm-provider-mobile/sleepmode/audiosticker/list")
    suspend fun queryWelreVikPatchList(@Query("sourceId") sourceId: String?, @Query("audioStickerType") audioStickerType: String?,
                                       @Query("appCode") appCode: String?): Response<BaseResponse<WelreVikPatchInfo>>

    /**
     * The report body is required. The reply carries WelreVikVipStatusReportInfo rather than a
     * plain flag.
     */
    @POST("/xmkp-xm-provider-mobile/sleepmode/audiosticker/report")
    suspend fun reportWelreVikPatch(@Body params: JsonObject): Response<BaseResponse<WelreVikVipStatusReportInfo>>

    /**
     * contentId and both paging values are always sent.
     */
    @GET("/mobile/album/rankList/v2/queryRankList")
    suspend fun queryRankList(@Query("contentId") contentId: Long, @Query("currentPage") currentPage: Int,
                              @Query("pageSize") pageSize: Int): Response<BaseResponse<RankAlbums>>

    /**
     * Non-null body; decodes into TracksInfo, while the chapter variant below returns
     * TracksListByChapterInfo like queryChapterRecordByPage.
     */
    @POST("/mobile/album/v2/trackRecord/queryTrackRecordsByAlbumIdAndUid")
    suspend fun queryTracks(@Body body: JsonObject): Response<BaseResponse<TracksInfo>>

    @POST("/mobile/album/v3/trackRecord/queryChapterRecordsByAlbumIdAndUid")
    suspend fun queryTracksByChapter(@Body body: JsonObject): Response<BaseResponse<TracksListByChapterInfo>>

    /**
     * GET with no parameters; the reply is VipRetentionDataPushInfo.
     */
    @GET("/mobile/user/vip/vipImminentOrExpirePush")
    suspend fun vipImminentOrExpirePush(): Response<BaseResponse<VipRetentionDataPushInfo>>

    /**
     * Data is typed Any, so callers can only confirm the share code report succeeded.
     */
    @POST("/mobile/album/save/stringcode")
    suspend fun reportShareCode(@Body body: JsonObject): Response<BaseResponse<Any>>
}
