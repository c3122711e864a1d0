/*
 * Declares the account side of the service layer: login state, the current account and its
 * children, child selection and management, recommended age group, preview and personal-service
 * switches, SSO authorization, punch data, activity sign-in, uploads, and many web page URLs.
 * Operations come in three styles. There are plain getters. There are calls declared to throw
 * Throwable, which return a result or fail directly. There are calls taking a
 * TingService.Callback, which report through it and mostly return a TingService.CancelFlag.
 * Listener and observer interfaces let callers follow changes to the account, children, point
 * balance, privacy settings and punch info.
 */
package com.ximalaya.ting.kid.domain.service;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.AntiAddictionConfiguration;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.account.RegisterInfo;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.activity.KidActivityInfo;
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity;
import com.ximalaya.ting.kid.domain.model.operation.NewUserPopupInfo;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuth2AccessToken;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuthInfo;
import com.ximalaya.ting.kid.domain.model.sso.SsoScopeInfo;
import com.ximalaya.ting.kid.domain.model.sso.SsoThirdAppInfo;
import com.ximalaya.ting.kid.domain.model.upload.Upload;
import com.ximalaya.ting.kid.domain.model.upload.UploadToken;
import com.ximalaya.ting.kid.domain.model.userdata.PlayingStat;
import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.domain.service.listener.XiPointListener;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 用户服务
 */


public interface AccountService extends TingService {

    /**
     * Interface fields are implicitly public static final, so this error code is a compile-time
     * constant shared by implementations and callers.
     */
    int ERROR_CODE_MODIFY_REVIEWING = 108;

    /**
     * Declared to throw Throwable, so any failure reaches the caller directly and must be caught
     * there.
     */
    RegisterInfo getRegisterInfo() throws Throwable;

    /**
     * 用户是否已登录
     *
     * @return 是否已登录， true：已登录，false：未登录
     */
    boolean hasLogin();

    boolean isAccountNotActiveInKid();

    /**
     * @return 当前用户
     */
    Account getCurrentAccount();

    /**
     * @return 当前用户id
     */
    UserId getCurrentUserId();

    /**
     * 提供儿童列表
     *
     * @return 儿童列表
     */
    List<Child> getChildren();

    void update3rdBindInfo(List<Account.ThirdPartyUserInfo> infos, boolean online);

    /**
     * 获取当前推荐年龄阶段
     *
     * @return 推荐年龄阶段
     */
    AgeGroup getCurrentRecommendStage();

    /**
     * 设置当前推荐年龄阶段
     */
    void setCurrentRecommendStage(AgeGroup ageGroup);

    boolean setPreviewModeEnabled(boolean isOpen);

    boolean isPreviewModeEnabled();

    /**
     * The callback's Void type means only success or failure comes back; the returned CancelFlag
     * is kept by the caller to stop the request.
     */
    TingService.CancelFlag modifyChild(Child child, TingService.Callback<Void> cb);

    /**
     * 选择播放家庭下的某个儿童
     *
     * @param childId 儿童id
     */
    void selectChild(long childId);

    void pushAccountHeartbeat(int type);

    boolean isPersonalServiceEnabled();

    @MainThread
    void setPersonalServiceEnabled(boolean show);

    /**
     * Register and unregister pair up and are called with the same listener instance; the children
     * and point listeners below follow the same pattern.
     */
    void registerAccountListener(AccountListener listener);

    void unregisterAccountListener(AccountListener listener);

    /**
     * 添加准入黑名单专辑
     */
    void addAgreeAlbum(long albumId);

    /**
     * 判断当前专辑是否在准入黑名单专辑
     */
    Boolean isAgreedAlbum(long albumId);

    String getLaXinUrl();

    String getPrivacyPolicy();

    String getBlackListSettingPageUrl();

    String getOrdersUrl();

    void registerChildrenListener(ChildrenListener listener);

    void unregisterChildrenListener(ChildrenListener listener);

    ////////// XiPoint //////////

    TingService.CancelFlag getXiPoint(TingService.Callback<BigDecimal> cb);

    void registerXiPointListener(XiPointListener listener);

    void unregisterXiPointListener(XiPointListener listener);

    ////////// SSO //////////

    TingService.CancelFlag doSsoAuth(SsoAuthInfo authInfo, List<SsoScopeInfo> scopeList, TingService.Callback<SsoAuth2AccessToken> cb);

    TingService.CancelFlag getSsoThirdAppInfo(SsoAuthInfo authInfo, TingService.Callback<SsoThirdAppInfo> cb);

    TingService.CancelFlag getSsoScopeInfo(SsoAuthInfo authInfo, TingService.Callback<List<SsoScopeInfo>> cb);

    ////////// Child //////////

    TingService.CancelFlag loadChildren(TingService.Callback<Void> callback);

    @WorkerThread
    void loadChildrenSync();

    TingService.CancelFlag addChild(Child child, TingService.Callback<String> callback);

    TingService.CancelFlag addChildAutomatic(Child child, TingService.Callback<String> callback);

    TingService.CancelFlag removeChild(long childId, boolean force, TingService.Callback<Void> callback);

    TingService.CancelFlag logout(TingService.Callback<Void> callback);

    TingService.CancelFlag refreshAccountState(TingService.Callback<Void> callback);

    /**
     * Signs the current user in to the shop, so that the account holds the shop cookies.
     */
    void loginYouZan(TingService.Callback<Void> callback);

    /**
     * The current user's state in the sign-in activity with the given id.
     */
    TingService.CancelFlag getActivityInfo(long activityId, TingService.Callback<KidActivityInfo> callback);

    /**
     * Signs the current user in to the activity with the given id for today; the callback gets the
     * user's state after it, with any prize won.
     */
    TingService.CancelFlag joinActivity(long activityId, TingService.Callback<KidActivityInfo> callback);

    /**
     * 获取上传的授权
     */
    TingService.CancelFlag getUploadFaceToken(File file, TingService.Callback<UploadToken> cb);

    /**
     * The callback carries no data, so a listener must query whatever settings it needs after it
     * fires.
     */
    interface OnPrivacySettingsChangedListener {
        void onPrivacySettingsChanged();
    }

    String getShareUrl(long albumId, long trackId);

    String getRecordShareUrl(long recordId, long albumId, long trackId, String title, String albumName);

    String getRankShareUrl(int albumType, String englishName);

    @Deprecated
    String getFollowShareUrl(long uid, long albumId, boolean isPaid, String alias, String location, int from);

    String getCustomerCareUrl();

    String getCouponUseRulePageUrl();

    String getListenReportUrl();

    String getExampleReportUrl(long albumId);

    String getPunch300HomeUrl();

    String getPunchWebPageUrl(long courseId);

    String getCoursePunchWebPageUrl(long courseId);

    String getAccountLogoutUrl();

    String getReadRankUrl(long albumId, long rankId);

    /**
     * Returns the UserDataService for the given child.
     */
    UserDataService getUserDataService(Child child);

    AntiAddictionConfiguration getAntiAddictionConfiguration() throws Throwable;

    boolean shouldRequestNewUserPopupInfo();

    @Nullable
    List<NewUserPopupInfo> getNewUserPopupInfo(int scenario, boolean hasUserPunchedToday) throws Throwable;

    void reportPopupShown(int type);

    String getChildrenPrivacyPolicy();

    /**
     * 添加打卡信息观察者
     *
     * @param courseId occurred course id
     * @param observer observer of punch info changes
     */
    void addPunchInfoObserver(long courseId, PunchInfoObserver observer);

    /**
     * 删除打卡信息观察者
     */
    void removePunchInfoObserver(long courseId, PunchInfoObserver observer);

    /**
     * 添加达到了满足条件成就的打卡观察者
     */
    void addConditionReachedPunchInfoObserver(ConditionReachedPunchInfoObserver observer);

    /**
     * 删除达到了满足条件成就的打卡观察者
     */
    void removeConditionReachedPunchInfoObserver(ConditionReachedPunchInfoObserver observer);

    /**
     * These four checks answer for the current account only and return plain booleans with no
     * callback.
     */
    boolean isCurrentAccountPunchable();

    boolean isCurrentAccountAlbumPunchable();

    boolean isCurrentAccountOperator();

    boolean isCurrentAccountVip();

    @MainThread
    void addOnPrivacySettingsChangedListener(OnPrivacySettingsChangedListener listener);

    @MainThread
    void removeOnPrivacySettingsChangedListener(OnPrivacySettingsChangedListener listener);

    /**
     * The default child is set and read separately from the selected child, which selectChild
     * changes by id.
     */
    void setDefaultChild(Child child);

    Child getDefaultChild();

    Child getSelectedChild();

    /**
     * 上传图片
     */
    void uploadPic(String token, File file, TingService.Callback<Upload> cb);

    void createFile(String token, String downloadPath, String deletePath, String previewPath, String alias, TingService.Callback<String> cb);

    /**
     * 设置亲子信息
     */
    void updateBabyInfo(long kidId, long speciality);

    /**
     * Returns a boxed Boolean, so the declared type permits null, and unboxing a null result
     * directly would throw NullPointerException.
     */
    Boolean hasShowBirthdaySelect();

    void setHadShowBirthdaySelect();

    void doRefreshAfterAddChild(String childId);

    void notifyAccountStateChanged();

    void sendPlayingStat(PlayingStat stat);;

    void updateAccount(Account.BasicInfo account);

    /**
     * The punch queries from here through queryAgeGroup are synchronous and declared to throw
     * Throwable, so callers run them where blocking and failure can be handled.
     */
    int getPunchState() throws Throwable;

    PunchInfo getPunchInfo(long albumId) throws Throwable;

    WelfareCardSignActivity getNewUserPunchInfo() throws Throwable;

    AgeGroup queryAgeGroup(String birthday, Long kidId) throws Throwable;

    void recordPunchInfo(long albumId, int courseType);
    String getWithdrawUrl();

    String getConvertVipUlr();

    String getPasswordRetrieveUrl();

    String getAppShareUrl();

    /**
     * Overload that takes its share parameters as a key-value map instead of fixed ids.
     */
    String getShareUrl(Map<String, Object> msg);

    String getFeedbackPageUrl();

    String getUserProtocol();

    /**
     * 直播课中心页
     */
    String getLiveCourseCenterUrl();

    /**
     * 直播课详情页
     */
    String getLiveCourseDetailUrl(long liveCourseId);

    /**
     * Punch with or without an album id; both overloads report failure by throwing.
     */
    void punch(long albumId) throws Throwable;

    void punch() throws Throwable;

    String getVipPurchaseUrl();

    String getCourseShareUrl(long courseId);

    String getUgcAlbumShareUrl(long albumId);

    String getTrackShareUrl(long albumId, long trackId);

    String getAntiAddictionSettingPageUrl();

    /**
     * Registered per courseId through addPunchInfoObserver. onError receives failures and
     * onPunchInfoChanged receives the new state for that course.
     */
    interface PunchInfoObserver {
        void onError(Throwable t);
        void onPunchInfoChanged(PunchInfo punchInfo);
    }

    /**
     * Receives a whole list of punch infos at once rather than one course's state.
     */
    interface ConditionReachedPunchInfoObserver {
        void onConditionReachedPunchInfoChanged(List<PunchInfo> punchInfos);
    }

    String getXiWoUrl();

    String getXiaoMaoUrl();
}
