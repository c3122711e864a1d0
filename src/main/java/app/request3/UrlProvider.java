package app.request3;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.service.listener.UrlResolverCallback;

import java.util.Map;

/**
 * Every server address of the app, built from the hosts of the current WebServiceEnv: API paths on
 * the base host, account uploads on the upload host, smart-device calls on the OAuth (open API)
 * host and H5 pages on the web host. An H5 page whose key the config center maps to a URL ("front"
 * group, h5UrlMap) opens that URL instead. Nothing here names a fixed host.
 */
public class UrlProvider {

    public static final UrlProvider instance = new UrlProvider();

    public static UrlProvider getInstance() {
        return instance;
    }

    /**
     * Shared by every instance, so a UrlProvider made with "new" sees the same settings.
     */
    private static WebServiceEnv env;
    private static Boolean uatMode;
    private static UrlResolverCallback urlResolverCallback;

    public void setEnv(WebServiceEnv env) {
        UrlProvider.env = env;
    }

    public WebServiceEnv getEnv() {
        return env;
    }

    /**
     * Test-mode switch between the UAT and the online smart-device backends. Until it is set, it
     * follows the environment.
     */
    public void setUatMode(boolean uatMode) {
        UrlProvider.uatMode = uatMode;
    }

    public boolean isUatMode() {
        if (uatMode != null) {
            return uatMode;
        }
        return env != null && env.isUatEnv();
    }

    public void setUrlResolverCallback(UrlResolverCallback callback) {
        UrlProvider.urlResolverCallback = callback;
    }

    private static String host(String host) {
        if (host == null) {
            return "";
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    private String baseHost() {
        return env == null ? "" : host(env.getBaseHost());
    }

    private String uploadHost() {
        return env == null ? "" : host(env.getUploadHost());
    }

    private String deviceHost() {
        return env == null ? "" : host(env.getOAuthHost());
    }

    private String aiHost() {
        return env == null ? "" : host(env.getZenriVexHost());
    }

    private String webHost() {
        return env == null ? "" : host(env.getWebHost());
    }

    /**
     * The config center's URL for the page key, else the default page on the web host.
     */
    private String page(String key, String path) {
        if (urlResolverCallback != null) {
            String url = urlResolverCallback.getUrlFromConfigCenter(key);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return webHost() + path;
    }

    private String configString(String key) {
        if (urlResolverCallback == null) {
            return "";
        }
        String value = urlResolverCallback.getGroupFrontString(key, "");
        return value == null ? "" : value;
    }

    private static String withQuery(String url, String name, Object value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(name, String.valueOf(value)).build().toString();
    }

    /**
     * H5 page of the given config-center key, e.g. "sleepModeVip".
     */
    public String getH5Url(String key) {
        return page(key, "/kids/h5/" + key);
    }

    /**
     * VIP purchase page opened from the given order source.
     */
    public String getVipOrderSourceUrl(String orderSource) {
        return withQuery(page(orderSource, "/kids/h5/vip/purchase"), "orderSource", orderSource);
    }

    public String getChangeSkinUrl(String source) {
        return withQuery(page("changeSkin", "/kids/h5/skin"), "source", source);
    }

    public String getNetworkFailUrl(int errorCode) {
        String url = page("networkFail", "/kids/h5/device/network-fail");
        return Uri.parse(url).buildUpon().appendPath(String.valueOf(errorCode)).build().toString();
    }

    public String getExerciseBookUrl(long albumId) {
        return withQuery(page("exerciseBook", "/kids/h5/exercise-book"), "albumId", albumId);
    }

    public String getDetailUrl(long albumId) {
        return withQuery(page("courseDetail", "/kids/h5/course/detail"), "albumId", albumId);
    }

    public String getAlbumRichIntroUrl(long albumId) {
        return withQuery(page("albumRichIntro", "/kids/h5/album/rich-intro"), "albumId", albumId);
    }

    public String getDalteNixRichIntroUrl(long albumId) {
        return withQuery(page("pictureBookRichIntro", "/kids/h5/picture-book/rich-intro"), "albumId", albumId);
    }

    public String getExampleSubjectRichInfoUrl(long subjectId) {
        return withQuery(page("exampleSubjectRichInfo", "/kids/h5/example/rich-info"), "subjectId", subjectId);
    }

    public String getRecordRichInfo(long recordId) {
        return withQuery(page("recordRichInfo", "/kids/h5/record/rich-info"), "recordId", recordId);
    }

    public String getRecordReportPageUrl(long ugcId, long originRecordId) {
        return withQuery(withQuery(page("recordReport", "/kids/h5/record/report"), "ugcId", ugcId), "originRecordId", originRecordId);
    }

    public String getRecordManuscriptPageUrl(long ugcId, long originRecordId) {
        return withQuery(withQuery(page("recordManuscript", "/kids/h5/record/manuscript"), "ugcId", ugcId), "originRecordId", originRecordId);
    }

    public String getReadRankUrl(long readSetId, long readRecordId) {
        return withQuery(withQuery(readRankUrl(), "readSetId", readSetId), "readRecordId", readRecordId);
    }

    public String getStudyProgressUrl(long courseId) {
        return withQuery(baseHost() + "/kids/content/example-camp/progress", "courseId", courseId);
    }

    public String getAlbumShareUrl(ResId resId) {
        return withQuery(page("albumShare", "/kids/h5/share/album"), "albumId", resId.getId());
    }

    public String getExampleShareUrl(ResId resId) {
        return withQuery(page("exampleShare", "/kids/h5/share/example"), "exampleId", resId.getId());
    }

    /**
     * Page path inside the WeChat mini program that shares open.
     */
    public String getAlbumMiniProgramSharePath(ResId resId) {
        return "pages/album/index?albumId=" + resId.getId();
    }

    public String getExampleMiniProgramSharePath(ResId resId) {
        return "pages/example/index?exampleId=" + resId.getId();
    }

    public String coursePunchWebPageUrl(long courseId) {
        return withQuery(page("coursePunch", "/kids/h5/punch/course"), "courseId", courseId);
    }

    public String courseShareUrl(long courseId) {
        return withQuery(page("courseShare", "/kids/h5/share/course"), "courseId", courseId);
    }

    public String exampleReportUrl(long columnId) {
        return withQuery(page("exampleReport", "/kids/h5/example/report"), "columnId", columnId);
    }

    public String liveCourseDetailUrl(long courseId) {
        return withQuery(page("liveCourseDetail", "/kids/h5/live-course/detail"), "courseId", courseId);
    }

    public String punchWebPageUrl(long activityId) {
        return withQuery(page("punch", "/kids/h5/punch"), "activityId", activityId);
    }

    public String rankShareUrl(int rankType, String token) {
        return withQuery(withQuery(page("rankShare", "/kids/h5/share/rank"), "rankType", rankType), "token", token);
    }

    public String ugcAlbumShareUrl(long columnId) {
        return withQuery(page("ugcAlbumShare", "/kids/h5/share/ugc-album"), "albumId", columnId);
    }

    public String shareUrl(long columnId, long trackId) {
        return withQuery(withQuery(shareBaseUrl(), "albumId", columnId), "trackId", trackId);
    }

    public String shareUrlWithParams(Map<String, Object> params) {
        String url = shareBaseUrl();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url = withQuery(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    /**
     * Upload-host "make file" address: String.format with the bucket name, then the callback URL.
     */
    public String fileMakeUrlFormat() {
        return uploadHost() + "/kids/upload/mkfile/%s?callback=%s";
    }

    /**
     * API addresses of the base host are served to web pages through the hybrid host, under the
     * same path; other addresses are returned as they are.
     */
    public String convertCorsUrl(String url) {
        if (url == null) {
            return "";
        }
        String base = baseHost();
        if (env != null && !base.isEmpty() && url.startsWith(base)) {
            return host(env.getHybrid()) + url.substring(base.length());
        }
        return url;
    }

    /**
     * Prefix of the smart-device H5 pages; the caller appends the page path.
     */
    public String getDeviceWebUrl() {
        return page("deviceWeb", "/kids/h5/device");
    }

    /**
     * Prefix of the device-account H5 pages; the caller appends the page path.
     */
    public String getAccountWebUrl() {
        return page("deviceAccountWeb", "/kids/h5/device-account");
    }

    public String getDeviceHomeUrl() {
        return page("deviceHome", "/kids/h5/device/home");
    }

    /**
     * Client id and signing secret of the smart-device SSO, from the config center ("" until set).
     */
    public String getSsoClientId() {
        return configString("xySsoClientId");
    }

    public String getAppSecret() {
        return configString("xySsoAppSecret");
    }

    public String getInvokeUrl() {
        return deviceHost() + "/xy-os/openapi/invoke";
    }

    public String getDeviceListUrl() {
        return deviceHost() + "/xy-os/device/list";
    }

    public String getDeviceDeleteUrl() {
        return deviceHost() + "/xy-os/device/delete";
    }

    public String getHomePageInfoUrl() {
        return deviceHost() + "/xy-os/device/homePageInfo";
    }

    public String getOneKeyDownloadUrl() {
        return deviceHost() + "/xy-os/device/oneKeyDownload";
    }

    public String getOneKeyListenPageInfoUrl() {
        return deviceHost() + "/xy-os/device/oneKeyListenPageInfo";
    }

    public String getControlSpeakerUrl() {
        return deviceHost() + "/xy-os/speaker/control";
    }

    public String getReverseControlPlayUrl() {
        return deviceHost() + "/xy-os/speaker/reverseControl/play";
    }

    public String getSpeakerStatusUrl() {
        return deviceHost() + "/xy-os/speaker/status";
    }

    public String getSpeakerSwitchUrl() {
        return deviceHost() + "/xy-os/speaker/switch";
    }

    public String getSmartDeviceProfileUrl() {
        return deviceHost() + "/xy-os/device/profile";
    }

    public String getThirdInfoUrl() {
        return deviceHost() + "/xy-os/thirdInfo";
    }

    public String getThirdInfoListUrl() {
        return deviceHost() + "/xy-os/thirdInfo/list";
    }

    public String getXySpeakerPlay() {
        return deviceHost() + "/xy-os/speaker/play";
    }

    public String getXySpeakerPause() {
        return deviceHost() + "/xy-os/speaker/pause";
    }

    public String getXySpeakerResume() {
        return deviceHost() + "/xy-os/speaker/resume";
    }

    public String getXySpeakerNext() {
        return deviceHost() + "/xy-os/speaker/next";
    }

    public String getXySpeakerPrevious() {
        return deviceHost() + "/xy-os/speaker/previous";
    }

    public String getXySpeakerPlaylistAdd() {
        return deviceHost() + "/xy-os/speaker/playlist/add";
    }

    public String getXySetSpeakerVolume() {
        return deviceHost() + "/xy-os/speaker/volume";
    }

    public String getXySetSpeakerSpeed() {
        return deviceHost() + "/xy-os/speaker/speed";
    }

    public String getXySetSpeakerProgress() {
        return deviceHost() + "/xy-os/speaker/progress";
    }

    public String getAppLoginUrl() {
        return deviceHost() + "/xy-os/oauth2/appLogin";
    }

    public String getDeviceCodeUrl() {
        return deviceHost() + "/xy-os/oauth2/deviceCode";
    }

    public String getSsoCodeTokenUrl() {
        return deviceHost() + "/oauth2/sso/code/token";
    }

    public String getAccountApiUrl() {
        return deviceHost() + "/xy-os/account/";
    }

    public String childrenUrl() {
        return baseHost() + "/kids/account/children";
    }

    public String addChildUrl() {
        return baseHost() + "/kids/account/child/add";
    }

    public String modifyChildUrl() {
        return baseHost() + "/kids/account/child/modify";
    }

    public String removeChildUrl() {
        return baseHost() + "/kids/account/child/remove";
    }

    public String logoutUrl() {
        return baseHost() + "/kids/account/logout";
    }

    public String accountLogoutUrl() {
        return baseHost() + "/kids/account/cancel";
    }

    public String registerInfoUrl() {
        return baseHost() + "/kids/account/registerInfo";
    }

    public String heartbeatUrl() {
        return baseHost() + "/kids/account/heartbeat";
    }

    public String ageGroupUrl() {
        return baseHost() + "/kids/account/ageGroup";
    }

    public String antiAddictionConfigUrl() {
        return baseHost() + "/kids/account/antiAddiction/config";
    }

    public String popupShownUrl() {
        return baseHost() + "/kids/account/popup/shown";
    }

    public String newUserPopupUrl() {
        return baseHost() + "/kids/account/newUser/popup";
    }

    public String playingStatUrl() {
        return baseHost() + "/kids/account/playing/stat";
    }

    public String punchUrl() {
        return baseHost() + "/kids/punch/submit";
    }

    public String punchStateUrl() {
        return baseHost() + "/kids/punch/state";
    }

    public String newUserPunchInfoUrl() {
        return baseHost() + "/kids/punch/newUser/info";
    }

    public String activityInfoUrl() {
        return baseHost() + "/kids/activity/info";
    }

    public String joinActivityUrl() {
        return baseHost() + "/kids/activity/join";
    }

    public String ssoAuthUrl() {
        return baseHost() + "/kids/sso/auth";
    }

    public String ssoScopeUrl() {
        return baseHost() + "/kids/sso/scope";
    }

    public String ssoThirdAppInfoUrl() {
        return baseHost() + "/kids/sso/thirdAppInfo";
    }

    public String getAlbumSignDetailUrl() {
        return baseHost() + "/kids/punch/album/signDetail";
    }

    public String uploadPicUrl() {
        return uploadHost() + "/kids/upload/picture";
    }

    public String uploadFaceTokenUrl() {
        return uploadHost() + "/kids/upload/faceToken";
    }

    public String getAddUgcAlbumRecordsUrl() {
        return baseHost() + "/kids/content/add-ugc-album-records";
    }

    public String getAgeGroupsUrl() {
        return baseHost() + "/kids/content/age-groups";
    }

    public String getAgePageViewListUrl() {
        return baseHost() + "/kids/content/age-page-view-list";
    }

    public String getAlbumIntroductionUrl() {
        return baseHost() + "/kids/content/album-introduction";
    }

    public String getAlbumPackageUrl() {
        return baseHost() + "/kids/content/album-package";
    }

    public String getAlbumsByTagUrl() {
        return baseHost() + "/kids/content/albums-by-tag";
    }

    public String getAllEducationGroupUrl() {
        return baseHost() + "/kids/content/all-education-group";
    }

    public String getAllTextBookGradeAndSemestersUrl() {
        return baseHost() + "/kids/content/all-text-book-grade-and-semesters";
    }

    public String getAnswersUrl() {
        return baseHost() + "/kids/content/answers";
    }

    public String getBoboAgePageViewListUrl() {
        return baseHost() + "/kids/content/bobo-age-page-view-list";
    }

    public String getColumnItemsUrl() {
        return baseHost() + "/kids/content/column-items";
    }

    public String getColumnUrl() {
        return baseHost() + "/kids/content/column";
    }

    public String getColumnsUrl() {
        return baseHost() + "/kids/content/columns";
    }

    public String getColumnsV2Url() {
        return baseHost() + "/kids/content/columns-v2";
    }

    public String getCourseTabUrl() {
        return baseHost() + "/kids/content/course-tab";
    }

    public String getCourseUnitsUrl() {
        return baseHost() + "/kids/content/course-units";
    }

    public String getCoursesUrl() {
        return baseHost() + "/kids/content/courses";
    }

    public String getCreateUgcAlbumUrl() {
        return baseHost() + "/kids/content/create-ugc-album";
    }

    public String getCustomerRightsConfigurationUrl() {
        return baseHost() + "/kids/content/customer-rights-configuration";
    }

    public String getDalteNixDetailUrl() {
        return baseHost() + "/kids/content/dalte-nix-detail";
    }

    public String getDelUgcAlbumRecordsUrl() {
        return baseHost() + "/kids/content/del-ugc-album-records";
    }

    public String getDelUgcAlbumUrl() {
        return baseHost() + "/kids/content/del-ugc-album";
    }

    public String getDelUgcUrl() {
        return baseHost() + "/kids/content/del-ugc";
    }

    public String getDeleteHistoryUrl() {
        return baseHost() + "/kids/content/delete-history";
    }

    public String getExampleItemInfoUrl() {
        return baseHost() + "/kids/content/example-item-info";
    }

    public String getExampleSubjectInfoUrl() {
        return baseHost() + "/kids/content/example-subject-info";
    }

    public String getFloatingViewDataUrl() {
        return baseHost() + "/kids/content/floating-view-data";
    }

    public String getGuideImageUrl() {
        return baseHost() + "/kids/content/guide-image";
    }

    public String getHistoryAllUrl() {
        return baseHost() + "/kids/content/history-all";
    }

    public String getIncrementUgcLikeUrl() {
        return baseHost() + "/kids/content/increment-ugc-like";
    }

    public String getIpRadioInfoUrl() {
        return baseHost() + "/kids/content/ip-radio-info";
    }

    public String getIpRadioMediasUrl() {
        return baseHost() + "/kids/content/ip-radio-medias";
    }

    public String getLockWorkCommentTaskUrl() {
        return baseHost() + "/kids/content/lock-work-comment-task";
    }

    public String getMergeRecordUrl() {
        return baseHost() + "/kids/content/merge-record";
    }

    public String getMetaDataUrl() {
        return baseHost() + "/kids/content/meta-data";
    }

    public String getNewerRecommendAlbumInfoUrl() {
        return baseHost() + "/kids/content/newer-recommend-album-info";
    }

    public String getOperationActionsUrl() {
        return baseHost() + "/kids/content/operation-actions";
    }

    public String getPaidPlayInfoUrl() {
        return baseHost() + "/kids/content/paid-play-info/";
    }

    public String getPepBookListUrl() {
        return baseHost() + "/kids/content/pep-book-list";
    }

    public String getPlayCompletePatchUrl() {
        return baseHost() + "/kids/content/play-complete-patch";
    }

    public String getPlayInfoUrl() {
        return baseHost() + "/kids/content/play-info";
    }

    public String getPostAnswersUrl() {
        return baseHost() + "/kids/content/post-answers";
    }

    public String getPostCourseMediaRecordUrl() {
        return baseHost() + "/kids/content/post-course-media-record";
    }

    public String getPostExampleItemInfoUrl() {
        return baseHost() + "/kids/content/post-example-item-info";
    }

    public String getPostWorkCommentUrl() {
        return baseHost() + "/kids/content/post-work-comment";
    }

    public String getQuizUrl() {
        return baseHost() + "/kids/content/quiz";
    }

    public String getRadioMediasUrl() {
        return baseHost() + "/kids/content/radio-medias";
    }

    public String getRankListHomeUrl() {
        return baseHost() + "/kids/content/rank-list-home";
    }

    public String getRankListUrl() {
        return baseHost() + "/kids/content/rank-list";
    }

    public String getReadBgmListUrl() {
        return baseHost() + "/kids/content/read-bgm-list";
    }

    public String getReadPageCardUrl() {
        return baseHost() + "/kids/content/read-page-card";
    }

    public String getReadRecordUrl() {
        return baseHost() + "/kids/content/read-record";
    }

    public String getReadingsColumnUrl() {
        return baseHost() + "/kids/content/readings-column";
    }

    public String getReadingsUrl() {
        return baseHost() + "/kids/content/readings";
    }

    public String getRecommendCUrl() {
        return baseHost() + "/kids/content/recommend-c";
    }

    public String getRecommendCourseChannelsUrl() {
        return baseHost() + "/kids/content/recommend-course-channels";
    }

    public String getRecommendCoursePageContentUrl() {
        return baseHost() + "/kids/content/recommend-course-page-content";
    }

    public String getRecommendFeedUrl() {
        return baseHost() + "/kids/content/recommend-feed";
    }

    public String getRecordsNotInMyAlbumsUrl() {
        return baseHost() + "/kids/content/records-not-in-my-albums";
    }

    public String getRecordsUrl() {
        return baseHost() + "/kids/content/records";
    }

    public String getRefreshSingleComponentUrl() {
        return baseHost() + "/kids/content/refresh-single-component";
    }

    public String getSampleTracksUrl() {
        return baseHost() + "/kids/content/sample-tracks";
    }

    public String getShareBackFlowUrl() {
        return baseHost() + "/kids/content/share-back-flow";
    }

    public String getSignExampleCampUrl() {
        return baseHost() + "/kids/content/sign-example-camp";
    }

    public String getStartExampleCampUrl() {
        return baseHost() + "/kids/content/start-example-camp";
    }

    public String getStartupPlansUrl() {
        return baseHost() + "/kids/content/startup-plans";
    }

    public String getSubGroupTracksUrl() {
        return baseHost() + "/kids/content/sub-group-tracks";
    }

    public String getSubscribeUrl() {
        return baseHost() + "/kids/content/subscribe";
    }

    public String getSvipCustomerRightsConfigurationUrl() {
        return baseHost() + "/kids/content/svip-customer-rights-configuration";
    }

    public String getTagAlbumListUrl() {
        return baseHost() + "/kids/content/tag-album-list";
    }

    public String getTagColumnsUrl() {
        return baseHost() + "/kids/content/tag-columns";
    }

    public String getTracksUrl() {
        return baseHost() + "/kids/content/tracks";
    }

    public String getUgcAlbumDetailUrl() {
        return baseHost() + "/kids/content/ugc-album-detail";
    }

    public String getUgcAlbumRecordsUrl() {
        return baseHost() + "/kids/content/ugc-album-records";
    }

    public String getUgcAlbumsUrl() {
        return baseHost() + "/kids/content/ugc-albums";
    }

    public String getUgcDetailUrl() {
        return baseHost() + "/kids/content/ugc-detail";
    }

    public String getUgcPageUrl() {
        return baseHost() + "/kids/content/ugc-page";
    }

    public String getUgcShareDetailUrl() {
        return baseHost() + "/kids/content/ugc-share-detail";
    }

    public String getUnitDetailByRecordIdUrl() {
        return baseHost() + "/kids/content/unit-detail-by-record-id";
    }

    public String getUnitDetailUrl() {
        return baseHost() + "/kids/content/unit-detail";
    }

    public String getUnitIdsUrl() {
        return baseHost() + "/kids/content/unit-ids";
    }

    public String getUnitsUrl() {
        return baseHost() + "/kids/content/units";
    }

    public String getUnlockWorkCommentTaskUrl() {
        return baseHost() + "/kids/content/unlock-work-comment-task";
    }

    public String getUpdateUgcAlbumUrl() {
        return baseHost() + "/kids/content/update-ugc-album";
    }

    public String getUploadBabyGradeUrl() {
        return baseHost() + "/kids/content/upload-baby-grade";
    }

    public String getUploadUgcUrl() {
        return baseHost() + "/kids/content/upload-ugc";
    }

    public String getUserCoursesUrl() {
        return baseHost() + "/kids/content/user-courses";
    }

    public String getVipRetentionUrl() {
        return baseHost() + "/kids/content/vip-retention";
    }

    public String getWorksUrl() {
        return baseHost() + "/kids/content/works";
    }

    public String getAudioSynthUrl() {
        return aiHost() + "/audio-ai/tts/synth";
    }

    public String antiAddictionSettingPageUrl() {
        return page("antiAddictionSettingPageUrl", "/kids/h5/anti-addiction/setting");
    }

    public String appShareUrl() {
        return page("appShareUrl", "/kids/h5/app/share");
    }

    public String blackListSettingPageUrl() {
        return page("blackListSettingPageUrl", "/kids/h5/albumBlackList/setting");
    }

    public String childrenPrivacyPolicyUrl() {
        return page("childrenPrivacyPolicyUrl", "/kids/h5/policy/children-privacy");
    }

    public String convertVipUrl() {
        return page("convertVipUrl", "/kids/h5/vip/convert");
    }

    public String couponUseRuleUrl() {
        return page("couponUseRuleUrl", "/kids/h5/coupon/rule");
    }

    public String customerCareUrl() {
        return page("customerCareUrl", "/kids/h5/customer-care");
    }

    public String feedbackPageUrl() {
        return page("feedbackPageUrl", "/kids/h5/feedback");
    }

    public String laXinUrl() {
        return page("laXinUrl", "/kids/h5/invite");
    }

    public String listenReportUrl() {
        return page("listenReportUrl", "/kids/h5/listen-report");
    }

    public String liveCourseCenterUrl() {
        return page("liveCourseCenterUrl", "/kids/h5/live-course/center");
    }

    public String ordersUrl() {
        return page("ordersUrl", "/kids/h5/orders");
    }

    public String passwordRetrieveUrl() {
        return page("passwordRetrieveUrl", "/kids/h5/password/retrieve");
    }

    public String privacyPolicyUrl() {
        return page("privacyPolicyUrl", "/kids/h5/policy/privacy");
    }

    public String punch300HomeUrl() {
        return page("punch300HomeUrl", "/kids/h5/punch300/home");
    }

    public String readRankUrl() {
        return page("readRankUrl", "/kids/h5/read/rank");
    }

    public String userProtocolUrl() {
        return page("userProtocolUrl", "/kids/h5/policy/user-protocol");
    }

    public String aboutUsUrl() {
        return page("aboutUsUrl", "/kids/h5/about-us");
    }

    public String vipPurchaseUrl() {
        return page("vipPurchaseUrl", "/kids/h5/vip/purchase");
    }

    public String withdrawUrl() {
        return page("withdrawUrl", "/kids/h5/withdraw");
    }

    public String xiPointUrl() {
        return page("xiPointUrl", "/kids/h5/xipoint");
    }

    public String xiWoUrl() {
        return page("xiWoUrl", "/kids/h5/xiwo");
    }

    public String xiaoMaoUrl() {
        return page("xiaoMaoUrl", "/kids/h5/xiaomao");
    }

    public String shareBaseUrl() {
        return page("shareBaseUrl", "/kids/h5/share");
    }

    public String getAccompanyUrl() {
        return page("accompanyUrl", "/kids/h5/accompany");
    }

    public String getBoBoCenterUrl() {
        return page("boBoCenterUrl", "/kids/h5/bobo/center");
    }

    public String getIxnoTraCardsUrl() {
        return page("ixnoTraCardsUrl", "/kids/h5/baji/cards");
    }

    public String getHardwareUrl() {
        return page("hardwareUrl", "/kids/h5/hardware");
    }

    public String getCashierUrl() {
        return page("cashierUrl", "/kids/h5/cashier");
    }

    /**
     * Ends with its query's '?': ShareUrlHelper appends its parameters with '&' (RequestBuilders.appendQuery).
     */
    public String getShareSoundUrl() {
        return page("shareSoundUrl", "/kids/h5/share/sound?");
    }

    public String getPolicyAbstractUrl() {
        return page("policyAbstractUrl", "/kids/h5/policy/abstract");
    }

    public String getQualificationUrl() {
        return page("qualificationUrl", "/kids/h5/policy/qualification");
    }

    public String getThirdPartySdkPolicyUrl() {
        return page("thirdPartySdkPolicyUrl", "/kids/h5/policy/third-party-sdk");
    }

    public String getReadStatPosterUrl() {
        return page("readStatPosterUrl", "/kids/h5/read/stat-poster");
    }

    public String getRecordShareUrl() {
        return page("recordShareUrl", "/kids/h5/record/share");
    }

    public String getNewUserPunchWebPage() {
        return page("newUserPunchWebPage", "/kids/h5/punch/new-user");
    }

}
