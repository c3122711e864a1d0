/*
 * Implements the content service by turning each domain request into an HTTP call to an endpoint
 * from the inherited URL provider, then turning the server's wrapper reply into domain objects.
 * Methods come in two styles. Asynchronous ones give the shared ServiceHttpClient an ApiCallback
 * whose handleWrapper unwraps the reply for the caller's TingService.Callback. Blocking ones run
 * getSync or postSync at once and let a ResponseConverter produce the return value. Many requests
 * pass through addCommonParams, which reads the signed-in account and selected child at call time.
 * Play info picks a free or paid endpoint, may attach a risk ticket, decodes a download URL and
 * can check a signature; comment task changes reach listeners through a main-thread handler.
 */
package com.ximalaya.ting.kid.data.web;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import analytics.GetConfigHolder;
import analytics.UrlBuilder;

import app.network.composite.CompositeConnectionManager;
import app.network.composite.ResponseHolder;
import app.request3.CancellableTingCall;
import app.request3.RequestConstants;
import app.request3.UrlProvider;
import app.util2.Logger2;
import app.util2.SignatureHasher;
import app.util4.StringExtKt;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.interactiveplayerengine.model.Screen;
import com.ximalaya.ting.android.interactiveplayerengine.model.StageData;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.data.DataStoreCompat;
import com.ximalaya.ting.kid.data.web.compositeconnection.IAsyncResponse;
import com.ximalaya.ting.kid.data.web.compositeconnection.ISyncResponse;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.data.web.internal.BaseTingService;
import com.ximalaya.ting.kid.data.web.internal.http.AbstractCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.RequestBuilders;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.data.web.internal.wrapper.AgeGroupsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.AlbumIntroductionWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BgmListWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ColumnItemsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ColumnsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.CourseUnitDetailWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.CourseUnitListWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.FloatingViewDataWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.FollowTracksWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.GuideImageWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.NewAlbumPackageWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.NewerRecommendAlbumInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.OpenScreenPlansWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.OperationActionsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.DalteNixDetailWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.PlayCompletePatchWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.PlayInfoDataWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.PlayInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.RankAlbumWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.RankHomeWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ReadStatWrapper2;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ReadingsColumnWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ReadingsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.RecordAlbumWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.RecordUgcInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.StartupPopupPlansWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.SubscribeTracksWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.SubscriptionsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.TracksWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.UgcLikeWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.UgcShareDetailWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.VipRetentionWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.VoidWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.comment.CommentOperatorWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.comment.TasksWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.content.ColumnItemsWrapperV2;
import com.ximalaya.ting.kid.data.web.internal.wrapper.content.ColumnsWrapperV2;
import com.ximalaya.ting.kid.data.web.internal.wrapper.content.IpRadioMediasWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.content.RadioMediasWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.content.TagColumnsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.content.TracksWrapperV2;
import com.ximalaya.ting.kid.data.web.internal.wrapper.course.AnswersWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.course.CoursesWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.course.PostAnswersData;
import com.ximalaya.ting.kid.data.web.internal.wrapper.course.PostAnswersResultWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.course.QuizWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.course.UserCoursesWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.example.ExampleClassWrapperV2;
import com.ximalaya.ting.kid.data.web.internal.wrapper.example.ExamplePostWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.example.ExampleSubjectCampSignInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.example.ExampleSubjectWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.example.ExampleUnitItemWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.example.ExampleUnitsWrapperV2;
import com.ximalaya.ting.kid.data.web.internal.wrapper.example.SignManualWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.pep.PepOrderBooksWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.AgePageViewsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.AllGradeAndSemestersWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.EducationGroupWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.RecommendCItemWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.RecommendCWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.RecommendFeedWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.UploadBabyGradeWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.search.TagAlbumPageWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.search.TagDetailWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.DelUgcWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.FollowAlbumDetailWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.FollowAlbumPageWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.FollowTrackPageWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.FollowTrackWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.UgcBoolResultWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.UgcWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.UploadAlbumWrapper;
import com.ximalaya.ting.kid.domain.exception.BusinessException;
import com.ximalaya.ting.kid.domain.exception.PermissionDenied;
import com.ximalaya.ting.kid.domain.exception.ResNotOnSaleException;
import com.ximalaya.ting.kid.domain.exception.RiskTicketVerifyException;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.model.BoboInfo;
import com.ximalaya.ting.kid.domain.model.FloatingViewData;
import com.ximalaya.ting.kid.domain.model.OpenScreenPlan;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.StartupPopup;
import com.ximalaya.ting.kid.domain.model.VipRetentionData;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.album.AlbumIntroduction;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.album.NewerRecommendAlbumInfo;
import com.ximalaya.ting.kid.domain.model.book.DalteNix;
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.AlbumPackageItems;
import com.ximalaya.ting.kid.domain.model.column.AllTextBookGradeAndTerm;
import com.ximalaya.ting.kid.domain.model.column.Column;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.column.ColumnItems;
import com.ximalaya.ting.kid.domain.model.column.Columns;
import com.ximalaya.ting.kid.domain.model.column.EducationBook;
import com.ximalaya.ting.kid.domain.model.column.EducationGroup;
import com.ximalaya.ting.kid.domain.model.column.IpRadioInfo;
import com.ximalaya.ting.kid.domain.model.column.ReadStat;
import com.ximalaya.ting.kid.domain.model.column.RecommendCData;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItems;
import com.ximalaya.ting.kid.domain.model.column.RecommendFeedItems;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.comment.WorkComment;
import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.content.Content;
import com.ximalaya.ting.kid.domain.model.course.Course;
import com.ximalaya.ting.kid.domain.model.course.CourseMediaRecord;
import com.ximalaya.ting.kid.domain.model.course.CourseTab;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.domain.model.course.CourseUnitList;
import com.ximalaya.ting.kid.domain.model.course.Quiz;
import com.ximalaya.ting.kid.domain.model.course.UserCourse;
import com.ximalaya.ting.kid.domain.model.example.ExampleClass;
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject;
import com.ximalaya.ting.kid.domain.model.example.ExampleSubjectCampSignInfo;
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit;
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem;
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadResult;
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadUnitItem;
import com.ximalaya.ting.kid.domain.model.example.SignManual;
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig;
import com.ximalaya.ting.kid.domain.model.operation.OperationAction;
import com.ximalaya.ting.kid.domain.model.pep.PepOrderBooks;
import com.ximalaya.ting.kid.domain.model.rank.RankAlbums;
import com.ximalaya.ting.kid.domain.model.rank.RankHome;
import com.ximalaya.ting.kid.domain.model.record.RecordAlbumPagingData;
import com.ximalaya.ting.kid.domain.model.record.RecordUgcInfo;
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia;
import com.ximalaya.ting.kid.domain.model.scene.RadioMedia;
import com.ximalaya.ting.kid.domain.model.search.TagAlbum;
import com.ximalaya.ting.kid.domain.model.search.TagDetail;
import com.ximalaya.ting.kid.domain.model.share.ShareCommand;
import com.ximalaya.ting.kid.domain.model.share.UgcShareDetail;
import com.ximalaya.ting.kid.domain.model.tag.TagPagingData;
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm;
import com.ximalaya.ting.kid.domain.model.track.FollowTracks;
import com.ximalaya.ting.kid.domain.model.track.PlayCompletePatchInfo;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.SubscribeAlbums;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTracks;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.model.track.Tracks;
import com.ximalaya.ting.kid.domain.model.upload.FollowAlbum;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.IGetConfigListener;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AlbumDetailMonitor;
import com.ximalaya.ting.kid.domain.service.request.RecommendRefreshSingleRequest;

import params.BookParams;
import params.PageParams;
import params.PlaybackParams2;
import params.ProgressParams;
import params.SegmentInfo;
import params.SizeParams;
import params.TimeRangeParams;
import params.TimestampParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Http请求实现
 */
public class WebContentService extends BaseTingService implements ContentService {

    /**
     * Shared HTTP client for every request here. The async calls return the LoadControl that this
     * class hands back to callers. The blocking getSync and postSync calls return an OkHttp
     * Response that is either given to a ResponseConverter or read directly.
     */
    public final ServiceHttpClient httpClient;
    /**
     * Source of the account, selected child, default and current age group, login state and VIP
     * state. It is read when each request is built, so parameters reflect whoever is signed in at
     * that moment, not at construction.
     */
    public final AccountManager accountManager;
    /**
     * Supplies the quality level sent as trackQualityLevel or qualityLevel by the play info, radio
     * and course unit requests.
     */
    public final IConfigService configService;
    /**
     * Read only by buildDownloadUrl, which uses it to turn the wrapper's encoded fileId and ep
     * fields back into plain text.
     */
    public final EncryptUtil encryptUtil;
    /**
     * Small local store built from the app context. getAgeGroups writes the fetched age group list
     * under "age_groups", and getReadingsColumn reads an AgeGroup back from the "stage" key.
     */
    public final DataStoreCompat dataStore;
    public final Context context;
    /**
     * Album detail monitors registered by callers. add and remove both lock on this service
     * instance and ignore null, and being a HashSet a monitor added twice is held once.
     */
    public final Set<AlbumDetailMonitor> albumDetailMonitors;
    /**
     * Listeners told after a comment task is locked, commented on or unlocked.
     * notifyCommentTaskListeners walks this set on the main thread each time it fires.
     */
    public final Set<CommentTaskListener> commentTaskListeners;
    /**
     * Bound to the main looper, so a Runnable posted here runs on the UI thread no matter which
     * worker thread finished the blocking request.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The base class's URL provider and log tag, under the names this class reads them by. */
    private final UrlProvider urlProvider = sdk;
    private final String TAG = tag;

    /**
     * Reads the remote config entry "riskTicketVerifyEnable" through the global config listener.
     * No listener or no entry gives false. When the entry exists, a missing "android" field counts
     * as 1, so {} gives true and {"android":0} gives false. getPlayTicket asks for a ticket only
     * when this returns true.
     */
    public static boolean isRiskTicketVerifyEnabled() {
        IGetConfigListener iGetConfigListener = GetConfigHolder.INSTANCE.getListener();
        if (null == iGetConfigListener) {
            return false;
        }
        JSONObject jsonObject = iGetConfigListener.getConfigJson("riskTicketVerifyEnable");
        return jsonObject != null && jsonObject.optInt("android", 1) == 1;
    }

    /**
     * Takes the environment from the HTTP client for the base class, then derives the context, the
     * local store and the encryption helper from it. Both listener sets start empty and are never
     * replaced, which is why the fields can be final.
     */
    public WebContentService(AccountManager accountManager,
                             IConfigService service,
                             ServiceHttpClient httpClient,
                             MMKV mmkv) {
        super(httpClient.getEnv(), mmkv);
        context = env.getContext();
        this.httpClient = httpClient;
        this.accountManager = accountManager;
        this.configService = service;
        this.dataStore = new DataStoreCompat(env.getContext());
        encryptUtil = EncryptUtil.getInstance(context);
        albumDetailMonitors = new HashSet<>();
        commentTaskListeners = new HashSet<>();
    }

    /**
     * Adds uid from the current account and babyId from the selected child, skipping either one
     * that is absent. Because it uses put, any uid or babyId already in the map is replaced. A
     * method that sets those keys itself and calls this afterwards therefore sends the account's
     * values whenever an account or child exists, and keeps its own only when they are missing.
     */
    public final void addCommonParams(Map<String, Object> params) {
        if (accountManager.getAccount() != null) {
            params.put("uid", accountManager.getAccount().getId());
        }
        if (accountManager.getSelectedChild() != null) {
            params.put("babyId", accountManager.getSelectedChild().getId());
        }
    }

    @Override
    public String convertCorsUrl(String url) {
        return urlProvider.convertCorsUrl(url);
    }

    @Override
    public TingService.LoadControl getAgeGroups(TingService.Callback<List<AgeGroup>> callback) {
        // GET with no parameters. The converted list is cached in the local store before the
        // callback sees it, so a reader of "age_groups" may see the list slightly ahead of the
        // caller.
        return httpClient.getAsync(urlProvider.getAgeGroupsUrl(),
                new ApiCallback<List<AgeGroup>, AgeGroupsWrapper>(callback) {
                    @Override
                    public void handleWrapper(AgeGroupsWrapper wrapper, TingService.Callback<List<AgeGroup>> callback) {
                        List<AgeGroup> ageGroups = BaseWrapper.bulkConvert(wrapper.data.ageGroupList);
                        // The cast needs bulkConvert to yield an ArrayList. The same list object
                        // is both stored and handed to the callback.
                        dataStore.put("age_groups", (ArrayList<AgeGroup>) ageGroups);
                        callback.onSuccess(ageGroups);
                    }
                });
    }

    @Override
    public void getRecommendC(BookParams request, TingService.Callback<RecommendCData> callback) {
        // The BookParams field names do not match the server keys. gradeIndex goes out as age,
        // grade as pageId, timestamp as ageGroupId, title as pageTitle, term as pageType and book
        // as userGrade.
        Map<String, Object> params = new HashMap<>();
        params.put("age", request.gradeIndex);
        params.put("pageId", request.grade);
        params.put("ageGroupId", request.timestamp);
        params.put("pageTitle", request.title);
        // pageType is left out entirely for a term of zero or less, not sent as zero.
        if (request.term > 0) {
            params.put("pageType", request.term);
        }
        params.put("currentPage", request.pageIndex);
        params.put("version", env.getClientInfo().getVersion());
        addCommonParams(params);
        // Grade, term and the view-to-group map are sent only when a textbook is set and passes
        // validate(). Otherwise the server gets no grade or term keys at all.
        if (request.textBook != null && request.textBook.validate()) {
            params.put("grade", request.textBook.grade.getId());
            params.put("term", request.textBook.term.getId());
            params.put("groupMap", request.textBook.viewId2GroupIdMap);
        }
        params.put("userGrade", request.book);
        UserHobbyConfig userHobbyConfig = request.hobbyConfig;
        // interestPreferenceConfig is sent whenever a hobby config exists, and holds only the
        // fields that are non-empty. With all four fields empty the server still receives an empty
        // map.
        if (null != userHobbyConfig) {
            Map<String, String> interestPreferenceConfig = new HashMap<>();
            if (!TextUtils.isEmpty(userHobbyConfig.getStrategyId())) {
                interestPreferenceConfig.put("strategyId", userHobbyConfig.getStrategyId());
            }
            if (!TextUtils.isEmpty(userHobbyConfig.getIpTagConfig())) {
                interestPreferenceConfig.put("ipTagConfig", userHobbyConfig.getIpTagConfig());
            }
            if (!TextUtils.isEmpty(userHobbyConfig.getInterestTagConfig())) {
                interestPreferenceConfig.put("interestTagConfig", userHobbyConfig.getInterestTagConfig());
            }
            if (!TextUtils.isEmpty(userHobbyConfig.getIpConfig())) {
                interestPreferenceConfig.put("ipConfig", userHobbyConfig.getIpConfig());
            }
            params.put("interestPreferenceConfig", interestPreferenceConfig);
        }
        String url = urlProvider.getRecommendCUrl();
        ApiCallback<RecommendCData, RecommendCWrapper> apiCallback = new ApiCallback<RecommendCData, RecommendCWrapper>(callback) {
            @Override
            public void handleWrapper(RecommendCWrapper wrapper, TingService.Callback<RecommendCData> callback) {
                // hasMore is the inverse of the server's isLast flag. totalSize is passed through
                // unchanged.
                RecommendCItems recommendCItems = new RecommendCItems(BaseWrapper.bulkConvert(wrapper.data.content),
                        !wrapper.data.isLast, wrapper.data.totalSize);
                // Grade and term info is kept only when both it and the group map came back. The
                // map is attached to that info so it can later be sent back as groupMap through
                // request.textBook.
                if (wrapper.data.termAndGradeInfo != null && wrapper.data.groupMap != null) {
                    recommendCItems.textBookGradeTermAndBook = wrapper.data.termAndGradeInfo;
                    recommendCItems.textBookGradeTermAndBook.viewId2GroupIdMap = wrapper.data.groupMap;
                }
                // i numbers the textbook modules in list order, counting only type 10 items that
                // actually carry a book. For items typed 10, 3, 10 and 10, where the last has no
                // book, the two books get indexes 0 and 1 and the last is left as it was.
                int i = 0;
                for (RecommendCItem recommendCItem : recommendCItems.items) {
                    if (recommendCItem.itemType == 10) { // 教材
                        EducationBook educationBook = recommendCItem.getTextBookModule().educationBook;
                        if (educationBook != null) {
                            educationBook.index = i;
                            i += 1;
                        }
                    }
                    // Each radio item remembers the request and its own item id. getIpRadioInfo
                    // later reads these to ask for the same page again and pick the refreshed
                    // radio item.
                    if (recommendCItem.getIpRadioInfo() != null) {
                        recommendCItem.getIpRadioInfo().setDirtyInfo(
                                new IpRadioInfo.DirtyInfo(request, recommendCItem.itemId)
                        );
                    }
                }
                // A missing page title becomes an empty string, so RecommendCData never gets a
                // null title from this path.
                String pageTitle = wrapper.data.pageTitle != null ? wrapper.data.pageTitle : "";
                callback.onSuccess(new RecommendCData(pageTitle, recommendCItems));
            }
        };
        // Sends the request through the composite connection manager under the same label that
        // getAgePageViewList uses. The ResponseHolder lets the manager build a raw OkHttp request,
        // and also gives it the plain httpClient JSON POST as oriProcess, with the same url,
        // params and callback. Unlike most async methods, no LoadControl is returned to the
        // caller.
        CompositeConnectionManager.getInstance().postAsync("首页", url, params,
                apiCallback,
                new ResponseHolder(new IAsyncResponse() {
                    @Override
                    public Request makeRequest(String url, Map<String, Object> params) {
                        // The request is built by hand, so the cookie and user agent have to be
                        // set here. The existing User-Agent header is removed first so only one
                        // value goes out.
                        Request.Builder builder = RequestBuilders.buildJsonPost(url, params);
                        builder.addHeader("Cookie", ServiceHttpClient.getInstance().buildCookie());
                        builder.removeHeader("User-Agent").addHeader("User-Agent", ServiceHttpClient.getInstance().getUserAgent());
                        Request request = builder.build();
                        return request;
                    }

                    @Override
                    public void oriProcess() {
                        httpClient.postJsonAsync(url, params, apiCallback);
                    }

                    @Override
                    public CancellableTingCall oriProcess(AbstractCallback abstractCallback) {
                        return httpClient.postJsonAsync(url, params, abstractCallback);
                    }

                    @Override
                    public ServiceHttpClient getOriClient() {
                        return httpClient;
                    }
                }));
    }

    @Override
    public void refreshSingleComponent(RecommendRefreshSingleRequest request,
                                       TingService.Callback<RecommendCItem> callback) {
        // Asks for a single component of a page by pageId, pageTitle and itemId. pageType is
        // included only when it is positive, as in getRecommendC. The callback receives just the
        // converted item.
        Map<String, Object> params = new HashMap<>();
        params.put("pageId", request.pageId);
        params.put("pageTitle", request.pageTitle);
        params.put("itemId", request.itemId);
        if (request.pageType > 0) {
            params.put("pageType", request.pageType);
        }
        addCommonParams(params);

        ApiCallback<RecommendCItem, RecommendCItemWrapper> apiCallback =
                new ApiCallback<RecommendCItem, RecommendCItemWrapper>(callback) {
                    @Override
                    public void handleWrapper(RecommendCItemWrapper wrapper, TingService.Callback<RecommendCItem> callback) {
                        callback.onSuccess(wrapper.data.convert());
                    }
                };
        httpClient.postJsonAsync(urlProvider.getRefreshSingleComponentUrl(), params, apiCallback);
    }

    @Override
    public void getRecommendCoursePageContent(ProgressParams prams, TingService.Callback<RecommendCData> callback) {
        // The ProgressParams fields are reused under other keys: index is sent as pageId, position
        // as ageGroupId, total as newAgeGroupId and pageIndex as currentPage.
        Map<String, Object> params = new HashMap<>();
        params.put("pageId", prams.index);
        params.put("ageGroupId", prams.position);
        params.put("newAgeGroupId", prams.total);
        params.put("currentPage", prams.pageIndex);
        params.put("version", env.getClientInfo().getVersion());
        addCommonParams(params);
        ApiCallback<RecommendCData, RecommendCWrapper> apiCallback =
                new ApiCallback<RecommendCData, RecommendCWrapper>(callback) {
                    @Override
                    public void handleWrapper(RecommendCWrapper wrapper, TingService.Callback<RecommendCData> callback) {
                        // Builds the same RecommendCData shape as getRecommendC, but does no
                        // textbook attachment, book numbering or radio bookkeeping on the items.
                        RecommendCItems recommendCItems = new RecommendCItems(BaseWrapper.bulkConvert(wrapper.data.content),
                                !wrapper.data.isLast, wrapper.data.totalSize);
                        String pageTitle = wrapper.data.pageTitle != null ? wrapper.data.pageTitle : "";
                        callback.onSuccess(new RecommendCData(pageTitle, recommendCItems));
                    }
                };

        httpClient.postJsonAsync(urlProvider.getRecommendCoursePageContentUrl(), params, apiCallback);
    }

    @Override
    public void getRecommendFeed(SizeParams request, TingService.Callback<RecommendFeedItems> callback) {
        // The SizeParams fields are reused under other keys: width is sent as ageGroupId, height
        // as pageId, offset as viewId and length as contentId. Paging uses pageIndex and pageSize.
        Map<String, Object> params = new HashMap<>();
        params.put("ageGroupId", request.width);
        params.put("pageId", request.height);
        params.put("currentPage", request.pageIndex);
        params.put("pageSize", request.pageSize);
        params.put("viewId", request.offset);
        params.put("contentId", request.length);
        addCommonParams(params);
        ApiCallback<RecommendFeedItems, RecommendFeedWrapper> apiCallback =
                new ApiCallback<RecommendFeedItems, RecommendFeedWrapper>(callback) {
                    @Override
                    public void handleWrapper(RecommendFeedWrapper wrapper, TingService.Callback<RecommendFeedItems> callback) {
                        // The wrapper's data converts itself into the album list. hasMore is again
                        // the inverse of isLast.
                        List<HomeAlbum> homeAlbums = wrapper.data.convert();
                        RecommendFeedItems recommendCItems = new RecommendFeedItems(homeAlbums,
                                !wrapper.data.isLast, wrapper.data.totalSize);
                        callback.onSuccess(recommendCItems);
                    }
                };
        httpClient.postJsonAsync(urlProvider.getRecommendFeedUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl getColumn(TimestampParams request, TingService.Callback<ColumnItems> callback) {
        // A timestamp of exactly -1000 is routed to the readings column endpoint instead. Any
        // other value is sent as categoryId to the column endpoint.
        if (request.timestamp == -1000L) {
            return getReadingsColumn(request, callback);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", request.timestamp);
        params.put("currentPage", request.pageIndex);
        params.put("pageSize", request.pageSize);
        addCommonParams(params);
        ApiCallback<ColumnItems, ColumnItemsWrapper> apiCallback =
                new ApiCallback<ColumnItems, ColumnItemsWrapper>(callback) {
                    @Override
                    public void handleWrapper(ColumnItemsWrapper wrapper,
                                              TingService.Callback<ColumnItems> callback) {
                        List<ColumnItem> columnItems = BaseWrapper.bulkConvert(wrapper.data.contentList);
                        // With isLast false and totalCount 40, the caller gets the converted
                        // items, hasMore true and a total of 40.
                        ColumnItems columnItems1 = new ColumnItems(columnItems, !wrapper.data.isLast,
                                wrapper.data.totalCount);
                        callback.onSuccess(columnItems1);
                    }
                };
        return httpClient.postJsonAsync(urlProvider.getColumnUrl(), params, apiCallback);
    }

    public final TingService.LoadControl getReadingsColumn(TimestampParams request, TingService.Callback<ColumnItems> callback) {
        Map<String, Object> params = new HashMap<>();
        // Needs an AgeGroup stored under "stage". Its id is sent as ageGroup in place of any
        // category id.
        params.put("ageGroup", ((AgeGroup) dataStore.get("stage")).id);
        params.put("currentPage", request.pageIndex);
        params.put("pageSize", request.pageSize);
        addCommonParams(params);

        ApiCallback<ColumnItems, ReadingsColumnWrapper> apiCallback =
                new ApiCallback<ColumnItems, ReadingsColumnWrapper>(callback) {
                    @Override
                    public void handleWrapper(ReadingsColumnWrapper wrapper, TingService.Callback callback) {
                        // The readings wrapper builds the ColumnItems itself, including its own
                        // paging flags.
                        ColumnItems columnItems = wrapper.toColumnItems();
                        callback.onSuccess(columnItems);
                    }
                };
        return httpClient.postJsonAsync(urlProvider.getReadingsColumnUrl(), params, apiCallback);
    }

    @Override
    public PagingData<ColumnItem> getColumnItems(long groupId, PagingRequest paging) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("currentPage", paging.getCurPage());
        params.put("pageSize", paging.getPageSize());
        // The blocking GET runs while the converter is being constructed, because the Response is
        // a constructor argument. convert() then returns what handleWrapper builds from the parsed
        // wrapper. The other blocking methods below follow the same pattern.
        ResponseConverter<PagingData<ColumnItem>, ColumnItemsWrapperV2> converter =
                new ResponseConverter<PagingData<ColumnItem>, ColumnItemsWrapperV2>(
                        httpClient.getSync(urlProvider.getColumnItemsUrl(), params)) {
                    @Override
                    public PagingData<ColumnItem> handleWrapper(ColumnItemsWrapperV2 wrapper) {
                        return wrapper.getData().convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public TingService.LoadControl getPlayCompletePatch(long albumId, TingService.Callback<PlayCompletePatchInfo> callback) {
        // recommendType is sent as the string "1", not a number.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("recommendType", "1");
        ApiCallback<PlayCompletePatchInfo, PlayCompletePatchWrapper> apiCallback =
                new ApiCallback<PlayCompletePatchInfo, PlayCompletePatchWrapper>(callback) {
                    @Override
                    public void handleWrapper(PlayCompletePatchWrapper wrapper,
                                              TingService.Callback<PlayCompletePatchInfo> callback) {
                        // A reply without data, or with an empty audio sticker URL, is reported as
                        // an error. Callers therefore only see a patch that has something to play.
                        if (wrapper.data == null ||
                                TextUtils.isEmpty(wrapper.data.getAudioStickerUrl())) {
                            callback.onError(new Throwable("续播音贴请求失败"));
                        } else {
                            callback.onSuccess(wrapper.data);
                        }
                    }
                };

        return httpClient.postJsonAsync(urlProvider.getPlayCompletePatchUrl(), params, apiCallback);
    }

    @Override
    public List<EducationGroup> getAllEducationGroup(long ageGroupId, int pageId, int grade, int term)
            throws Throwable {
        // Blocking POST that sends all four filters every time. Zero values are sent as they are,
        // not left out.
        Map<String, Object> params = new HashMap<>();
        params.put("ageGroupId", ageGroupId);
        params.put("pageId", pageId);
        params.put("grade", grade);
        params.put("term", term);

        ResponseConverter<List<EducationGroup>, EducationGroupWrapper> converter =
                new ResponseConverter<List<EducationGroup>, EducationGroupWrapper>(httpClient.postSync(urlProvider.getAllEducationGroupUrl(), params)) {
                    @Override
                    public List<EducationGroup> handleWrapper(EducationGroupWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();

    }

    @Override
    public AllTextBookGradeAndTerm getAllTextBookGradeAndSemesters() throws Throwable {
        // The parameter map stays empty. The endpoint is called with no query keys.
        Map<String, Object> params = new HashMap<>();
        ResponseConverter<AllTextBookGradeAndTerm, AllGradeAndSemestersWrapper> converter =
                new ResponseConverter<AllTextBookGradeAndTerm, AllGradeAndSemestersWrapper>(httpClient.getSync(urlProvider.getAllTextBookGradeAndSemestersUrl(), params)) {
                    @Override
                    public AllTextBookGradeAndTerm handleWrapper(AllGradeAndSemestersWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public IpRadioInfo getIpRadioInfo(IpRadioInfo ipRadioInfo, long recordId, long fromMediaId)
            throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // Rebuilds the home page request from the BookParams kept in the radio info's DirtyInfo,
        // so the radio card is refreshed with the same page, age group and textbook selection it
        // was first loaded with.
        BookParams request = ipRadioInfo.getDirtyInfo().getRequest();
        params.put("pageId", request.grade);
        params.put("ageGroupId", request.timestamp);
        params.put("pageTitle", request.title);
        params.put("currentPage", request.pageIndex);
        params.put("version", env.getClientInfo().getVersion());
        params.put("itemId", ipRadioInfo.getDirtyInfo().getItemId());
        // The recordId key carries fromMediaId, and itemId comes from the stored DirtyInfo.
        params.put("recordId", fromMediaId);
        addCommonParams(params);
        if (request.textBook != null && request.textBook.validate()) {
            params.put("grade", request.textBook.grade.getId());
            params.put("term", request.textBook.term.getId());
            params.put("groupMap", request.textBook.viewId2GroupIdMap);
        }

        ResponseConverter<IpRadioInfo, RecommendCWrapper> converter = new
                ResponseConverter<IpRadioInfo, RecommendCWrapper>(httpClient.postSync(urlProvider.getIpRadioInfoUrl(),
                params)) {
            @Override
            public IpRadioInfo handleWrapper(RecommendCWrapper wrapper) {
                RecommendCItems recommendCItems = new RecommendCItems(
                        BaseWrapper.bulkConvert(wrapper.data.content),
                        !wrapper.data.isLast, wrapper.data.totalSize);
                if (wrapper.data.termAndGradeInfo != null
                        && wrapper.data.groupMap != null) {
                    recommendCItems.textBookGradeTermAndBook = wrapper.data.termAndGradeInfo;
                    recommendCItems.textBookGradeTermAndBook.viewId2GroupIdMap = wrapper.data.groupMap;
                }
                int i = 0;
                for (RecommendCItem recommendCItem : recommendCItems.items) {
                    if (recommendCItem.itemType == 10) { // 教材
                        EducationBook educationBook = recommendCItem.getTextBookModule().educationBook;
                        if (educationBook != null) {
                            educationBook.index = i;
                            i += 1;
                        }
                    }
                    // Returns the first radio info in the reply and carries the original DirtyInfo
                    // forward, so the result can be refreshed the same way again. The textbook
                    // numbering above has then run only for items before it.
                    if (recommendCItem.getIpRadioInfo() != null) {
                        recommendCItem.getIpRadioInfo().setDirtyInfo(ipRadioInfo.getDirtyInfo());
                        return recommendCItem.getIpRadioInfo();
                    }
                }
                // A reply with no radio item ends handleWrapper with a RuntimeException instead of
                // returning null.
                throw new RuntimeException();
            }
        };
        return converter.convert();
    }

    @Override
    public List<AgePageView> getRecommendCourseChannels() throws Throwable {
        // Collections.emptyMap is immutable. The request has no parameters, and nothing may be put
        // into this map.
        Map<String, Object> params = Collections.emptyMap();
        ResponseConverter<List<AgePageView>, AgePageViewsWrapper> converter =
                new ResponseConverter<List<AgePageView>, AgePageViewsWrapper>(
                        httpClient.postSync(urlProvider.getRecommendCourseChannelsUrl(), params)) {
                    @Override
                    public List<AgePageView> handleWrapper(AgePageViewsWrapper wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public TingService.LoadControl getColumns(long ageGroupId, TingService.Callback<List<Column>> callback) {
        // Async POST for one age group. The callback gets the converted category list with no
        // paging information.
        Map<String, Object> params = new HashMap<>();
        params.put("ageGroupId", ageGroupId);
        addCommonParams(params);
        ApiCallback<List<Column>, ColumnsWrapper> apiCallback = new ApiCallback<List<Column>, ColumnsWrapper>(callback) {
            @Override
            public void handleWrapper(ColumnsWrapper wrapper, TingService.Callback<List<Column>> callback) {
                List<Column> columns = BaseWrapper.bulkConvert(wrapper.data.categoryList);
                callback.onSuccess(columns);
            }
        };
        return httpClient.postJsonAsync(urlProvider.getColumnsUrl(), params, apiCallback);
    }

    @Override
    public Columns getColumns(long type) throws Throwable {
        // Blocking GET. The type is sent alongside the common ids, and the V2 wrapper converts its
        // data into Columns.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        addCommonParams(params);
        ResponseConverter<Columns, ColumnsWrapperV2> converter =
                new ResponseConverter<Columns, ColumnsWrapperV2>(
                        httpClient.getSync(urlProvider.getColumnsV2Url(), params)) {
                    @Override
                    public Columns handleWrapper(ColumnsWrapperV2 wrapper) {
                        return wrapper.getData().convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public TingService.LoadControl getTracks(TimeRangeParams request, TingService.Callback<Tracks> callback) {
        // Shares queryTracks with getSampleTracks. The false flag selects the full track list URL.
        return queryTracks(request, callback, false);
    }

    @Override
    public TingService.LoadControl queryPepBookList(String folderId, TingService.Callback<PepOrderBooks> callback) {
        Map<String, Object> params = new HashMap<>();
        // The folder id goes out under the key bookId. The callback gets the wrapper's data
        // without conversion.
        params.put("bookId", folderId);
        ApiCallback<PepOrderBooks, PepOrderBooksWrapper> abstractCallback =
                new ApiCallback<PepOrderBooks, PepOrderBooksWrapper>(callback) {
                    @Override
                    public void handleWrapper(PepOrderBooksWrapper wrapper,
                                              TingService.Callback<PepOrderBooks> callback) {
                        callback.onSuccess(wrapper.data);
                    }
                };
        return httpClient.postJsonAsync(urlProvider.getPepBookListUrl(), params, abstractCallback);
    }

    @Override
    public String getCustomerRightsConfiguration() throws Throwable {
        // Returns the raw body text without unwrapping it and without checking the status code.
        // OkHttp's body().string() reads the whole body and closes it.
        return httpClient.getSync(urlProvider.getCustomerRightsConfigurationUrl(), null).body().string();
    }

    @Override
    public boolean uploadBabyGrade(TextBookGradeTermAndBook textBookGradeTermAndBook)
            throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // The grade and term of the argument must be non-null. Their ids and the view-to-group map
        // are sent along with the common ids.
        params.put("grade", textBookGradeTermAndBook.grade.getId());
        params.put("term", textBookGradeTermAndBook.term.getId());
        params.put("groupMap", textBookGradeTermAndBook.viewId2GroupIdMap);
        addCommonParams(params);
        ResponseConverter<Boolean, UploadBabyGradeWrapper> converter =
                new ResponseConverter<Boolean, UploadBabyGradeWrapper>(httpClient.postSync(urlProvider.getUploadBabyGradeUrl(), params)) {
                    @Override
                    public Boolean handleWrapper(UploadBabyGradeWrapper wrapper) {
                        // The result is the server's success flag, not whether the request was
                        // delivered.
                        return wrapper.data.success;
                    }
                };
        return converter.convert();
    }

    @Override
    public DalteNix getDalteNix(ResId resId) throws Throwable {
        // Defaults to the language choice that sends language 0 to the play info endpoints.
        return getDalteNix(resId, true);
    }

    @Override
    public List<AgePageView> getAgePageViewList(String tabId, BoboInfo boboInfo, String excludeChannels, int userGrade, String url)
            throws Throwable {
        // The capacity of 3 is only a starting size. The map grows as tabId, userGrade,
        // excludeChannels, bobo keys and common ids are added.
        final Map<String, Object> params = new HashMap<>(3);
        String defaultUrl = urlProvider.getAgePageViewListUrl();
        if (!TextUtils.isEmpty(tabId)) {
            params.put("tabId", tabId);
        }
        params.put("userGrade", userGrade);
        if (!TextUtils.isEmpty(excludeChannels)) {
            params.put("excludeChannels", excludeChannels);
        }
        // When boboInfo is present the bobo URL replaces the default, and boboSn is sent only when
        // hasBoBoBall is true.
        if (boboInfo != null) {
            defaultUrl = urlProvider.getBoboAgePageViewListUrl();
            params.put("hasBoBoBall", boboInfo.getHasBoBoBall());
            if (boboInfo.getHasBoBoBall()) {
                params.put("boboSn", boboInfo.getBoboSn());
            }
        }
        // A non-empty url argument wins over both built-in URLs. Passing null or "" falls back to
        // the bobo URL when boboInfo was given, and to the plain page view URL otherwise.
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        addCommonParams(params);
        // url was reassigned above, so it is not effectively final and cannot be captured by the
        // anonymous class. oriUrl is the final copy that getOriResponse uses.
        final String oriUrl = url;
        // A blocking call through the composite manager. Despite the method name post, makeRequest
        // builds a GET request, and getOriResponse is the plain httpClient GET for the same url
        // and params.
        Response response = CompositeConnectionManager.getInstance().post("首页", url, params,
                new ResponseHolder(new ISyncResponse() {
                    @Override
                    public Request makeRequest(String url, Map<String, Object> params) {
                        Request.Builder builder = RequestBuilders.buildGetRequest(url, params);
                        builder.addHeader("Cookie", httpClient.buildCookie());
                        builder.removeHeader("User-Agent").addHeader("User-Agent", httpClient.getUserAgent()); //注入UA
                        Request request = builder.build();
                        return request;
                    }

                    @Override
                    public ServiceHttpClient getOriClient() {
                        return httpClient;
                    }

                    @Override
                    public Response getOriResponse() {
                        return httpClient.getSync(oriUrl, params);
                    }
                }));
        ResponseConverter<List<AgePageView>, AgePageViewsWrapper> converter =
                new ResponseConverter<List<AgePageView>, AgePageViewsWrapper>(response) {
                    @Override
                    public List<AgePageView> handleWrapper(AgePageViewsWrapper wrapper) {
                        List<AgePageView> convert = wrapper.convert();
                        // Unsupported cards are stripped only from a non-empty result. A null or
                        // empty list is returned as it came.
                        if (convert != null && !convert.isEmpty()) {
                            filterPageCards(convert);
                        }

                        return convert;

                    }
                };
        return converter.convert();
    }

    /**
     * Removes, in place, every card whose type is not in the supported tab type list. With
     * supported types [1, 2] and a page whose cards have types [1, 5, 2], the page is left with
     * [1, 2]. The page lists must therefore be mutable.
     */
    public final void filterPageCards(List<AgePageView> pageViews) {
        List<Integer> integers = AgePageView.PageCard.Companion.getTAB_TYPE_LIST();
        // The map is used only as a set for constant-time containsKey checks. Key and value are
        // the same type.
        Map<Integer, Integer> typeMap = new HashMap<>(integers.size());
        for (Integer type: integers) {
            typeMap.put(type, type);
        }

        // 去掉不支持类型的卡片
        for (AgePageView view: pageViews) {
            List<AgePageView.PageCard> pageCards = view.getPages();
            // Pages with no cards are skipped, as there is nothing to filter.
            if (pageCards.size() <= 0) {
                continue;
            }
            // An Iterator is used so cards can be removed during the walk. Removing through the
            // list inside a for-each would throw ConcurrentModificationException.
            Iterator<AgePageView.PageCard> pageCardIterator = pageCards.iterator();
            while (pageCardIterator.hasNext()) {
                AgePageView.PageCard card = pageCardIterator.next();
                if (!typeMap.containsKey(card.getType())) {
                    pageCardIterator.remove();
                }
            }
        }
    }

    @Override
    public Quiz getQuiz(ResId resId) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // The quiz is looked up by the resource id alone, sent as testId.
        params.put("testId", resId.getId());
        ResponseConverter<Quiz, QuizWrapper> converter =
                new ResponseConverter<Quiz, QuizWrapper>(httpClient.postSync(urlProvider.getQuizUrl(),
                        params)) {
                    @Override
                    public Quiz handleWrapper(QuizWrapper wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public Quiz.Answers postAnswers(ResId resId, UserId userId, int rightCount, List<Quiz.Answers.Answer> answers)
            throws Throwable {
        // Ids come from the UserId and ResId given, not from addCommonParams. groupId is sent as
        // courseId, subGroupId as unitId and bindId as albumId.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId.getParentId());
        params.put("babyId", userId.getBabyId());
        params.put("testId", resId.getId());
        params.put("albumId", resId.getBindId());
        params.put("unitId", resId.getSubGroupId());
        // Answers are sent as one JSON string inside the form, not as a nested object.
        params.put("answer", ApiCallback.GSON.toJson(PostAnswersData.Companion.toPostAnswerData(answers)));
        params.put("courseId", resId.getGroupId());
        params.put("rightCount", rightCount);
        // questionCount is the number of answers given. rightCount is taken from the caller as it
        // is.
        params.put("questionCount", answers.size());
        ResponseConverter<Quiz.Answers, PostAnswersResultWrapper> converter =
                new ResponseConverter<Quiz.Answers, PostAnswersResultWrapper>(httpClient.postSync(
                        urlProvider.getPostAnswersUrl(), params)) {
                    @Override
                    public Quiz.Answers handleWrapper(PostAnswersResultWrapper wrapper) {
                        // The result is built from the caller's own answers and ids. Only the star
                        // count comes from the server.
                        return new Quiz.Answers(userId, resId, answers, wrapper.getData().getStars());
                    }
                };
        return converter.convert();
    }

    @Override
    public ExampleUnitItem getExampleItemInfo(ResId resId) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // Here the ResId's id is the item and its group id is the album.
        params.put("itemId", resId.getId());
        params.put("albumId", resId.getGroupId());
        ResponseConverter<ExampleUnitItem, ExampleUnitItemWrapper> converter =
                new ResponseConverter<ExampleUnitItem, ExampleUnitItemWrapper>(httpClient.postSync(
                        urlProvider.getExampleItemInfoUrl(), params)) {
                    @Override
                    public ExampleUnitItem handleWrapper(ExampleUnitItemWrapper wrapper) {
                        return wrapper.getData().getItemInfo().convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public ExampleSubject getExampleSubjectInfo(ResId resId) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // Here the ResId's own id is the album id.
        params.put("albumId", resId.getId());
        ResponseConverter<ExampleSubject, ExampleSubjectWrapper> converter =
                new ResponseConverter<ExampleSubject, ExampleSubjectWrapper>(httpClient.postSync(
                        urlProvider.getExampleSubjectInfoUrl(), params)) {
                    @Override
                    public ExampleSubject handleWrapper(ExampleSubjectWrapper wrapper) throws Throwable {
                        // The subject is given a share URL, a mini program path and a rich info
                        // URL before it is returned. The share pieces depend on the ResId's type,
                        // and types other than those handled in getShareUrl and
                        // getMiniProgramSharePath get null.
                        ExampleSubject exampleSubject = wrapper.getData().getSubject();
                        String shareUrl = getShareUrl(resId);
                        String shareMiniProgramPath = getMiniProgramSharePath(resId);
                        exampleSubject.setShareUrl(shareUrl);
                        exampleSubject.setShareMiniProgramPath(shareMiniProgramPath);
                        exampleSubject.setRichInfo(urlProvider.getExampleSubjectRichInfoUrl(resId.getId()));
                        return wrapper.getData().getSubject();
                    }
                };
        return converter.convert();
    }

    @Override
    public ExampleUploadResult postExampleItemInfo(ExampleUploadUnitItem exampleItem) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // Common ids go in first, so none of the keys below can be overwritten by them.
        addCommonParams(params);
        params.put("albumId", exampleItem.getAlbumId());
        params.put("subjectId", exampleItem.getSubjectId());
        params.put("unitId", exampleItem.getUnitId());
        params.put("instructionId", exampleItem.getInstructionId());
        params.put("type", exampleItem.getType());
        params.put("finishStatus", exampleItem.getFinishStatus());
        // itemId, answer and readRecord are sent only when non-null. Missing values leave the key
        // out rather than sending null.
        if (exampleItem.getItemId() != null) {
            params.put("itemId", exampleItem.getItemId());
        }
        if (exampleItem.getAnswer() != null) {
            params.put("answer", exampleItem.getAnswer());
        }
        if (exampleItem.getReadRecord() != null) {
            params.put("readRecord", exampleItem.getReadRecord());
        }
        ResponseConverter<ExampleUploadResult, ExamplePostWrapper> converter = new ResponseConverter<ExampleUploadResult, ExamplePostWrapper>(httpClient.postSync(urlProvider.getPostExampleItemInfoUrl(),
                params)) {
            @Override
            public ExampleUploadResult handleWrapper(ExamplePostWrapper wrapper)
                    throws Throwable {
                return wrapper.getData();
            }
        };
        return converter.convert();
    }

    @Override
    public byte[] getResourceData(String url) throws Throwable {
        // The url is complete as given. Only the common ids are added to it.
        Map<String, Object> params = new HashMap<>();
        addCommonParams(params);
        Response response = httpClient.getSync(url, params);
        // Any non-2xx status closes the response and throws ServerError, so callers get raw bytes
        // only from a successful reply.
        if (!response.isSuccessful()) {
            response.close();
            throw new ServerError();
        }
        // The whole body is read into memory before the response is closed.
        byte[] raw = response.body().bytes();
        response.close();
        return raw;
    }

    @Override
    public NewerRecommendAlbumInfo getNewerRecommendAlbumInfo() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // Always asks for the account manager's default age group, not the selected child's.
        params.put("ageGroupId", accountManager.getDefaultAgeGroup().id);
        ResponseConverter<NewerRecommendAlbumInfo, NewerRecommendAlbumInfoWrapper> converter =
                new ResponseConverter<NewerRecommendAlbumInfo, NewerRecommendAlbumInfoWrapper>(httpClient.getSync(
                        urlProvider.getNewerRecommendAlbumInfoUrl(), params)) {
                    @Override
                    public NewerRecommendAlbumInfo handleWrapper(NewerRecommendAlbumInfoWrapper wrapper) throws Throwable {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public List<OpenScreenPlan> getOpenScreenPlans() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // The fixed identifiers here match getStartupPopupPlans, which calls the same URL. Only
        // resourceType differs: this method sends 10, the other sends the caller's value.
        params.put("appCode", 6);
        params.put("mobileType", 1);
        params.put("platformType", 1);
        params.put("businessType", 3);
        params.put("resourceType", 10);
        addCommonParams(params);
        ResponseConverter<List<OpenScreenPlan>, OpenScreenPlansWrapper> converter =
                new ResponseConverter<List<OpenScreenPlan>, OpenScreenPlansWrapper>(
                        httpClient.postSync(urlProvider.getStartupPlansUrl(), params)) {
                    @Override
                    public List<OpenScreenPlan> handleWrapper(OpenScreenPlansWrapper wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public List<StartupPopup> getStartupPopupPlans(int resourceType) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", 6);
        params.put("mobileType", 1);
        params.put("platformType", 1);
        params.put("businessType", 3);
        params.put("resourceType", resourceType);
        addCommonParams(params);
        ResponseConverter<List<StartupPopup>, StartupPopupPlansWrapper> converter =
                new ResponseConverter<List<StartupPopup>, StartupPopupPlansWrapper>(
                        httpClient.postSync(urlProvider.getStartupPlansUrl(), params)) {
                    @Override
                    public List<StartupPopup> handleWrapper(StartupPopupPlansWrapper wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public VipRetentionData getVipRetentionData() throws Throwable {
        // Blocking GET with no parameters.
        ResponseConverter<VipRetentionData, VipRetentionWrapper> converter =
                new ResponseConverter<VipRetentionData, VipRetentionWrapper>(
                        httpClient.getSync(urlProvider.getVipRetentionUrl(), null)) {
                    @Override
                    public VipRetentionData handleWrapper(VipRetentionWrapper wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public PlayInfo getPlayInfoSyn(ResId resId) throws Throwable {
        // The trackId key is filled from the ResId's group id, and no albumId is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("trackId", resId.getGroupId());
        params.put("action", 1);
        params.put("trackQualityLevel", configService.getQuality());
        // The ticket is an empty string when risk ticket checks are off. The request carries it
        // through postSyncWithToken either way.
        String token = getPlayTicket("xxm_play");
        ResponseConverter<PlayInfo, PlayInfoDataWrapper> converter =
                new ResponseConverter<PlayInfo, PlayInfoDataWrapper>(httpClient.postSyncWithToken(urlProvider.getPlayInfoUrl(), params, token)) {

                    @Override
                    public PlayInfo handleWrapper(PlayInfoDataWrapper wrapper) {
                        // Parsed with the free-path parser, so the result is marked authorized and
                        // not a sample whenever data is present.
                        return parsePlayInfoData(wrapper, false);
                    }
                };
        return converter.convert();
    }

    @Override
    public List<OperationAction> getOperationActions() throws Throwable {
        Map<String, Object> params = new HashMap<>(1);
        // Logged-in users send their selected child's age group. Otherwise the default child's age
        // group is used, and that child must exist.
        if (accountManager.isLoggedIn()) {
            params.put("ageGroup", accountManager.getSelectedChild().getAgeGroup().id);
        } else {
            params.put("ageGroup", accountManager.getDefaultChild().getAgeGroup().id);
        }
        ResponseConverter<List<OperationAction>, OperationActionsWrapper> converter =
                new ResponseConverter<List<OperationAction>, OperationActionsWrapper>(httpClient.getSync(urlProvider.getOperationActionsUrl(), params)) {

                    @Override
                    public List<OperationAction> handleWrapper(OperationActionsWrapper wrapper) {
                        List<OperationAction> result = wrapper.convert();
                        return result;
                    }
                };
        return converter.convert();
    }

    @Override
    public TingService.LoadControl getTagAlbumList(SegmentInfo albumRequest, TingService.Callback<AlbumPackageItems> callback) {
        // The SegmentInfo fields are reused: endTime is sent as tagId, and the caller's name
        // becomes the result title.
        final String title = albumRequest.name;
        Map<String, Object> params = new HashMap<>();
        params.put("tagId", albumRequest.endTime);
        params.put("pageNum", albumRequest.pageIndex);
        params.put("pageSize", albumRequest.pageSize);
        addCommonParams(params);

        ApiCallback<AlbumPackageItems, NewAlbumPackageWrapper> apiCallback =
                new ApiCallback<AlbumPackageItems, NewAlbumPackageWrapper>(callback) {
                    @Override
                    public void handleWrapper(NewAlbumPackageWrapper wrapper, TingService.Callback callback) {
                        List list = BaseWrapper.bulkConvert(wrapper.data.albums);
                        boolean hasNext = !wrapper.data.isLast;
                        // The total count is not read from the reply and is passed as 0.
                        callback.onSuccess(new AlbumPackageItems(list, title, hasNext, 0L));
                    }
                };

        return httpClient.postJsonAsync(urlProvider.getTagAlbumListUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl getAlbumPackage(SegmentInfo albumRequest,
                                                   TingService.Callback<AlbumPackageItems> callback) {
        final String title = albumRequest.name;
        Map<String, Object> params = new HashMap<>();
        // An empty or null title is sent as an empty string. Otherwise it is URL-encoded with the
        // platform default charset before being placed in the params.
        params.put("title", TextUtils.isEmpty(title) ? "" : URLEncoder.encode(title));
        // startTime is sent as contentType and count as contentsId.
        params.put("contentType", albumRequest.startTime);
        params.put("contentsId", albumRequest.count);
        params.put("pageNum", albumRequest.pageIndex);
        params.put("pageSize", albumRequest.pageSize);
        addCommonParams(params);

        ApiCallback<AlbumPackageItems, NewAlbumPackageWrapper> apiCallback =
                new ApiCallback<AlbumPackageItems, NewAlbumPackageWrapper>(callback) {
                    @Override
                    public void handleWrapper(NewAlbumPackageWrapper wrapper, TingService.Callback callback) {
                        // Unlike getTagAlbumList, the title comes from the server's meaningTitle,
                        // and hasMore is taken from the last flag.
                        List list = BaseWrapper.bulkConvert(wrapper.data.albumVoList);
                        callback.onSuccess(
                                new AlbumPackageItems(list, wrapper.data.meaningTitle,
                                        !wrapper.data.last, 0L));
                    }
                };
        // Sent as a GET, unlike the tag album list, which is a JSON POST.
        return httpClient.getAsync(urlProvider.getAlbumPackageUrl(), params, apiCallback);
    }

    @Override
    public List<UserCourse> getUserCourseSummary(UserId userId) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        addCommonParams(params);
        Child child = accountManager.getSelectedChild();
        // Without a selected child no request is made and an empty list is returned. Otherwise it
        // fetches page 1 of 20 for that child's age group.
        if (child != null) {
            params.put("ageGroup", child.getAgeGroup().id);
            params.put("currentPage", 1);
            params.put("pageSize", 20);
            ResponseConverter<List<UserCourse>, CoursesWrapper> converter =
                    new ResponseConverter<List<UserCourse>, CoursesWrapper>(httpClient.postSync(urlProvider.getCoursesUrl(), params)) {
                        @Override
                        public List<UserCourse> handleWrapper(CoursesWrapper wrapper) {
                            // Only the baby history list of the reply is used.
                            return BaseWrapper.bulkConvert(wrapper.getData().getBabyHistoryList());
                        }
                    };
            return converter.convert();
        }

        return new ArrayList<>();
    }

    @Override
    public PagingData<UserCourse> getUserCourses(UserId userId, PagingRequest paging, boolean isEnded)
            throws Throwable {
        Map<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put("pageNo", paging.getCurPage());
        params.put("pageSize", paging.getPageSize());
        // isEnded true sends courseFinishType 0, and false sends 1.
        params.put("courseFinishType", isEnded ? 0 : 1);
        ResponseConverter<PagingData<UserCourse>, UserCoursesWrapper> converter =
                new ResponseConverter<PagingData<UserCourse>, UserCoursesWrapper>(httpClient.postSync(urlProvider.getUserCoursesUrl(), params)) {
                    @Override
                    public PagingData<UserCourse> handleWrapper(UserCoursesWrapper wrapper) {
                        return wrapper.getData().convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public void postCourseMediaRecord(CourseMediaRecord record) {
        UserId userId = record.getUserId();
        ResId resId = record.getResId();
        // Returns silently when logged out or when the record has no user. Nothing is sent and no
        // error is raised.
        if (!accountManager.isLoggedIn() || userId == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId.getParentId());
        params.put("babyId", userId.getBabyId());
        params.put("recordId", resId.getId());
        params.put("courseId", resId.getGroupId());
        params.put("unitId", resId.getSubGroupId());
        params.put("albumId", resId.getBindId());
        params.put("playTime", record.getPosition());
        params.put("finishStatus", record.isComplete() ? 1 : 0);
        // Runs after uid and babyId were set from the record, so the account's id and selected
        // child's id replace them whenever those exist.
        addCommonParams(params);

        // The callback is null and handleWrapper does nothing. The post is fire-and-forget and its
        // LoadControl is not kept.
        ApiCallback<Void, Void> apiCallback = new ApiCallback<Void, Void>(null) {
            @Override
            public void handleWrapper(Void wrapper, TingService.Callback<Void> callback) {

            }
        };
        httpClient.postJsonAsync(urlProvider.getPostCourseMediaRecordUrl(), params, apiCallback);
    }

    @Override
    public String getShareUrl(ResId resId) {
        int resType = resId.getResType();
        switch (resType) {
            case 1:
                return urlProvider.getAlbumShareUrl(resId);
            case 5:
                return urlProvider.getExampleShareUrl(resId);
            case 7: {
                // For type 7 the record share page gets the common ids plus albumId from the group
                // id and trackId from the id, appended as a query string.
                String url = urlProvider.getRecordShareUrl();
                Map<String, Object> params = new HashMap<>();
                addCommonParams(params);
                params.put("albumId", resId.getGroupId());
                params.put("trackId", resId.getId());
                return RequestBuilders.buildUrlWithQuery(url, params);
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public String getReadStatPosterUrl() {
        return urlProvider.getReadStatPosterUrl();
    }

    @Override
    public String getRecordReportPageUrl(long ugcId, long originRecordId) {
        return urlProvider.getRecordReportPageUrl(ugcId, originRecordId);
    }

    @Override
    public String getRecordRichInfo(long recordId) {
        return urlProvider.getRecordRichInfo(recordId);
    }

    @Override
    public ShareCommand getShareBackFlow(String commandId) throws Throwable {
        // The command id is sent as command. ShareCommand serves as its own wrapper, so
        // handleWrapper returns it unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("command", commandId);
        ResponseConverter<ShareCommand, ShareCommand> converter =
                new ResponseConverter<ShareCommand, ShareCommand>(httpClient.getSync(
                        urlProvider.getShareBackFlowUrl(), params)) {
                    @Override
                    public ShareCommand handleWrapper(ShareCommand wrapper) {
                        return wrapper;
                    }
                };
        return converter.convert();
    }

    @Override
    public String getMiniProgramSharePath(ResId resId) {
        // Only types 1 and 5 have a mini program path. Every other type returns null.
        int resType = resId.getResType();
        switch (resType) {
            case 1:
                return urlProvider.getAlbumMiniProgramSharePath(resId);
            case 5:
                return urlProvider.getExampleMiniProgramSharePath(resId);
            default:
                break;
        }
        return null;
    }

    /**
     * Blocking call that assembles a DalteNix. It fetches the album detail first, which is also
     * blocking. It then waits for the asynchronous getPlayInfo result without a time limit. Throws
     * ResNotOnSaleException when the album is sold out, when the record is not in the album, or
     * when the play info says out of sales.
     */
    @Override
    public DalteNix getDalteNix(ResId resId, boolean isZh) throws Throwable {
        // A single-slot array lets the anonymous callback hand back either the DalteNix or a
        // Throwable. The latch of one releases after the first countDown.
        Object[] objects = new Object[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The album detail is fetched with a type 1 ResId built from the record's group id. The
        // same id is reported in the exception if the album is sold out.
        DalteNixDetail dalteNixDetail = (DalteNixDetail) getDalteNixDetail(
                new ResId(1, resId.getGroupId()));
        if (dalteNixDetail.isSoldOut()) {
            throw new ResNotOnSaleException(new ResId(1, resId.getGroupId()));
        }
        // The record must be in the album's record list. A record id not found there is reported
        // as not on sale, using the caller's own ResId.
        DalteNixDetail.Record record = findDalteNixRecord(dalteNixDetail, resId);
        if (record == null) {
            throw new ResNotOnSaleException(resId);
        }
        // The record's VIP type becomes the track type, and isZh decides the language sent to the
        // play info endpoint.
        Track requestTrack = Track.createBuilder()
                .setId(resId.getId())
                .setAlbumId(resId.getGroupId())
                .setType(record.getVipType())
                .setZh(isZh)
                .build();
        getPlayInfo(requestTrack, new TingService.SimpleCallback<PlayInfo>() {
            @Override
            public void onSuccess(PlayInfo playInfo) {
                // An out-of-sales reply goes through onError, so the latch is still released and
                // the exception is rethrown below.
                if (playInfo.isOutOfSales()) {
                    onError(new ResNotOnSaleException(resId));
                } else {
                    // Long.MAX_VALUE means no display limit and is used for free content,
                    // authorized records and anything that is not a trial.
                    long displayEnd = Long.MAX_VALUE;
                    DalteNixDetail.Record dalteNixRecord = dalteNixDetail.getRecord(resId.getId());
                    // The per-record check reads the record by id again. findDalteNixRecord has
                    // already shown it exists.
                    if (!dalteNixDetail.isFreeContent() && dalteNixRecord.isTryOut() && dalteNixRecord.getFreeType() == 2 && !dalteNixRecord.isAuthorized()) {
                        try {
                            // For a trial record, the limit is the end display time of the last
                            // free screen. With freePages 3 that is screens.get(2). With freePages
                            // 0, index -1 throws, and the catch falls back to no limit.
                            displayEnd = ((Screen) ApiCallback.GSON.fromJson(playInfo.dalteNixData, StageData.class).getScreens().get(playInfo.freePages - 1)).getDisplayTime().getEnd();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            displayEnd = Long.MAX_VALUE;
                        }
                    }

                    // The cover comes from the album's record entry, while title, data and
                    // language flags come from the play info.
                    objects[0] = new DalteNix(resId,
                            playInfo.title, playInfo.dalteNixData,
                            dalteNixDetail.getRecord(resId.getId()).getCoverPath(),
                            playInfo.dataSource, dalteNixDetail,
                            playInfo.freePages, requestTrack.id, playInfo.duration,
                            displayEnd, playInfo.isMultiLanguageSupport,
                            playInfo.isZh, dalteNixDetail.getInAlbumBlackList());
                }
                // Counted down after either outcome of onSuccess, so the waiting thread wakes up
                // even when onError was called from inside it.
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable t) {
                objects[0] = t;
                countDownLatch.countDown();
            }
        });
        countDownLatch.await();
        // An error stored by the callback is rethrown here on the calling thread. Otherwise the
        // slot holds the DalteNix.
        if (objects[0] instanceof Throwable) {
            throw (Throwable) objects[0];
        }
        return (DalteNix) objects[0];
    }

    /**
     * Declared to return Content but builds a DalteNixDetail, which getDalteNix casts back. The
     * ResId's id is sent as the album id.
     */
    public final Content getDalteNixDetail(ResId resId) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", resId.getId());
        addCommonParams(params);

        ResponseConverter<DalteNixDetail, DalteNixDetailWrapper> converter = new ResponseConverter<DalteNixDetail, DalteNixDetailWrapper>(httpClient.postSync(urlProvider.getDalteNixDetailUrl(),
                params)) {
            @Override
            public DalteNixDetail handleWrapper(DalteNixDetailWrapper wrapper) {
                String richIntro = urlProvider.getDalteNixRichIntroUrl(wrapper.data.getAlbumId());
                // Sharing uses a ResId with the caller's type, a zero first id and the album id as
                // group id. getShareUrl and getMiniProgramSharePath then choose their branch by
                // that type.
                ResId dalteNixId = new ResId(resId.getResType(), 0L, resId.getId());
                String shareUrl = getShareUrl(dalteNixId);
                String sharePath = getMiniProgramSharePath(dalteNixId);
                wrapper.data.setShareUrl(shareUrl);
                wrapper.data.setShareMiniProgramPath(sharePath);
                wrapper.data.setRichIntro(richIntro);
                return wrapper.data.convert();
            }
        };
        return converter.convert();
    }

    /**
     * Linear search matching the ResId's id against each record's recordId. It returns the first
     * match, or null when there is none.
     */
    public final DalteNixDetail.Record findDalteNixRecord(DalteNixDetail dalteNix,
                                                                ResId requestBookId) {
        for (DalteNixDetail.Record record : dalteNix.getRecordList()) {
            if (requestBookId.getId() == record.getRecordId()) {
                return record;
            }
        }
        return null;
    }

    @Override
    public TingService.LoadControl getPlayInfo(Track requestTrack, TingService.Callback<PlayInfo> callback) {
        // Wraps the track id and album id in a ResId of the fixed type used by both play info
        // paths.
        ResId resId = new ResId(100000, requestTrack.id,
                requestTrack.albumId);
        // Only free audio goes to the free endpoint. A track marked as video, or asked to use
        // video, always goes to the paid endpoint, and needSign is false here.
        if (requestTrack.isFree() && !requestTrack.isVideo && !requestTrack.useVideo) {
            return requestFreePlayInfo(resId, false, requestTrack.isZh, false, callback);
        }
        return requestPaidPlayInfo(resId, requestTrack.useVideo, requestTrack.isZh, false, callback);
    }

    @Override
    public TingService.LoadControl getPlayInfoWithSign(Track requestTrack, TingService.Callback<PlayInfo> callback) {
        // Same routing as getPlayInfo, but needSign true. The signature check can only happen on a
        // successful paid reply, because the free path does not check it directly.
        ResId resId = new ResId(100000, requestTrack.id,
                requestTrack.albumId);
        if (requestTrack.isFree() && !requestTrack.isVideo && !requestTrack.useVideo) {//免费并且不是视频，才走免费的播放请求
            return requestFreePlayInfo(resId, false, requestTrack.isZh, true, callback);
        }
        return requestPaidPlayInfo(resId, requestTrack.useVideo, requestTrack.isZh, true, callback);
    }

    @Override
    public TingService.LoadControl getDownloadInfo(Track requestTrack, TingService.Callback<PlayInfo> callback) {
        // Download info is the signed play info, so downloads take the same free or paid route.
        return getPlayInfoWithSign(requestTrack, callback);
    }

    @Override
    public ExampleSubjectCampSignInfo queryStudyProgress(long courseId) throws Throwable {
        // The course id is part of the URL, so the GET is sent with no parameters.
        String api = urlProvider.getStudyProgressUrl(courseId);
        ResponseConverter<ExampleSubjectCampSignInfo, ExampleSubjectCampSignInfoWrapper> converter =
                new ResponseConverter<ExampleSubjectCampSignInfo, ExampleSubjectCampSignInfoWrapper>(httpClient.getSync(api, null)) {
                    @Override
                    public ExampleSubjectCampSignInfo handleWrapper(ExampleSubjectCampSignInfoWrapper wrapper) {
                        return wrapper.getData();
                    }

                };
        return converter.convert();
    }

    @Override
    public PagingData<Track> getTracks(ResId pbResId, PagingRequest paging) throws Throwable {
        // The ResId's id is sent as albumId and its bindId as albumUid. Sorting is ascending in
        // chapter mode.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", pbResId.getId());
        params.put("albumUid", pbResId.getBindId());
        params.put("pageSize", paging.getPageSize());
        params.put("currentPage", paging.getCurPage());
        params.put("asc", true);
        params.put("isChapterMode", true);
        addCommonParams(params);
        final ResponseConverter<PagingData<Track>, TracksWrapperV2> converter;
        final Response response;
        // A subGroupId of 0 uses the album track list URL. Any other value uses the sub-group URL
        // with the same parameters.
        if (pbResId.getSubGroupId() == 0) {
            response = httpClient.postSync(urlProvider.getTracksUrl(), params);
        } else {
            response = httpClient.postSync(urlProvider.getSubGroupTracksUrl(), params);
        }
        converter = new ResponseConverter<PagingData<Track>, TracksWrapperV2>(response) {
            @Override
            public PagingData<Track> handleWrapper(TracksWrapperV2 wrapper) {
                return wrapper.getData().convert();
            }
        };
        return converter.convert();
    }

    @Override
    public SignManual signExampleCamp(long albumId, long unitId) throws Throwable {
        String api = urlProvider.getSignExampleCampUrl();
        Map<String, Object> params = new HashMap<>(4);
        params.put("signFrom", 0);
        params.put("albumId", albumId);
        params.put("unitId", unitId);
        // A logged-out user signs with user id 0. Album 12 and unit 3 then hash "12_3_0_" followed
        // by the suffix.
        long userId = 0;
        if (accountManager.getAccount() != null) {
            userId = accountManager.getAccount().getId();
        }
        String source = albumId + "_"
                + unitId + "_"
                + userId + "_"
                + "SIGN_SALT_PLACEHOLDER";
        params.put("signature", SignatureHasher.hash(source).toUpperCase());
        ResponseConverter<SignManual, SignManualWrapper> converter =
                new ResponseConverter<SignManual, SignManualWrapper>(httpClient.postSync(api, params)) {
                    @Override
                    public SignManual handleWrapper(SignManualWrapper wrapper) {
                        return wrapper.getData().convert();
                    }

                };
        return converter.convert();
    }

    @Override
    public boolean startExampleCamp(long activityId) throws Throwable {
        String api = urlProvider.getStartExampleCampUrl();
        Map<String, Object> params = new HashMap<>(3);
        addCommonParams(params);
        params.put("activityId", activityId);
        ResponseConverter<Boolean, VoidWrapper> converter = new ResponseConverter<Boolean, VoidWrapper>(httpClient.postSync(api, params)) {
            @Override
            public Boolean handleWrapper(VoidWrapper wrapper) {
                // Returns true whenever the converter reaches handleWrapper. Any other outcome is
                // decided by the converter before this point.
                return true;
            }
        };
        return converter.convert();
    }

    @Override
    public Quiz.Answers getAnswers(ResId resId, UserId userId) throws Throwable {
        // Ids come from the arguments, with groupId as courseId and subGroupId as unitId. No
        // common parameters are added.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId.getParentId());
        params.put("babyId", userId.getBabyId());
        params.put("testId", resId.getId());
        params.put("courseId", resId.getGroupId());
        params.put("unitId", resId.getSubGroupId());
        ResponseConverter<Quiz.Answers, AnswersWrapper> converter = new ResponseConverter<Quiz.Answers, AnswersWrapper>(httpClient.postSync(urlProvider.getAnswersUrl(),
                params)) {
            @Override
            public Quiz.Answers handleWrapper(AnswersWrapper wrapper) {
                List<Quiz.Answers.Answer> answerList = new ArrayList<>();
                // A reply with no data or no answers gives an Answers object with a null list and
                // zero stars, not an error.
                if (wrapper.getData() == null
                        || wrapper.getData().getAnswers() == null) {
                    return new Quiz.Answers(userId, resId, null, 0);
                }
                // Each server item becomes an Answer of its sort index and chosen option, in the
                // order the server returned them.
                for (AnswersWrapper.Item item : wrapper.getData().getAnswers()) {
                    answerList.add(new Quiz.Answers.Answer(item.getSortIndex(), item.getChoose()));
                }
                return new Quiz.Answers(userId, resId, answerList, wrapper.getData().getStars());
            }
        };
        return converter.convert();

    }

    @Override
    public PagingData<TagAlbum> queryAlbumsByTag(String tagIds, String albumTypes, String sortType, PagingRequest paging) throws Throwable {
        Map<String, Object> map = new HashMap<>();
        // Tag and album type filters are sent only when non-empty. The sort type and paging are
        // sent every time.
        if (!TextUtils.isEmpty(tagIds)) {
            map.put("metadatas", tagIds);
        }
        if (!TextUtils.isEmpty(albumTypes)) {
            map.put("metadataAlbumType", albumTypes);
        }
        map.put("sort", sortType);
        map.put("pageSize", paging.getPageSize());
        map.put("currentPage", paging.getCurPage());
        ResponseConverter<PagingData<TagAlbum>, TagAlbumPageWrapper> converter =
                new ResponseConverter<PagingData<TagAlbum>, TagAlbumPageWrapper>(httpClient.getSync(urlProvider.getAlbumsByTagUrl(), map)) {
                    @Override
                    public PagingData<TagAlbum> handleWrapper(TagAlbumPageWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public TagDetail queryMetaData() throws Throwable {
        // Common ids are the only parameters of this GET.
        Map<String, Object> map = new HashMap<>(2);
        addCommonParams(map);
        ResponseConverter<TagDetail, TagDetailWrapper> converter =
                new ResponseConverter<TagDetail, TagDetailWrapper>(httpClient.getSync(urlProvider.getMetaDataUrl(), map)) {
                    @Override
                    public TagDetail handleWrapper(TagDetailWrapper wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();

    }

    @Override
    public void addAlbumDetailMonitor(AlbumDetailMonitor detailMonitor) {
        // A null monitor is ignored. The lock on this instance keeps add and remove from running
        // at the same time.
        if (null == detailMonitor) return;
        synchronized (this) {
            this.albumDetailMonitors.add(detailMonitor);
        }
    }

    @Override
    public void removeAlbumDetailMonitor(AlbumDetailMonitor detailMonitor) {
        if (null == detailMonitor) return;
        synchronized (this) {
            this.albumDetailMonitors.remove(detailMonitor);
        }
    }

    @Override
    public TingService.LoadControl getSampleTracks(TimeRangeParams request, TingService.Callback<Tracks> callback) {
        // Same request as getTracks, but against the sample track URL.
        return queryTracks(request, callback, true);
    }

    /**
     * Shared by getTracks and getSampleTracks. startTime is sent as albumId, endTime as albumUid
     * and flag as asc.
     */
    public TingService.LoadControl queryTracks(TimeRangeParams request, TingService.Callback<Tracks> callback,
                                               boolean isSample) {
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", request.startTime);
        params.put("pageSize", request.pageSize);
        // An offset of 0 pages by currentPage. A non-zero offset is sent as recordId instead, and
        // no page number is sent.
        if (request.offset == 0) {
            params.put("currentPage", request.pageIndex);
        } else {
            params.put("recordId", request.offset);
        }
        params.put("albumUid", request.endTime);
        params.put("asc", request.flag);
        params.put("isChapterMode", true);
        addCommonParams(params);
        String url = isSample ? urlProvider.getSampleTracksUrl() : urlProvider.getTracksUrl();
        ApiCallback<Tracks, TracksWrapper> apiCallback =
                new ApiCallback<Tracks, TracksWrapper>(callback) {
                    @Override
                    public void handleWrapper(TracksWrapper wrapper, TingService.Callback<Tracks> callback) {
                        // The page numbers and total in the result come from the reply, not from
                        // the request.
                        callback.onSuccess(new Tracks(
                                BaseWrapper.bulkConvert(wrapper.data.trackRecordList),
                                wrapper.data.currentPage, wrapper.data.pageSize,
                                wrapper.data.totalSize));
                    }
                };
        return httpClient.postJsonAsync(url, params,
                apiCallback);
    }

    @Override
    public TingService.LoadControl getReadings(PlaybackParams2 request, TingService.Callback<FollowTracks> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", request.pageIndex);
        params.put("pageSize", request.pageSize);
        params.put("setType", request.rate);
        params.put("setId", request.startTime);
        params.put("asc", request.enabled);
        addCommonParams(params);
        ApiCallback<FollowTracks, ReadingsWrapper> apiCallback =
                new ApiCallback<FollowTracks, ReadingsWrapper>(callback) {
                    @Override
                    public void handleWrapper(ReadingsWrapper wrapper, TingService.Callback<FollowTracks> callback) {
                        callback.onSuccess(new FollowTracks(
                                BaseWrapper.bulkConvert(wrapper.data.readRecordVOList),
                                wrapper.data.currentPage,
                                wrapper.data.pageSize,
                                wrapper.data.totalSize));
                    }
                };
        return httpClient.getAsync(urlProvider.getReadingsUrl(), params, apiCallback);
    }

    /**
     * Asks the free play info endpoint, and falls back to the paid one when that gives nothing
     * playable. Both callers in this class pass false for isUseVideo.
     */
    public final TingService.LoadControl requestFreePlayInfo(ResId resId, boolean isUseVideo, boolean isZh, boolean needSign,
                                                             TingService.Callback<PlayInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("trackId", resId.getId());
        params.put("albumId", resId.getGroupId());
        params.put("action", 1);
        params.put("trackQualityLevel", configService.getQuality());
        if (isUseVideo) {
            params.put("isVideo", 1);
        }
        params.put("language", isZh ? 0 : 1); // !isZh --> 1
        addCommonParams(params);
        // Ticket for the free play API name. It is empty when risk ticket checks are off.
        String token = getPlayTicket("xxm_play");
        ApiCallback<PlayInfo, PlayInfoDataWrapper> apiCallback =
                new ApiCallback<PlayInfo, PlayInfoDataWrapper>(callback) {
                    @Override
                    public void handleWrapper(PlayInfoDataWrapper wrapper,
                                              TingService.Callback<PlayInfo> callback) {
                        PlayInfo playInfo = parsePlayInfoData(wrapper, isUseVideo);
                        // A missing data block or an empty play path makes it retry through
                        // requestPaidPlayInfo with the same arguments and callback. The caller
                        // then gets the paid result or error, but the LoadControl returned earlier
                        // belongs to the free request.
                        if (playInfo == null || TextUtils.isEmpty(playInfo.dataSource)) {
                            requestPaidPlayInfo(resId, isUseVideo, isZh, needSign, callback);
                        } else {
                            callback.onSuccess(playInfo);
                        }
                    }
                };
        // Sent as a form POST carrying the ticket.
        return httpClient.postFormAsyncWithToken(urlProvider.getPlayInfoUrl(), params, token, apiCallback);
    }

    /**
     * Returns null when the reply has no data, which requestFreePlayInfo treats as a reason to try
     * the paid path.
     */
    public final PlayInfo parsePlayInfoData(PlayInfoDataWrapper wrapper, boolean isUseVideo) {
        PlayInfoWrapper data = wrapper.data;
        if (data == null) {
            return null;
        }

        // Parsing with Gson and writing the result back out turns the content into a compact JSON
        // string before it is stored.
        String dalteNixData = new JsonParser().parse(data.dalteNixContent).toString();

        // The free path marks the result as authorized and not a sample whatever the reply says.
        // Multi-language support needs more than one supported language, and currentLanguage 0
        // counts as Chinese.
        return PlayInfo.createBuilder()
                .setDataSource(data.playPath)
                .setIsAuthorized(true)
                .setPrePatch(data.prePasterPlayPath)
                .setPostPatch(data.suffPasterPlayPath)
                .setStatus(data.status)
                .setDuration(data.duration)
                .setIsSample(false)
                .setHasRichIntro(data.hasRichIntro)
                .setRichIntroUrl(data.richIntroUrl)
                .setTitle(data.title)
                .setTrackId(data.trackId)
                .setTrackUid(data.trackUid)
                .setDownloadSize(data.downloadSize)
                .setSubscribe(data.isSubscribe)
                .setMultiLanguageSupport(data.languageSupport != null && data.languageSupport.length > 1)
                .setZh(data.currentLanguage == 0)
                .setAudioTransCodeStatus(data.audioTranscodeStatus)
                .setCoverPath(data.coverPath)
                .setFreePages(data.freePages)
                .setDalteNixData(dalteNixData)
                .setRecordType(data.recordType)
                .setWhetherHasKnowledge(data.whetherHasKnowlegde)
                .setBgImgForPhone(data.bgImgForPhone)
                .setBgImgForPad(data.bgImgForPad)
                .setPersonalizedAudioStickers(data.personalizedAudioStickers)
                .setAiTrackList(data.aiTrackList)
                .setIsVideo(data.isVideo)
                .setIsLearnPracticeAvailable(data.isLearnPracticeAvailable)
                .setAlbumIsInTellStoryWhiteList(data.albumIsInTellStoryWhiteList)
                .build();
    }

    /**
     * Paid play info through a GET whose URL carries the track id and the current time. The result
     * is either a PlayInfo, a PermissionDenied that may carry one, a risk ticket error, or a
     * generic error.
     */
    public final TingService.LoadControl requestPaidPlayInfo(ResId resId, boolean isUseVideo, boolean isZh, boolean needSign,
                                                             TingService.Callback<PlayInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("device", "android");
        params.put("albumId", resId.getGroupId());
        params.put("action", 1);
        params.put("trackQualityLevel", configService.getQuality());
        if (isUseVideo) {
            params.put("isVideo", 1);
        }
        params.put("language", isZh ? 0 : 1); // !isZh --> 1
        addCommonParams(params);
        // Read once and placed in the URL path below, so each request has its own URL.
        long currentTimeMillis = System.currentTimeMillis();
        String token = getPlayTicket("album_pay");

        ApiCallback<PlayInfo, PlayInfoDataWrapper> apiCallback =
                new ApiCallback<PlayInfo, PlayInfoDataWrapper>(callback) {
                    @Override
                    public void handleWrapper(PlayInfoDataWrapper wrapper,
                                              TingService.Callback<PlayInfo> callback) {
                        // A ret of 0 with data and noAuthorizedReason 0 counts as authorized. Only
                        // then is the signature checked, and only when the caller asked for it.
                        if (wrapper.ret == 0) {
                            if (wrapper.data != null && wrapper.data.noAuthorizedReason == 0) {
                                // A failed signature check reports ServerError and returns before
                                // any download URL is built.
                                if (needSign && !verifySignature(resId.getId(), wrapper.data.signature)) {
                                    callback.onError(new ServerError());
                                    return;
                                }
                                String downloadUrl = buildDownloadUrl(wrapper.data);
                                callback.onSuccess(buildPlayInfo(wrapper.data, downloadUrl));
                            } else {
                                // A reason of 2 is kept as 2. Any other reason, or missing data,
                                // becomes 1.
                                int reason = (wrapper.data != null && wrapper.data.noAuthorizedReason == 2) ? 2 : 1;
                                PermissionDenied permissionDenied = new PermissionDenied(reason);
                                if (wrapper.data != null) {
                                    String downloadUrl = buildDownloadUrl(wrapper.data);
                                    // When data exists, the denial carries the PlayInfo as its
                                    // tag, so callers can still read details such as the title or
                                    // trial fields.
                                    permissionDenied.setTag(buildPlayInfo(wrapper.data, downloadUrl));
                                }
                                callback.onError(permissionDenied);
                            }
                        } else if (wrapper.ret == 100) {
                            callback.onError(new RiskTicketVerifyException(wrapper.ret, wrapper.msg));
                            XmLogger.log(
                                    XmLogger.Builder.buildLog("TingKid", "TingKid")
                                            .put("method", "checkTicketVerify")
                                            .put("logType", "player").put("msg", token));
                        } else {
                            // Any other ret maps to ServerError for VIP accounts and to
                            // PermissionDenied for everyone else.
                            callback.onError(accountManager.isVip() ? new ServerError()
                                    : new PermissionDenied());
                        }
                    }
                };
        // For track 123 the URL is the paid play info URL followed by "123/" and the millisecond
        // timestamp read above.
        String url = urlProvider.getPaidPlayInfoUrl() + resId.getId() + "/" + currentTimeMillis;
        return httpClient.getAsyncWithToken(url, params, token, apiCallback);
    }

    @Override
    public String getGuideImage() throws Throwable {
        // Blocking GET with no parameters. The wrapper converts itself to the image string.
        ResponseConverter<String, GuideImageWrapper> converter = new ResponseConverter<String, GuideImageWrapper>(
                httpClient.getSync(urlProvider.getGuideImageUrl(), null)) {
            @Override
            public String handleWrapper(GuideImageWrapper wrapper) {
                return wrapper.convert();
            }
        };
        return converter.convert();
    }

    @Override
    public FloatingViewData getFloatingViewData(String position) throws Throwable {
        String api = urlProvider.getFloatingViewDataUrl();
        // Only the position key is sent. No common ids are added.
        Map<String, Object> params = new HashMap<>(4);
        params.put("position", position);
        ResponseConverter<FloatingViewData, FloatingViewDataWrapper> converter =
                new ResponseConverter<FloatingViewData, FloatingViewDataWrapper>(
                        httpClient.getSync(api, params)) {
                    @Override
                    public FloatingViewData handleWrapper(FloatingViewDataWrapper wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public PagingData<RadioMedia> getRadioMedias(long rootId,
                                                 PagingRequest paging,
                                                 long trackId) throws Throwable {
        // rootId is sent as tingListId. recordId is added only for a positive track id, so 0 or a
        // negative value asks for the page without an anchor.
        Map<String, Object> params = new HashMap<>();
        params.put("tingListId", rootId);
        params.put("pageSize", paging.getPageSize());
        params.put("currentPage", paging.getCurPage());
        if (trackId > 0) {
            params.put("recordId", trackId);
        }
        ResponseConverter<PagingData<RadioMedia>, RadioMediasWrapper> converter =
                new ResponseConverter<PagingData<RadioMedia>, RadioMediasWrapper>(
                        httpClient.getSync(urlProvider.getRadioMediasUrl(), params)) {
                    @Override
                    public PagingData<RadioMedia> handleWrapper(RadioMediasWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public PagingData<IpRadioMedia> getIpRadioMedias(long rootId,
                                                     PagingRequest paging,
                                                     long trackId) throws Throwable {
        // Same as getRadioMedias, plus the configured quality level and a different endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("tingListId", rootId);
        params.put("pageSize", paging.getPageSize());
        params.put("currentPage", paging.getCurPage());
        if (trackId > 0) {
            params.put("recordId", trackId);
        }
        params.put("trackQualityLevel", configService.getQuality());
        ResponseConverter<PagingData<IpRadioMedia>, IpRadioMediasWrapper> converter =
                new ResponseConverter<PagingData<IpRadioMedia>, IpRadioMediasWrapper>(
                        httpClient.getSync(urlProvider.getIpRadioMediasUrl(), params)) {
                    @Override
                    public PagingData<IpRadioMedia> handleWrapper(IpRadioMediasWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public TagPagingData<ColumnItem> getTagColumns(long tagId, PagingRequest paging) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("tagId", tagId);
        // ageGroupId is sent only when the account manager has a current age group.
        if (null != accountManager.getCurrentAgeGroup()) {
            params.put("ageGroupId", accountManager.getCurrentAgeGroup().id);
        }
        params.put("currentPage", paging.getCurPage());
        params.put("pageSize", paging.getPageSize());
        addCommonParams(params);

        ResponseConverter<TagPagingData<ColumnItem>, TagColumnsWrapper> converter =
                new ResponseConverter<TagPagingData<ColumnItem>, TagColumnsWrapper>(httpClient.getSync(urlProvider.getTagColumnsUrl(),
                        params)) {
                    @Override
                    public TagPagingData<ColumnItem> handleWrapper(TagColumnsWrapper tagColumnsWrapper) {
                        return tagColumnsWrapper.getData().convert();
                    }
                };
        return converter.convert();
    }

    /**
     * True only when the remote config has a positive minimum version under "coldCokeVersion" and
     * "android_version", and the client's version number is at least that minimum. A missing
     * listener, entry or value, a non-positive number, or any exception gives false.
     */
    public final boolean isColdCokeVersionSupported() {
        try {
            IGetConfigListener iGetConfigListener = GetConfigHolder.INSTANCE.getListener();
            if (null == iGetConfigListener) {
                return false;
            }
            JSONObject jsonObject = iGetConfigListener.getConfigJson("coldCokeVersion");
            if (jsonObject == null) {
                return false;
            }
            String minSupportVersion = jsonObject.optString("android_version");
            if (TextUtils.isEmpty(minSupportVersion)) {
                return false;
            }
            // Both sides go through the same versionToNumber conversion, so they are compared on
            // one scale.
            long minSupportVersionCode = StringExtKt.versionToNumber(minSupportVersion);
            if (minSupportVersionCode <= 0) {
                return false;
            }
            long supportVersionCode = StringExtKt.versionToNumber(env.getClientInfo().getVersion());
            if (supportVersionCode < minSupportVersionCode) {
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    // 校验播放信息签名
    public final boolean verifySignature(long trackId, String signature) {
        // When the version gate is off, every signature is accepted and no hash is computed.
        if (!isColdCokeVersionSupported()) {
            return true;
        }
        // An empty or null signature is logged and rejected.
        if (TextUtils.isEmpty(signature)) {
            XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid")
                    .put("method", "checkSignature")
                    .put("logType", "player")
                    .put("msg", "签名为空"));
            return false;
        }
        // The first candidate is uid&token&deviceId&osVersion&trackId& followed by the key. For
        // account 7 with token "a;b" and track 9 it starts "7&ab&" and continues with the device
        // and OS values. Without an account the uid and token parts are left out.
        StringBuilder basicP = new StringBuilder();
        // uid
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            String token = account.getBasicInfo().token;
            // Semicolons are stripped from the token before it is hashed.
            if(!TextUtils.isEmpty(token) && token.contains(";")) {
                token = token.replace(";", "");
            }
            basicP.append(account.getId()).append("&");
            // token
            basicP.append(token).append("&");
        }
        // deviceId
        ClientInfo clientInfo = env.getClientInfo();
        basicP.append(clientInfo.getDeviceId()).append("&");
        // osVersion
        basicP.append(clientInfo.getOsVersion()).append("&");
        // trackId
        basicP.append(trackId).append("&");
        // hashkey
        basicP.append("\uffc9\uffcb\uff9d\uffcd\uffc7\uff9e\uff99\uffc6\uffcc\uff9e\uffcd\uff9a\uff9a\uff99\uffcc\uff9b");
        // 校验
        String result = SignatureHasher.hash(basicP.toString());
        if (signature.equals(result)) { // 校验通过
            return true;
        } else { // 校验失败
            // The second candidate drops the token, device and OS parts: uid&trackId& followed by
            // the key, or just trackId& followed by the key when no account exists.
            StringBuilder tokenP = new StringBuilder();
            if (account != null) {
                // uid
                tokenP.append(account.getId()).append("&");
            }
            // trackId
            tokenP.append(trackId).append("&");
            // hashkey
            tokenP.append("\uffc9\uffcb\uff9d\uffcd\uffc7\uff9e\uff99\uffc6\uffcc\uff9e\uffcd\uff9a\uff9a\uff99\uffcc\uff9b");
            // 校验
            String result1 = SignatureHasher.hash(tokenP.toString());
            if (signature.equals(result1)) { // 校验通过
                return true;
            } else { // 校验失败
                // When both candidates fail, the first candidate's hash and the received signature
                // are logged side by side.
                String msg = result + "||" + signature;
                XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid")
                        .put("method", "checkSignature")
                        .put("logType", "player")
                        .put("msg", msg));
            }
        }

        return false;
    }

    @Override
    public void lockWorkCommentTask(long taskId) throws Throwable {
        // Locks one comment task on the server. A false result from the server becomes a
        // Throwable, so the listeners are told only on success.
        Map<String, Object> params = new HashMap<>(1);
        params.put("taskId", taskId);
        ResponseConverter<Boolean, CommentOperatorWrapper> converter =
                new ResponseConverter<Boolean, CommentOperatorWrapper>(
                        httpClient.postSync(urlProvider.getLockWorkCommentTaskUrl(), params)) {
                    @Override
                    public Boolean handleWrapper(CommentOperatorWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        // A false reply from the server is turned into a bare Throwable so callers see it as a
        // failure.
        if (!converter.convert()) {
            throw new Throwable();
        }
        notifyCommentTaskListeners();
    }

    @Override
    public WorkPagingData getWorks(int sortType, String status, PagingRequest paging) throws Throwable {
        // Paging goes out as pageNo and pageSize, and the sort type as type. search is added only
        // for a non-empty status.
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", paging.getPageSize());
        params.put("pageNo", paging.getCurPage());
        params.put("type", sortType);
        if (!TextUtils.isEmpty(status)) {
            params.put("search", status);
        }

        ResponseConverter<WorkPagingData, TasksWrapper> converter =
                new ResponseConverter<WorkPagingData, TasksWrapper>(
                        httpClient.postSync(urlProvider.getWorksUrl(), params)) {
                    @Override
                    public WorkPagingData handleWrapper(TasksWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public void postWorkComment(WorkComment workComment) throws Throwable {
        // The work id is sent as taskId and the record id as uploadId. The listeners are notified
        // only if the server returns true.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", workComment.getWorkId());
        params.put("uploadId", workComment.getRecordId());
        params.put("duration", workComment.getDuration());
        params.put("commentText", workComment.getComment());
        ResponseConverter<Boolean, CommentOperatorWrapper> converter =
                new ResponseConverter<Boolean, CommentOperatorWrapper>(
                        httpClient.postSync(urlProvider.getPostWorkCommentUrl(), params)) {
                    @Override
                    public Boolean handleWrapper(CommentOperatorWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        if (!converter.convert()) {
            throw new Throwable();
        }
        notifyCommentTaskListeners();
    }

    @Override
    public void unlockWorkCommentTask(long taskId) throws Throwable {
        // Mirror of lockWorkCommentTask for the unlock endpoint, with the same error and notify
        // rules.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        ResponseConverter<Boolean, CommentOperatorWrapper> converter =
                new ResponseConverter<Boolean, CommentOperatorWrapper>(
                        httpClient.postSync(urlProvider.getUnlockWorkCommentTaskUrl(), params)) {
                    @Override
                    public Boolean handleWrapper(CommentOperatorWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        if (!converter.convert()) {
            throw new Throwable();
        }
        notifyCommentTaskListeners();
    }

    @Override
    public void addCommentTaskListener(CommentTaskListener listener) {
        // No lock is taken here, unlike the album detail monitors. Adding the same listener twice
        // keeps one entry.
        commentTaskListeners.add(listener);
    }

    @Override
    public void removeCommentTaskListener(CommentTaskListener listener) {
        commentTaskListeners.remove(listener);
    }

    public final void notifyCommentTaskListeners() {
        // Posts the loop to the main thread, so listeners run there even though the triggering
        // request was blocking on a worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CommentTaskListener listener: commentTaskListeners) {
                    listener.onCommentTaskChanged();
                }
            }
        });
    }

    @Override
    public String getRecordManuscriptPageUrl(long ugcId, long originRecordId) {
        return urlProvider.getRecordManuscriptPageUrl(ugcId, originRecordId);
    }

    @Override
    public TingService.LoadControl uploadUgc(FollowTrack followTrack, long ugcId, TingService.Callback<Long> callback) {
        // The read record's fields are sent under read-prefixed keys, with ugcType fixed at 1.
        Map<String, Object> params = new HashMap<>();
        params.put("uploadId", ugcId);
        params.put("title", followTrack.getReadTitle());
        params.put("duration", followTrack.getDuration());
        params.put("readSetType", followTrack.getSetType());
        params.put("readSetId", followTrack.getSetId());
        params.put("readSetRecordId", followTrack.getSetRecordId());
        params.put("readType", followTrack.getReadType());
        params.put("coverPath", followTrack.getCoverPath());
        params.put("ugcType", 1);
        params.put("practiceType", followTrack.getPracticeType());
        // Score info and wrong words are sent as JSON strings, and only when present.
        Gson gson = new Gson();
        if (followTrack.getScoreInfo() != null) {
            params.put("scoreInfo", gson.toJson(followTrack.getScoreInfo()));
        }
        if (followTrack.getWrongWord() != null) {
            params.put("wrongWord", gson.toJson(followTrack.getWrongWord()));
        }
        addCommonParams(params);

        ApiCallback<Long, UgcWrapper> apiCallback = new ApiCallback<Long, UgcWrapper>(callback) {
            @Override
            public void handleWrapper(UgcWrapper wrapper, TingService.Callback<Long> callback) {
                // A ret of 0 yields the new record id. Any other ret becomes ServerError.
                if (wrapper.ret == 0) {
                    callback.onSuccess(wrapper.data.recordId);
                } else {
                    callback.onError(new ServerError());
                }
            }
        };
        return httpClient.postJsonAsync(urlProvider.getUploadUgcUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl delUgc(List<Long> recordIds, int ugcType, TingService.Callback<Void> callback) {
        // The record id list is sent as a JSON array, together with the ugc type and the common
        // ids.
        Map<String, Object> params = new HashMap<>();
        params.put("ugcType", ugcType);
        params.put("recordIds", recordIds);
        addCommonParams(params);

        ApiCallback<Void, DelUgcWrapper> apiCallback = new ApiCallback<Void, DelUgcWrapper>(callback) {
            @Override
            public void handleWrapper(DelUgcWrapper wrapper, TingService.Callback<Void> callback) {
                // Success needs both ret 0 and the data's success flag. Either failing reports
                // ServerError.
                if (wrapper.ret == 0) {
                    if (wrapper.data.success) {
                        callback.onSuccess(null);
                    } else {
                        callback.onError(new ServerError());
                    }
                } else {
                    callback.onError(new ServerError());
                }
            }
        };
        return httpClient.postJsonAsync(urlProvider.getDelUgcUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl queryUGCDetail(long albumId, long recordId, TingService.Callback<RecordUgcInfo> callback) {
        // GET for one record in one album. The data is handed over without conversion.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("recordId", recordId);
        addCommonParams(params);

        ApiCallback<RecordUgcInfo, RecordUgcInfoWrapper> apiCallback = new ApiCallback<RecordUgcInfo, RecordUgcInfoWrapper>(callback) {
            @Override
            public void handleWrapper(RecordUgcInfoWrapper wrapper, TingService.Callback<RecordUgcInfo> callback) {
                callback.onSuccess(wrapper.data);
            }
        };
        return httpClient.getAsync(urlProvider.getUgcDetailUrl(), params, apiCallback);
    }

    @Override
    public boolean incrementUgcLike(long recordId) throws Throwable {
        // Sent as a GET with loginType 1. The wrapper converts itself to the boolean result.
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("loginType", 1);
        addCommonParams(params);
        ResponseConverter<Boolean, UgcLikeWrapper> converter =
                new ResponseConverter<Boolean, UgcLikeWrapper>(
                        httpClient.getSync(urlProvider.getIncrementUgcLikeUrl(), params)) {
                    @Override
                    public Boolean handleWrapper(UgcLikeWrapper wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public Boolean addUgcAlbumRecords(long albumId, List<Long> recordIds) throws Throwable {
        // Add and delete share the same parameter shape. operateType is 1 here and 3 in
        // delUgcAlbumRecords, and each goes to its own URL.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("recordIds", recordIds);
        params.put("operateType", 1);
        ResponseConverter<Boolean, UgcBoolResultWrapper> converter =
                new ResponseConverter<Boolean, UgcBoolResultWrapper>(
                        httpClient.postSync(urlProvider.getAddUgcAlbumRecordsUrl(), params)) {
                    @Override
                    public Boolean handleWrapper(UgcBoolResultWrapper wrapper) throws Throwable {
                        return wrapper.data.getSuccess();
                    }
                };
        return converter.convert();
    }

    @Override
    public Boolean delUgcAlbumRecords(long albumId, List<Long> recordIds) throws Throwable {
        // Removes records from an album with operateType 3. The result is the server's success
        // flag.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("recordIds", recordIds);
        params.put("operateType", 3);
        ResponseConverter<Boolean, UgcBoolResultWrapper> converter =
                new ResponseConverter<Boolean, UgcBoolResultWrapper>(
                        httpClient.postSync(urlProvider.getDelUgcAlbumRecordsUrl(), params)) {
                    @Override
                    public Boolean handleWrapper(UgcBoolResultWrapper wrapper) throws Throwable {
                        return wrapper.data.getSuccess();
                    }
                };
        return converter.convert();
    }

    @Override
    public TingService.LoadControl updateUgcAlbum(long albumId, String title, String shortIntro, String coverPath, TingService.Callback<Boolean> callback) {
        // No common ids are sent. The album is identified only by albumId.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("title", title);
        params.put("shortIntro", shortIntro);
        params.put("coverPath", coverPath);

        ApiCallback<Boolean, UploadAlbumWrapper> apiCallback = new ApiCallback<Boolean, UploadAlbumWrapper>(callback) {
            @Override
            public void handleWrapper(UploadAlbumWrapper wrapper, TingService.Callback<Boolean> callback) {
                if (wrapper.ret == 0) {
                    callback.onSuccess(true);
                } else {
                    // A non-zero ret becomes a BusinessException with the server's code, and a
                    // null message becomes an empty string.
                    callback.onError(new BusinessException(wrapper.ret, wrapper.msg == null ? "" : wrapper.msg));
                }
            }
        };
        return httpClient.postJsonAsync(urlProvider.getUpdateUgcAlbumUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl delUgcAlbumById(long albumId, TingService.Callback<Boolean> callback) {
        // Sent as a GET. The callback gets the server's success flag, even when that flag is
        // false.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);

        ApiCallback<Boolean, UgcBoolResultWrapper> apiCallback = new ApiCallback<Boolean, UgcBoolResultWrapper>(callback) {
            @Override
            public void handleWrapper(UgcBoolResultWrapper wrapper, TingService.Callback<Boolean> callback) {
                callback.onSuccess(wrapper.data.getSuccess());
            }
        };
        return httpClient.getAsync(urlProvider.getDelUgcAlbumUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl createUgcAlbum(String title, String shortIntro, String coverPath, TingService.Callback<Boolean> callback) {
        // Same reply handling as updateUgcAlbum, without an album id.
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("shortIntro", shortIntro);
        params.put("coverPath", coverPath);

        ApiCallback<Boolean, UploadAlbumWrapper> apiCallback = new ApiCallback<Boolean, UploadAlbumWrapper>(callback) {
            @Override
            public void handleWrapper(UploadAlbumWrapper wrapper, TingService.Callback<Boolean> callback) {
                if (wrapper.ret == 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(new BusinessException(wrapper.ret, wrapper.msg == null ? "" : wrapper.msg));
                }
            }
        };
        return httpClient.postJsonAsync(urlProvider.getCreateUgcAlbumUrl(), params, apiCallback);
    }

    @Override
    public FollowAlbum queryUgcAlbumDetail(long albumId) throws Throwable {
        // Blocking GET for one album's detail.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        ResponseConverter<FollowAlbum, FollowAlbumDetailWrapper> converter =
                new ResponseConverter<FollowAlbum, FollowAlbumDetailWrapper>(
                        httpClient.getSync(urlProvider.getUgcAlbumDetailUrl(), params)) {
                    @Override
                    public FollowAlbum handleWrapper(FollowAlbumDetailWrapper wrapper) throws Throwable {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public PagingData<FollowAlbum> queryUgcAlbums(int pageNo, int pageSize) throws Throwable {
        // Only paging is sent, and the wrapper converts its data into a paging result.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        ResponseConverter<PagingData<FollowAlbum>, FollowAlbumPageWrapper> converter =
                new ResponseConverter<PagingData<FollowAlbum>, FollowAlbumPageWrapper>(
                        httpClient.getSync(urlProvider.getUgcAlbumsUrl(), params)) {
                    @Override
                    public PagingData<FollowAlbum> handleWrapper(FollowAlbumPageWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public PagingData<FollowTrack> queryUgcAlbumRecords(int pageNo, int pageSize, long albumId) throws Throwable {
        // POST, unlike the album list GET above, with the album id added to the paging keys.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("albumId", albumId);
        ResponseConverter<PagingData<FollowTrack>, FollowTrackPageWrapper> converter =
                new ResponseConverter<PagingData<FollowTrack>, FollowTrackPageWrapper>(
                        httpClient.postSync(urlProvider.getUgcAlbumRecordsUrl(), params)) {
                    @Override
                    public PagingData<FollowTrack> handleWrapper(FollowTrackPageWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public PagingData<FollowTrack> queryRecordsNotInMyAlbums(int pageNo, int pageSize) throws Throwable {
        // GET with paging only, for records not in any of the user's albums.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        ResponseConverter<PagingData<FollowTrack>, FollowTrackPageWrapper> converter =
                new ResponseConverter<PagingData<FollowTrack>, FollowTrackPageWrapper>(
                        httpClient.getSync(urlProvider.getRecordsNotInMyAlbumsUrl(), params)) {
                    @Override
                    public PagingData<FollowTrack> handleWrapper(FollowTrackPageWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public RecordAlbumPagingData getRecords(int type, long albumId, PagingRequest paging) throws Throwable {
        // Paging goes out as pageNo and pageSize, with the record type and album id.
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", paging.getPageSize());
        params.put("pageNo", paging.getCurPage());
        params.put("type", type);
        params.put("albumId", albumId);
        ResponseConverter<RecordAlbumPagingData, RecordAlbumWrapper> converter =
                new ResponseConverter<RecordAlbumPagingData, RecordAlbumWrapper>(
                        httpClient.postSync(urlProvider.getRecordsUrl(), params)) {
                    @Override
                    public RecordAlbumPagingData handleWrapper(RecordAlbumWrapper wrapper) {
                        return wrapper.data.convert();
                    }
                };
        return converter.convert();
    }

    /**
     * Returns an empty string when risk ticket checks are off. Otherwise it builds a ticket URL
     * from the app prefix, the play API name and the uid, with 0 for a logged-out user, and asks
     * the client info for its ticket.
     */
    public String getPlayTicket(String playApiName) {
        long uid = accountManager.getAccount() == null ? 0 :
                accountManager.getAccount().getId();
        String result = "";
        if (isRiskTicketVerifyEnabled()) {
            String url = UrlBuilder.INSTANCE.buildUrl("xxm", playApiName, uid);
            result = fetchClientTicket(url);
        }
        return result;
    }

    /**
     * Returns an empty string when the environment has no client info.
     */
    public String fetchClientTicket(String url) {
        ClientInfo clientInfo = env.getClientInfo();
        if (clientInfo != null) {
            return clientInfo.getTicket(url);
        }
        return "";
    }

    /**
     * Builds the paid download URL from the encoded fields of the reply. A missing wrapper, fileId
     * or ep gives an empty string, and so does any exception while decoding.
     */
    public final String buildDownloadUrl(PlayInfoWrapper wrapper) {
        Logger2.info(TAG, "PlayInfoWrapper:" + wrapper);
        if (null == wrapper
                || TextUtils.isEmpty(wrapper.fileId)
                || TextUtils.isEmpty(wrapper.ep)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        try {
            String fileIdEncrypt = wrapper.fileId;
            // The fileId is Base64-decoded with default flags, transformed back by the encryption
            // helper, then read as UTF-8 and trimmed.
            byte[] fieldValueArray = encryptUtil.transformBytesQuiet(context, Base64.decode(fileIdEncrypt, 0));
            String convertedFileId = new String(fieldValueArray, "UTF-8").trim();
            Logger2.info(TAG, "realFileId:" + convertedFileId);
            String epEncrypt = wrapper.ep;
            String epDecrypt = encryptUtil.decryptString(context, epEncrypt);
            epDecrypt = epDecrypt.trim();
            // The decrypted ep must have at least four dash-separated parts, in the order buy_key,
            // sign, token, timestamp. "k-s-t-123" gives buy_key k, sign s, token t and timestamp
            // 123. Fewer parts throw an index error, which is caught below.
            String[] params = epDecrypt.split("-");
            Map<String, String> parameter = new HashMap<>();
            parameter.put("sign", params[1]);
            parameter.put("buy_key", params[0]);
            parameter.put("token", params[2]);
            parameter.put("timestamp", params[3]);
            parameter.put("duration", String.valueOf(wrapper.duration));
            parameter.put("api_version", wrapper.apiVersion);
            // uid is added to the query only for a signed-in account.
            if (accountManager.getAccount() != null) {
                parameter.put("uid", String.valueOf(accountManager.getAccount().getId()));
            }
            String urlQuery = RequestBuilders.toQueryString(parameter);
            // The result is domain + "/download/" + apiVersion + "/" + fileId + "?" + query. With
            // apiVersion v1 and fileId f1 that reads domain/download/v1/f1?... .
            builder.append(wrapper.domain);
            builder.append("/download/");
            builder.append(wrapper.apiVersion).append("/");
            builder.append(convertedFileId).append("?")
                    .append(urlQuery);
        } catch (Exception e) {
            // Any decode or split failure is logged and reported as an empty URL, which
            // buildPlayInfo then uses as the data source.
            Logger2.error(TAG, e);
            return "";
        }
        return builder.toString();
    }

    public final PlayInfo buildPlayInfo(PlayInfoWrapper wrapper, String downloadUrl) {
        // Normalizes the content to compact JSON, as in parsePlayInfoData.
        String dalteNixData = new JsonParser().parse(wrapper.dalteNixContent).toString();

        // Unlike the free path, authorization and sample state come from the reply (isAuthorized,
        // isTryOut). The sample duration and signature are carried over too, and the data source
        // is the built download URL.
        return PlayInfo.createBuilder().setDataSource(downloadUrl)
                .setDuration(wrapper.duration)
                .setStatus(wrapper.status)
                .setPrePatch(wrapper.prePasterPlayPath)
                .setPostPatch(wrapper.suffPasterPlayPath)
                .setTrackUid(wrapper.trackUid)
                .setTrackId(wrapper.trackId)
                .setTitle(wrapper.title)
                .setSubscribe(wrapper.isSubscribe)
                .setDownloadSize(wrapper.downloadSize)
                .setIsSample(wrapper.isTryOut)
                .setRichIntroUrl(wrapper.richIntroUrl)
                .setHasRichIntro(wrapper.hasRichIntro)
                .setIsAuthorized(wrapper.isAuthorized)
                .setSampleDuration(wrapper.sampleDuration)
                .setCoverPath(wrapper.coverPath)
                .setFreePages(wrapper.freePages)
                .setDalteNixData(dalteNixData)
                .setRecordType(wrapper.recordType)
                .setMultiLanguageSupport(wrapper.languageSupport != null && wrapper.languageSupport.length > 1)
                .setZh(wrapper.currentLanguage == 0)
                .setWhetherHasKnowledge(wrapper.whetherHasKnowlegde)
                .setBgImgForPhone(wrapper.bgImgForPhone)
                .setBgImgForPad(wrapper.bgImgForPad)
                .setPersonalizedAudioStickers(wrapper.personalizedAudioStickers)
                .setAiTrackList(wrapper.aiTrackList)
                .setIsVideo(wrapper.isVideo)
                .setIsLearnPracticeAvailable(wrapper.isLearnPracticeAvailable)
                .setAlbumIsInTellStoryWhiteList(wrapper.albumIsInTellStoryWhiteList)
                .setSignature(wrapper.signature)
                .build();
    }

    @Override
    public String getNewUserPunchWebPage() {
        return urlProvider.getNewUserPunchWebPage();
    }

    @Override
    public String getSvipCustomerRightsConfiguration(List<String> locationTypes) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // The location types go out as a list. The raw body text is returned without unwrapping.
        params.put("locationTypes", locationTypes);
        Response response = httpClient.postSync(urlProvider.getSvipCustomerRightsConfigurationUrl(), params);
        return response.body().string();
    }

    @Override
    public TingService.LoadControl queryReadRecord(long setId, long setRecordId, boolean isRecommend, TingService.Callback<FollowTrack> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("setId", setId);
        params.put("recordId", setRecordId);
        params.put("fromAlbumRecord", isRecommend);
        addCommonParams(params);
        ApiCallback<FollowTrack, FollowTrackWrapper> apiCallback =
                new ApiCallback<FollowTrack, FollowTrackWrapper>(callback) {
                    @Override
                    public void handleWrapper(FollowTrackWrapper wrapper,
                                              TingService.Callback<FollowTrack> callback) {
                        if (wrapper.ret == 0) {
                            callback.onSuccess(wrapper.data);
                        } else {
                            callback.onError(new Throwable());
                        }
                    }
                };
        return httpClient.getAsync(urlProvider.getReadRecordUrl(), params, apiCallback);
    }

    @Override
    public PlayInfo getPlayInfo(ResId id, boolean isVideo, boolean useVideo, boolean isFree)
            throws Throwable {
        Object[] objects = new Object[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Track requestTrack = Track.createBuilder()
                .setId(id.getId())
                .setAlbumId(id.getGroupId())
                .setIsVideo(isVideo)
                .setUseVideo(useVideo)
                .setType(isFree ? 0 : 1).build();
        getPlayInfo(requestTrack, new TingService.SimpleCallback<PlayInfo>() {

            @Override
            public void onSuccess(PlayInfo playInfo) {
                objects[0] = playInfo;
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable t) {
                objects[0] = t;
                countDownLatch.countDown();
            }
        });
        try {
            // Waits at most getSyncTimeoutSeconds. On the main thread with no reply after 5
            // seconds the wait gives up, and a later callback writes to a slot nobody reads.
            countDownLatch.await(getSyncTimeoutSeconds(), TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An empty slot after the wait, from a timeout or an interruption, is reported as a
        // timeout Throwable.
        if (objects[0] == null) {
            objects[0] = new Throwable("同步请求playInfo超时");
        }
        if (objects[0] instanceof Throwable) {
            throw (Throwable) objects[0];
        }
        return (PlayInfo) objects[0];
    }

    @Override
    public TingService.LoadControl getAlbumIntroduction(long albumId,
                                                        TingService.Callback<AlbumIntroduction> callback) {
        // Album intro as a JSON POST. The text and picture blocks convert one by one.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);

        ApiCallback<AlbumIntroduction, AlbumIntroductionWrapper> apiCallback =
                new ApiCallback<AlbumIntroduction, AlbumIntroductionWrapper>(callback) {
                    @Override
                    public void handleWrapper(AlbumIntroductionWrapper wrapper, TingService.Callback<AlbumIntroduction> callback) {
                        callback.onSuccess(new AlbumIntroduction(BaseWrapper.bulkConvert(wrapper.data.textPictures)));
                    }
                };

        return httpClient.postJsonAsync(urlProvider.getAlbumIntroductionUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl queryUnitByPage(long albumId, long courseId, int currentPage, int pageSize,
                                                   TingService.Callback<CourseUnitList> callback) {
        // Course unit paging for one album and course. A reply without data reports ServerError
        // instead of an empty list.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("courseId", courseId);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        addCommonParams(params);
        ApiCallback<CourseUnitList, CourseUnitListWrapper> abstractCallback =
                new ApiCallback<CourseUnitList, CourseUnitListWrapper>(callback) {
                    @Override
                    public void handleWrapper(CourseUnitListWrapper wrapper,
                                              TingService.Callback<CourseUnitList> callback) {
                        if (wrapper.data == null) {
                            callback.onError(new ServerError());
                        } else {
                            callback.onSuccess(wrapper.data);
                        }
                    }
                };
        return httpClient.postJsonAsync(urlProvider.getCourseUnitsUrl(), params, abstractCallback);
    }

    @Override
    public TingService.LoadControl queryUnitDetail(long albumId, long courseId, long unitId,
                                                   TingService.Callback<CourseUnit> callback) {
        // Sends the configured quality under the key qualityLevel. A reply without data reports
        // ServerError.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("unitId", unitId);
        params.put("courseId", courseId);
        params.put("qualityLevel", configService.getQuality());
        addCommonParams(params);

        ApiCallback<CourseUnit, CourseUnitDetailWrapper> apiCallback =
                new ApiCallback<CourseUnit, CourseUnitDetailWrapper>(callback) {
                    @Override
                    public void handleWrapper(CourseUnitDetailWrapper wrapper,
                                              TingService.Callback<CourseUnit> callback) {
                        if (wrapper.data == null) {
                            callback.onError(new ServerError());
                        } else {
                            callback.onSuccess(wrapper.data);
                        }
                    }
                };
        return httpClient.postJsonAsync(urlProvider.getUnitDetailUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl queryUnitDetailByRecordId(long courseId, long recordId,
                                                             TingService.Callback<CourseUnit> callback) {
        // Same as queryUnitDetail, but the unit is found by record id and no album id is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("courseId", courseId);
        params.put("qualityLevel", configService.getQuality());
        addCommonParams(params);

        ApiCallback<CourseUnit, CourseUnitDetailWrapper> apiCallback =
                new ApiCallback<CourseUnit, CourseUnitDetailWrapper>(callback) {
                    @Override
                    public void handleWrapper(CourseUnitDetailWrapper wrapper,
                                              TingService.Callback<CourseUnit> callback) {
                        if (wrapper.data == null) {
                            callback.onError(new ServerError());
                        } else {
                            callback.onSuccess(wrapper.data);
                        }
                    }
                };
        return httpClient.postJsonAsync(urlProvider.getUnitDetailByRecordIdUrl(), params, apiCallback);
    }

    @Override
    public List<ExampleUnit> queryUnitIds(long albumId) throws Throwable {
        // Blocking POST that returns the units list from the V2 wrapper as it is.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        ResponseConverter<List<ExampleUnit>, ExampleUnitsWrapperV2> converter =
                new ResponseConverter<List<ExampleUnit>, ExampleUnitsWrapperV2>(
                        httpClient.postSync(urlProvider.getUnitIdsUrl(), params)) {
                    @Override
                    public List<ExampleUnit> handleWrapper(ExampleUnitsWrapperV2 wrapper) {
                        return wrapper.getData().getUnits();
                    }
                };
        return converter.convert();
    }

    @Override
    public ExampleClass queryUnits(long albumId, List<Long> unitIds) throws Throwable {
        // The unit id list is sent as a JSON array, and the wrapper converts itself into the
        // class.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("unitIds", unitIds);
        ResponseConverter<ExampleClass, ExampleClassWrapperV2> converter =
                new ResponseConverter<ExampleClass, ExampleClassWrapperV2>(
                        httpClient.postSync(urlProvider.getUnitsUrl(), params)) {
                    @Override
                    public ExampleClass handleWrapper(ExampleClassWrapperV2 wrapper) {
                        return wrapper.convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public PagingData<CourseUnit> getCourseUnits(ResId courseId, PagingRequest paging) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // The ResId's bindId is the album and its id is the course.
        params.put("albumId", courseId.getBindId());
        params.put("courseId", courseId.getId());
        params.put("currentPage", paging.getCurPage());
        params.put("pageSize", paging.getPageSize());
        addCommonParams(params);

        ResponseConverter<PagingData<CourseUnit>, CourseUnitListWrapper> converter =
                new ResponseConverter<PagingData<CourseUnit>, CourseUnitListWrapper>(
                        httpClient.postSync(urlProvider.getCourseUnitsUrl(), params)) {
                    @Override
                    public PagingData<CourseUnit> handleWrapper(CourseUnitListWrapper wrapper) {
                        // PagingInfo takes currentPage, totalSize, pageSize in that order, and the
                        // wrapper's dataList is used without conversion.
                        PagingInfo pagingInfo = new PagingInfo(
                                wrapper.data.currentPage, wrapper.data.totalSize,
                                wrapper.data.pageSize);
                        return new PagingData<>(pagingInfo, wrapper.data.dataList);
                    }
                };
        return converter.convert();
    }

    @Override
    public PagingData<Course> getCourses(AgeGroup ageGroup, PagingRequest paging) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // Common ids go in first. The age group id and paging follow.
        addCommonParams(params);
        params.put("ageGroup", ageGroup.id);
        params.put("currentPage", paging.getCurPage());
        params.put("pageSize", paging.getPageSize());
        ResponseConverter<PagingData<Course>, CoursesWrapper> converter =
                new ResponseConverter<PagingData<Course>, CoursesWrapper>(httpClient.postSync(urlProvider.getCoursesUrl(), params)) {
                    @Override
                    public PagingData<Course> handleWrapper(CoursesWrapper wrapper) {
                        // Writes the course home picture and recommend title into static fields of
                        // RequestConstants, which outlive this call and are shared by any code
                        // reading them. getCourseTab writes the same fields.
                        RequestConstants.keySecond = wrapper.getData().getCourseHomePic();
                        RequestConstants.keyFirst = wrapper.getData().getRecommendTitle();
                        return wrapper.getData().getRecommendList().convert();
                    }
                };
        return converter.convert();
    }

    @Override
    public TingService.LoadControl getCourseTab(UserId userId, AgeGroup ageGroup, PagingRequest paging, TingService.Callback<CourseTab> callback) {
        // Common ids go in first, so an explicit userId then replaces uid and babyId. ageGroup is
        // sent only when given.
        Map<String, Object> params = new HashMap<>();
        addCommonParams(params);
        if (userId != null) {
            params.put("uid", userId.getParentId());
            params.put("babyId", userId.getBabyId());
        }
        if (null != ageGroup) {
            params.put("ageGroup", ageGroup.id);
        }
        params.put("currentPage", paging.getCurPage());
        params.put("pageSize", paging.getPageSize());

        ApiCallback<CourseTab, CoursesWrapper> apiCallback =
                new ApiCallback<CourseTab, CoursesWrapper>(callback) {
                    @Override
                    public void handleWrapper(CoursesWrapper wrapper, TingService.Callback<CourseTab> callback) {
                        // Only ret 0 builds the tab and updates the shared static fields. Any
                        // other ret reports NetworkErrorException.
                        if (wrapper.getRet() == 0) {
                            CoursesWrapper.Data data = wrapper.getData();
                            RequestConstants.keySecond = data.getCourseHomePic();
                            RequestConstants.keyFirst = data.getRecommendTitle();
                            callback.onSuccess(new CourseTab(data.getRecommendTitle(),
                                    data.getRecommendList().convert(),
                                    BaseWrapper.bulkConvert(data.getBabyHistoryList()),
                                    BaseWrapper.bulkConvert(data.getHotCourseList())));
                        } else {
                            callback.onError(new NetworkErrorException());
                        }
                    }
                };

        return httpClient.postJsonAsync(urlProvider.getCourseTabUrl(), params, apiCallback);
    }

    /**
     * Decided by the thread's name, not by its looper, so any thread named "main" gets the shorter
     * wait. Used by the blocking getPlayInfo.
     */
    public final int getSyncTimeoutSeconds() {
        // 如果是主线程，支持超时5秒，如果是工作线程支持10秒
        return "main".equals(Thread.currentThread().getName()) ? 5 : 10;
    }

    @Override
    public TingService.LoadControl queryReadBgmList(TingService.Callback<List<DownloadBgm>> callback) {
        // GET with no parameters. Unlike most handlers here, it checks that the callback is
        // non-null before calling it.
        String url = urlProvider.getReadBgmListUrl();
        ApiCallback<List<DownloadBgm>, BgmListWrapper> abstractCallback = new ApiCallback<List<DownloadBgm>, BgmListWrapper>(callback) {
            @Override
            public void handleWrapper(BgmListWrapper wrapper, TingService.Callback<List<DownloadBgm>> callback) {
                if (null != callback) {
                    callback.onSuccess(BaseWrapper.bulkConvert(wrapper.data.bgmList));
                }
            }
        };
        return httpClient.getAsync(url, abstractCallback);
    }

    @Override
    public List<DownloadBgm> queryReadBgmListSync() throws Throwable {
        ResponseConverter<List<DownloadBgm>, BgmListWrapper> converter = new ResponseConverter<List<DownloadBgm>, BgmListWrapper>(
                httpClient.getSync(urlProvider.getReadBgmListUrl(), null)) {
            @Override
            public List<DownloadBgm> handleWrapper(
                    BgmListWrapper bgmListWrapper) throws Throwable {
                return BaseWrapper.bulkConvert(bgmListWrapper.data.bgmList);
            }
        };
        return converter.convert();
    }

    @Override
    public ReadStat queryReadPageCard(int pageId) throws Throwable {
        // The page id and the common ids are sent, and the wrapper converts itself into the stat.
        String url = urlProvider.getReadPageCardUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("pageId", pageId);
        addCommonParams(params);
        ResponseConverter<ReadStat, ReadStatWrapper2> converter = new ResponseConverter<ReadStat, ReadStatWrapper2>(httpClient.postSync(url, params)) {
            @Override
            public ReadStat handleWrapper(ReadStatWrapper2 wrapper) {
                return wrapper.convert();
            }
        };
        return converter.convert();
    }

    @Override
    public TingService.LoadControl queryUgcPage(int pageNo, int pageSize, int ugcType, TingService.Callback<FollowTracks> callback) {
        // Paging goes out as pageNo and pageSize, with the ugc type. Page numbers and the total
        // are read back from the reply.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("ugcType", ugcType);
        addCommonParams(params);

        ApiCallback<FollowTracks, FollowTracksWrapper> apiCallback =
                new ApiCallback<FollowTracks, FollowTracksWrapper>(callback) {
                    @Override
                    public void handleWrapper(FollowTracksWrapper wrapper,
                                              TingService.Callback<FollowTracks> callback) {
                        FollowTracks followTracks = new FollowTracks(
                                BaseWrapper.bulkConvert(wrapper.data.content),
                                wrapper.data.currentPage,
                                wrapper.data.pageSize,
                                wrapper.data.totalSize);
                        callback.onSuccess(followTracks);
                    }
                };
        return httpClient.getAsync(urlProvider.getUgcPageUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl queryUgcShareDetail(long albumId, long recordId, TingService.Callback<UgcShareDetail> callback) {
        // Fetches the share detail, then replaces its shareUrl with one built here.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("recordId", recordId);
        addCommonParams(params);

        ApiCallback<UgcShareDetail, UgcShareDetailWrapper> apiCallback =
                new ApiCallback<UgcShareDetail, UgcShareDetailWrapper>(callback) {
                    @Override
                    public void handleWrapper(UgcShareDetailWrapper wrapper,
                                              TingService.Callback<UgcShareDetail> callback) {
                        // A type 7 ResId sends getShareUrl down its record branch, so the share
                        // URL carries the common ids, albumId and trackId in its query.
                        ResId resId = new ResId(7, recordId, albumId);
                        wrapper.data.shareUrl = getShareUrl(resId);
                        callback.onSuccess(wrapper.data.convert());
                    }
                };
        return httpClient.getAsync(urlProvider.getUgcShareDetailUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl querySubscribeByPage(int type, int pageNo, int pageSize, int realPageNo,
                                                        TingService.Callback<SubscribeAlbums> callback) {
        // realPageNo is sent and then read back into the result, so the caller can send it on the
        // next page request.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", type);
        params.put("realPageNo", realPageNo);
        addCommonParams(params);

        ApiCallback<SubscribeAlbums, SubscriptionsWrapper> apiCallback =
                new ApiCallback<SubscribeAlbums, SubscriptionsWrapper>(callback) {
                    @Override
                    public void handleWrapper(SubscriptionsWrapper wrapper,
                                              TingService.Callback<SubscribeAlbums> callback) {
                        SubscribeAlbums subscribeAlbums = new SubscribeAlbums(
                                BaseWrapper.bulkConvert(wrapper.data.content),
                                wrapper.data.last);
                        subscribeAlbums.setRealPageNo(wrapper.data.realPageNo);
                        callback.onSuccess(subscribeAlbums);
                    }
                };
        return httpClient.getAsync(urlProvider.getSubscribeUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl querySubscribeRecordsByPage(int pageNo, int pageSize, TingService.Callback<SubscribeTracks> callback) {
        // Uses the same URL as querySubscribeByPage, with type fixed to the string "1". The total
        // size is kept alongside the last flag.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", "1");
        addCommonParams(params);

        ApiCallback<SubscribeTracks, SubscribeTracksWrapper> apiCallback =
                new ApiCallback<SubscribeTracks, SubscribeTracksWrapper>(callback) {
                    @Override
                    public void handleWrapper(SubscribeTracksWrapper wrapper,
                                              TingService.Callback<SubscribeTracks> callback) {
                        List trackList = BaseWrapper.bulkConvert(wrapper.data.content);
                        SubscribeTracks subscribeTracks = new SubscribeTracks(
                                trackList,
                                wrapper.data.last,
                                wrapper.data.totalSize);
                        callback.onSuccess(subscribeTracks);
                    }
                };
        return httpClient.getAsync(urlProvider.getSubscribeUrl(), params, apiCallback);
    }

    @Override
    public TingService.LoadControl queryRankListHome(TingService.Callback<RankHome> callback) {
        String url = urlProvider.getRankListHomeUrl();
        ApiCallback<RankHome, RankHomeWrapper> abstractCallback = new ApiCallback<RankHome, RankHomeWrapper>(callback) {
            @Override
            public void handleWrapper(RankHomeWrapper wrapper, TingService.Callback<RankHome> callback) {
                callback.onSuccess(wrapper.data);
            }
        };
        return httpClient.getAsync(url, null, abstractCallback);
    }

    @Override
    public TingService.LoadControl queryRankList(int rankType, int currentPage, int pageSize,
                                                 TingService.Callback<RankAlbums> callback) {
        // The page, size and rank type are sent. No common ids are added.
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("rankType", rankType);

        ApiCallback<RankAlbums, RankAlbumWrapper> apiCallback =
                new ApiCallback<RankAlbums, RankAlbumWrapper>(callback) {
                    @Override
                    public void handleWrapper(RankAlbumWrapper wrapper,
                                              TingService.Callback<RankAlbums> callback) {
                        // Conversion errors are caught and sent to onError rather than thrown out
                        // of handleWrapper.
                        try {
                            RankAlbums rankAlbums = wrapper.data.convert();
                            callback.onSuccess(rankAlbums);
                        } catch (Throwable e) {
                            callback.onError(e);
                        }
                    }
                };
        return httpClient.getAsync(urlProvider.getRankListUrl(), params, apiCallback);
    }

}
