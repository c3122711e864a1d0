/*
 * Declares the content service the app's screens call for picture books (DalteNix), play info and
 * tracks, quizzes, courses and units, columns and recommendations, example camps, UGC recordings
 * and albums, rankings, startup plans and raw resource data. Most methods take one of two shapes:
 * a blocking call that returns the result and declares throws Throwable, or a call that delivers
 * the result to a TingService.Callback and returns a CancelFlag, which the caller can cancel
 * directly or pass to the inherited cancel(CancelFlag). A few callback methods return void and so
 * give back no handle. Comment-task listeners and album-detail monitors are held through
 * add/remove pairs, and the comment-task pair is annotated @MainThread.
 */
package com.ximalaya.ting.kid.domain.service;

import androidx.annotation.MainThread;

import com.ximalaya.ting.kid.domain.model.BoboInfo;
import com.ximalaya.ting.kid.domain.model.FloatingViewData;
import com.ximalaya.ting.kid.domain.model.OpenScreenPlan;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.StartupPopup;
import com.ximalaya.ting.kid.domain.model.VipRetentionData;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.album.AlbumIntroduction;
import com.ximalaya.ting.kid.domain.model.album.NewerRecommendAlbumInfo;
import com.ximalaya.ting.kid.domain.model.book.DalteNix;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.AlbumPackageItems;
import com.ximalaya.ting.kid.domain.model.column.AllTextBookGradeAndTerm;
import com.ximalaya.ting.kid.domain.model.column.Column;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.column.ColumnItems;
import com.ximalaya.ting.kid.domain.model.column.Columns;
import com.ximalaya.ting.kid.domain.model.column.EducationGroup;
import com.ximalaya.ting.kid.domain.model.column.IpRadioInfo;
import com.ximalaya.ting.kid.domain.model.column.ReadStat;
import com.ximalaya.ting.kid.domain.model.column.RecommendCData;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.RecommendFeedItems;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.comment.WorkComment;
import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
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
import com.ximalaya.ting.kid.domain.service.listener.AlbumDetailMonitor;
import com.ximalaya.ting.kid.domain.service.request.RecommendRefreshSingleRequest;

import params.BookParams;
import params.PlaybackParams2;
import params.ProgressParams;
import params.SegmentInfo;
import params.SizeParams;
import params.TimeRangeParams;
import params.TimestampParams;

import java.util.List;

/**
 * Extending TingService brings in the Callback, CancelFlag and adapter types used throughout, plus
 * cancel(CancelFlag) for the handles returned here.
 */
public interface ContentService extends TingService {

    /**
     * 返回绘本详情
     *
     * @param resId 绘本id
     * @return 绘本
     * @throws Throwable 网络或者服务端错误
     */
    DalteNix getDalteNix(ResId resId) throws Throwable;

    /**
     * Overload of getDalteNix with an extra needActivity switch; the one-argument form above
     * takes none.
     */
    DalteNix getDalteNix(ResId resId, boolean needActivity) throws Throwable;

    /**
     * Blocking form keyed by ResId alone. The four-argument overload below adds switches, and the
     * Track-based overloads further down answer through a callback instead.
     */
    PlayInfo getPlayInfoSyn(ResId resId) throws Throwable;

    /**
     * The three boolean switches are independent. Each combination is a distinct request, for
     * example withSign true with forDownload and preview false.
     */
    PlayInfo getPlayInfo(ResId resId, boolean withSign, boolean forDownload, boolean preview) throws Throwable;

    /**
     * Takes a Track rather than a ResId. The PlayInfo or the failure arrives on callback, and the
     * returned CancelFlag is what a caller keeps to drop the request.
     */
    TingService.CancelFlag getPlayInfo(Track track, TingService.Callback<PlayInfo> callback);

    /**
     * The range to fetch comes from TimeRangeParams, and the result arrives as one Tracks object.
     */
    TingService.CancelFlag getSampleTracks(TimeRangeParams timeRangeParams, TingService.Callback<Tracks> callback);

    /**
     * getAnswers and postAnswers below use the same ResId, together with the user's id.
     */
    Quiz getQuiz( ResId resId) throws Throwable;

    /**
     * The score is supplied by the caller alongside the answer list, so the two must agree before
     * this call.
     */
    Quiz.Answers postAnswers(ResId resId, UserId userId, int score, List<Quiz.Answers.Answer> answers) throws Throwable;

    Quiz.Answers getAnswers(ResId resId, UserId userId) throws Throwable;

    /**
     * Same Track-plus-callback shape as getPlayInfo(Track, Callback) above, but a separate method.
     */
    TingService.CancelFlag getPlayInfoWithSign(Track track, TingService.Callback<PlayInfo> callback);

    /**
     * Declared with neither throws nor a callback, so the caller handles no checked failure. The
     * same holds for the three string getters that follow.
     */
    String getShareUrl(ResId resId);

    String getMiniProgramSharePath(ResId resId);

    String getNewUserPunchWebPage();

    String getReadStatPosterUrl();

    /**
     * Returns the configuration as a raw String. getSvipCustomerRightsConfiguration does the same
     * for a chosen list of API names.
     */
    String getCustomerRightsConfiguration() throws Throwable;

    /**
     * Returns void and declares no Throwable, so the caller learns of neither success nor failure.
     */
    void postCourseMediaRecord(CourseMediaRecord record);

    /**
     * Pages with a PagingRequest and returns one PagingData page. The overload below takes
     * TimeRangeParams and answers through a callback.
     */
    PagingData<Track> getTracks(ResId resId, PagingRequest pagingRequest) throws Throwable;

    TingService.CancelFlag getTracks(TimeRangeParams timeRangeParams, TingService.Callback<Tracks> callback);

    List<UserCourse> getUserCourseSummary(UserId userId) throws Throwable;

    /**
     * noFinish is one extra switch on top of the paging used by getUserCourseSummary's sibling
     * calls.
     */
    PagingData<UserCourse> getUserCourses(UserId userId, PagingRequest pagingRequest, boolean noFinish) throws Throwable;

    List<EducationGroup> getAllEducationGroup(long parentId, int type, int useType, int subjectType) throws Throwable;

    PagingData<Course> getCourses(AgeGroup ageGroup, PagingRequest pagingRequest) throws Throwable;

    PagingData<CourseUnit> getCourseUnits(ResId resId, PagingRequest pagingRequest) throws Throwable;

    /**
     * Pages by cursor: lastUnitId and pageSize select the next slice. getCourseUnits above uses a
     * PagingRequest instead.
     */
    TingService.CancelFlag queryUnitByPage(long courseId, long lastUnitId, int pageSize, int type, TingService.Callback<CourseUnitList> callback);

    TingService.CancelFlag queryUnitDetail(long albumId, long trackId, long recordId, TingService.Callback<CourseUnit> callback);

    /**
     * The argument order is recordId then albumId, the reverse of queryUnitDetail above. Both are
     * long, so a swapped call still compiles.
     */
    TingService.CancelFlag queryUnitDetailByRecordId(long recordId, long albumId, TingService.Callback<CourseUnit> callback);

    TingService.CancelFlag getCourseTab(UserId userId, AgeGroup ageGroup, PagingRequest pagingRequest, TingService.Callback<CourseTab> callback);

    TingService.CancelFlag getAlbumPackage(SegmentInfo segment, TingService.Callback<AlbumPackageItems> callback);

    TingService.CancelFlag getDownloadInfo(Track track, Callback<PlayInfo> callback);

    /**
     * The works are chosen by an int type and a String id, with paging from the PagingRequest.
     */
    WorkPagingData getWorks(int type, String id, PagingRequest pagingRequest) throws Throwable;

    void postWorkComment(WorkComment workComment) throws Throwable;

    /**
     * Takes the same workId as unlockWorkCommentTask below. The two are separate blocking calls,
     * and each throws on its own.
     */
    void lockWorkCommentTask(long workId) throws Throwable;

    void unlockWorkCommentTask(long workId) throws Throwable;

    AllTextBookGradeAndTerm getAllTextBookGradeAndSemesters() throws Throwable;

    PagingData<ColumnItem> getColumnItems(long id, PagingRequest pagingRequest) throws Throwable;

    /**
     * Same arguments as getColumnItems but returns TagPagingData rather than PagingData.
     */
    TagPagingData<ColumnItem> getTagColumns(long id, PagingRequest pagingRequest) throws Throwable;

    /**
     * Callback form yielding a List of Column. The blocking overload on the next line returns the
     * Columns type instead.
     */
    TingService.CancelFlag getColumns(long parentColumnId, TingService.Callback<List<Column>> callback);
    Columns getColumns(long parentColumnId) throws Throwable;

    /**
     * The column to fetch is described by TimestampParams, and the result arrives as ColumnItems.
     */
    TingService.CancelFlag getColumn(TimestampParams param, TingService.Callback<ColumnItems> callback);

    /**
     * Three String filters plus a PagingRequest.
     */
    PagingData<TagAlbum> queryAlbumsByTag(String subjectVersionCode, String categoryId, String tagId, PagingRequest pagingRequest) throws Throwable;

    ShareCommand getShareBackFlow(String channelType) throws Throwable;

    @MainThread
    void addCommentTaskListener(CommentTaskListener listener);

    /**
     * Takes an IpRadioInfo as input and returns an IpRadioInfo, along with the ipId and radioId.
     */
    IpRadioInfo getIpRadioInfo(IpRadioInfo ipRadioInfo, long ipId, long radioId) throws Throwable;

    @MainThread
    void removeCommentTaskListener(CommentTaskListener listener);

    /**
     * radioId comes after the PagingRequest here, unlike getIpRadioInfo where it follows ipId.
     * getRadioMedias has the same layout.
     */
    PagingData<IpRadioMedia> getIpRadioMedias(long ipId, PagingRequest request, long radioId) throws Throwable;

    String getGuideImage() throws Throwable;

    /**
     * Builds a page URL from albumId and recordId without throws. getRecordManuscriptPageUrl takes
     * the same pair.
     */
    String getRecordReportPageUrl(long albumId, long recordId);

    String getRecordManuscriptPageUrl(long albumId, long recordId);

    List<AgePageView> getRecommendCourseChannels() throws Throwable;

    /**
     * Returns void, so unlike the CancelFlag methods there is no handle to cancel. getRecommendC,
     * getRecommendFeed and refreshSingleComponent share this shape.
     */
    void getRecommendCoursePageContent(ProgressParams params, Callback<RecommendCData> callback);

    /**
     * Takes both an int pageId and a PagingRequest.
     */
    RecordAlbumPagingData getRecords(int pageId, long recordId, PagingRequest paging) throws Throwable;

    TingService.CancelFlag getReadings(PlaybackParams2 playbackParams, Callback<FollowTracks> callback);

    void getRecommendC(BookParams bookParams, Callback<RecommendCData> callback);

    void getRecommendFeed(SizeParams sizeParams, Callback<RecommendFeedItems> callback);

    /**
     * iconWidth is passed as a String, not an int, alongside an int pageSize.
     */
    List<AgePageView> getAgePageViewList(String sexStr, BoboInfo boboInfo, String ageGroupId, int pageSize,
                                         String iconWidth) throws Throwable;

    FloatingViewData getFloatingViewData(String resPlatForm) throws Throwable;

    /**
     * Returns a primitive boolean result, unlike delUgcAlbumRecords and addUgcAlbumRecords, which
     * return a boxed Boolean.
     */
    boolean incrementUgcLike(long recordId) throws Throwable;

    boolean startExampleCamp(long exampleCampId) throws Throwable;

    /**
     * Takes the same exampleCampId as startExampleCamp, plus the unit being signed, and returns a
     * SignManual.
     */
    SignManual signExampleCamp(long exampleCampId, long unitId) throws Throwable;

    ExampleSubjectCampSignInfo queryStudyProgress(long exampleSubjectId) throws Throwable;

    TingService.CancelFlag queryPepBookList(String book, TingService.Callback<PepOrderBooks> callback);

    TingService.CancelFlag getAgeGroups(Callback<List<AgeGroup>> callback);

    /**
     * getOperationActions and getStartupPopupPlans are blocking list fetches of the same kind. The
     * popup variant takes the openNum count as input.
     */
    List<OpenScreenPlan> getOpenScreenPlans() throws Throwable;

    List<OperationAction> getOperationActions() throws Throwable;

    String getSvipCustomerRightsConfiguration(List<String> apiNames) throws Throwable;

    List<StartupPopup> getStartupPopupPlans(int openNum) throws Throwable;

    boolean uploadBabyGrade(TextBookGradeTermAndBook textBookGradeTermAndBook) throws Throwable;

    /**
     * Maps one URL string to another with no throws.
     */
    String convertCorsUrl(String url);

    void refreshSingleComponent(RecommendRefreshSingleRequest recommendRefreshSingleRequest, Callback<RecommendCItem> cb);

    /**
     * Returns ExampleUnit entries for an id. queryUnits on the next code line takes an id and a
     * List of Long unit ids and returns one ExampleClass.
     */
    List<ExampleUnit> queryUnitIds(long id) throws Throwable;

    ExampleClass queryUnits(long id, List<Long> unitIds) throws Throwable;

    /**
     * Read side of the pair with postExampleItemInfo, which uploads an ExampleUploadUnitItem and
     * returns an ExampleUploadResult.
     */
    ExampleUnitItem getExampleItemInfo(ResId resId) throws Throwable;

    ExampleUploadResult postExampleItemInfo(ExampleUploadUnitItem exampleUploadUnitItem) throws Throwable;

    TagDetail queryMetaData() throws Throwable;

    /**
     * Pages by int pageId and pageSize rather than a PagingRequest. queryUgcAlbumRecords adds the
     * albumId.
     */
    PagingData<FollowAlbum> queryUgcAlbums(int pageId, int pageSize) throws Throwable;

    PagingData<FollowTrack> queryUgcAlbumRecords(int pageId, int pageSize, long albumId) throws Throwable;

    FollowAlbum queryUgcAlbumDetail(long albumId) throws Throwable;

    /**
     * Rank area, rank type and category are all plain ints, so their order matters.
     */
    TingService.CancelFlag queryRankList(int areaType, int rankType, int cateId, TingService.Callback<RankAlbums> cb);

    TingService.CancelFlag getAlbumIntroduction(long albumId, TingService.Callback<AlbumIntroduction> callback);

    /**
     * The result is a boxed Boolean, so unboxing a null result would throw NullPointerException.
     */
    Boolean delUgcAlbumRecords(long albumId, List<Long> recordIds) throws Throwable;

    /**
     * Callback typed Void: a success carries no data, only the fact that it finished.
     */
    TingService.CancelFlag delUgc(List<Long> recordIds, int type, TingService.Callback<Void> callback);

    TingService.CancelFlag querySubscribeRecordsByPage(int pageId, int pageSize, TingService.Callback<SubscribeTracks> callback);

    ExampleSubject getExampleSubjectInfo(ResId resId) throws Throwable;

    NewerRecommendAlbumInfo getNewerRecommendAlbumInfo() throws Throwable;

    TingService.CancelFlag getPlayCompletePatch(long albumId, TingService.Callback<PlayCompletePatchInfo> callback);

    /**
     * Pages by offset and limit, unlike the pageId/pageSize queries above.
     */
    PagingData<FollowTrack> queryRecordsNotInMyAlbums(int offset, int limit) throws Throwable;

    PagingData<RadioMedia> getRadioMedias(long albumId, PagingRequest request, long recordId) throws Throwable;

    void addAlbumDetailMonitor(AlbumDetailMonitor monitor);

    void removeAlbumDetailMonitor(AlbumDetailMonitor monitor);

    String getRecordRichInfo(long recordId);

    /**
     * Four ints in a row (id, collection, sortType, pageSize), so argument order matters.
     */
    TingService.CancelFlag querySubscribeByPage(int id, int collection, int sortType, int pageSize, Callback<SubscribeAlbums> callback);

    /**
     * The callback yields a Long on success.
     */
    TingService.CancelFlag uploadUgc(FollowTrack followTrack, long subjectId, Callback<Long> callback);

    VipRetentionData getVipRetentionData() throws Throwable;

    TingService.CancelFlag queryRankListHome(Callback<RankHome> callback);

    TingService.CancelFlag queryUGCDetail(long albumId, long trackId, TingService.Callback<RecordUgcInfo> callback);

    TingService.CancelFlag queryUgcShareDetail(long albumId, long recordId, TingService.Callback<UgcShareDetail> callback);

    TingService.CancelFlag queryReadRecord(long exampleSubjectId, long id, boolean mediaRecord, TingService.Callback<FollowTrack> callback);

    ReadStat queryReadPageCard(int type) throws Throwable;

    /**
     * Returns the raw bytes for a URL string. It is blocking and throws on failure.
     */
    byte[] getResourceData(String urlStr) throws Throwable;

    /**
     * Listener type taken by addCommentTaskListener and removeCommentTaskListener.
     */
    interface CommentTaskListener {
        /**
         * Carries no data, so a listener that needs the new state has to fetch it itself.
         */
        @MainThread
        void onCommentTaskChanged();
    }

    /**
     * Callback form. queryReadBgmListSync below returns the same List of DownloadBgm directly.
     */
    TingService.CancelFlag queryReadBgmList(Callback<List<DownloadBgm>> callback);

    List<DownloadBgm> queryReadBgmListSync() throws Throwable;

    /**
     * Takes an albumId and a List of record ids, the same inputs as delUgcAlbumRecords, and also
     * returns a boxed Boolean.
     */
    Boolean addUgcAlbumRecords(long albumId, List<Long> recordIdList) throws Throwable;

    /**
     * Same name, description and cover-path arguments as createUgcAlbum below, plus the albumId
     * being updated.
     */
    TingService.CancelFlag updateUgcAlbum(long albumId, String name, String desc, String coverPath, TingService.Callback<Boolean> callback);

    TingService.CancelFlag createUgcAlbum(String albumName, String albumDesc, String coverPath, TingService.Callback<Boolean> callback);

    /**
     * Same parameter and result types as getAlbumPackage.
     */
    TingService.CancelFlag getTagAlbumList(SegmentInfo segment, TingService.Callback<AlbumPackageItems> callback);

    TingService.CancelFlag delUgcAlbumById(long albumId, TingService.Callback<Boolean> callback);

    /**
     * Pages by pageId and pageSize, with an int type filter.
     */
    TingService.CancelFlag queryUgcPage(int pageId, int pageSize, int type, TingService.Callback<FollowTracks> callback);
}
