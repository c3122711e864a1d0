/*
 * Serves account, child and sign-in requests for the app. Each call builds a parameter map, sends
 * it through the shared ServiceHttpClient to a URL from sdk, and turns the JSON wrapper into a
 * domain object. That object goes to a callback or is returned from a blocking call. Account,
 * child and selection state lives in AccountManager; this class reads it, writes refreshed
 * children and parent privileges back, and fires its change notifications. Per-child
 * UserDataService instances come from a five-entry LRU cache, plus a separate instance for the
 * null child. Two flags, set and cleared across construction, addChildAutomatic, logout and
 * getNewUserPopupInfo, decide whether the new-user popup request is sent.
 */
package com.ximalaya.ting.kid.data.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import util.PageSession;

import app.util2.SignatureHasher;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.kid.data.DataStoreCompat;
import com.ximalaya.ting.kid.data.web.internal.BaseTingService;
import com.ximalaya.ting.kid.data.web.internal.PunchInfoService;
import com.ximalaya.ting.kid.data.web.internal.http.AbstractCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.RequestBuilders;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ActivityInfoWrapper;
import com.ximalaya.ting.kid.domain.model.activity.KidActivityInfo;
import com.ximalaya.ting.kid.data.web.internal.wrapper.AgeGroupInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BooleanWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.NewUserPopupInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.PunchStateWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.SsoAuthWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.VoidWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.WelfareCardSignActivityWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.XiPointWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.account.AntiAddictionWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.account.ChildOperatorResult;
import com.ximalaya.ting.kid.data.web.internal.wrapper.account.ChildrenWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.account.RegisterInfoWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.FileMakeWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.TokenWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.UploadWrapper;
import com.ximalaya.ting.kid.domain.exception.BusinessException;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.AntiAddictionConfiguration;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.account.RegisterInfo;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity;
import com.ximalaya.ting.kid.domain.model.operation.AbTestInfo;
import com.ximalaya.ting.kid.domain.model.operation.NewUserPopupInfo;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuth2AccessToken;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuthInfo;
import com.ximalaya.ting.kid.domain.model.sso.SsoScopeInfo;
import com.ximalaya.ting.kid.domain.model.sso.SsoThirdAppInfo;
import com.ximalaya.ting.kid.domain.model.upload.Upload;
import com.ximalaya.ting.kid.domain.model.upload.UploadToken;
import com.ximalaya.ting.kid.domain.model.userdata.PlayingStat;
import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.domain.service.listener.XiPointListener;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Several methods lock this instance: doSsoAuth, getSsoThirdAppInfo, getUserDataService, putUid,
 * clearChildData, logout and finishLogout. clearChildData calls getUserDataService while holding
 * the lock, which works because Java monitors are reentrant.
 */
public class AccountServiceImpl extends BaseTingService implements AccountService {

    /**
     * Owns the account, the children list, the selected and default child and the listeners; most
     * getters and setters below only delegate to it.
     */
    public AccountManager accountManager;

    /**
     * Used only in the constructor, to obtain playingStatSignSeed.
     */
    public EncryptUtil encryptUtil;

    /**
     * Read once at construction and then used as the first part of the string that sendPlayingStat
     * signs.
     */
    public String playingStatSignSeed;
    /**
     * True while a first new-user popup may still be fetched for a user with no default child;
     * getNewUserPopupInfo clears it when it sends its request.
     */
    public boolean newUserPopupPending = false;
    /**
     * Set by addChildAutomatic so that one popup request is allowed after a child exists. logout
     * clears it, and so does getNewUserPopupInfo once the user is logged in with a child.
     */
    public boolean autoAddChildPending = false;

    /**
     * Keeps at most five per-child UserDataService instances, keyed by child id, and releases each
     * one that leaves the cache.
     */
    public static class UserDataServiceCache extends LruCache<Long, UserDataService> {

        public UserDataServiceCache() {
            // sizeOf is not overridden, so each entry counts as 1 and the limit is five entries; a
            // sixth put evicts the least recently used one.
            super(5);
        }

        /**
         * LruCache calls this on eviction, on an explicit remove and when put replaces a value.
         * clearChildData relies on it: its remove releases the service it has just cleared.
         */
        @Override
        public void entryRemoved(boolean evicted, Long key, UserDataService oldValue, UserDataService newValue) {
            // LruCache never passes a null oldValue here, so release is called on every service
            // that leaves the cache.
            oldValue.release();
        }
    }

    /**
     * Filled only by getUserDataService and emptied by eviction or clearChildData, always under
     * this instance's lock.
     */
    public UserDataServiceCache userDataServiceCache;

    /**
     * Local store that applyAgeGroups and updateBabyInfo read the cached "age_groups" list from;
     * it is also handed to each PageSession.
     */
    public DataStoreCompat dataStore;

    public ServiceHttpClient httpClient;

    /**
     * A plain HashSet, so a listener added twice is notified once, and the order of notification
     * is not defined.
     */
    public Set<OnPrivacySettingsChangedListener> privacySettingsListeners = new HashSet<>();

    /**
     * Loads, records and observes punch info; the punch-related methods in this class delegate to
     * it.
     */
    public PunchInfoService punchInfoService;

    /**
     * Serves getUserDataService(null). It is kept outside the LRU cache, so it is created once and
     * never released by eviction.
     */
    public PageSession defaultUserDataService;

    public AccountServiceImpl(Context context,
                              final ServiceHttpClient httpClient,
                              final AccountManager accountManager,
                              MMKV kvStore) {
        // env, sdk and kvStore come from BaseTingService, which is why the later lines can use
        // env.getContext() and sdk only after this call.
        super(httpClient.getEnv(), kvStore);
        this.httpClient = httpClient;
        // Built from the environment's context rather than the context parameter.
        dataStore = new DataStoreCompat(env.getContext());
        // The accountManager argument is passed straight through, since the field is only assigned
        // two lines below.
        punchInfoService = new PunchInfoService(context, accountManager, httpClient, sdk);
        userDataServiceCache = new UserDataServiceCache();
        this.accountManager = accountManager;
        encryptUtil = EncryptUtil.getInstance(context);
        playingStatSignSeed = encryptUtil.p(context, "playing_stat_sign_seed");
        // With no default child at start-up, the user counts as new, so one new-user popup request
        // is allowed once a remote request asks for it.
        if (accountManager.getDefaultChild() == null) {
            newUserPopupPending = true;
        }
    }

    @Override
    public TingService.Cancelable addChild(@NonNull Child child,
                                           @NonNull TingService.Callback<String> callback) {
        // uid is added only when an account is present; "source" is always 1 for children created
        // here.
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        params.put("ageGroupId", child.getAgeGroup().id);
        params.put("birthday", child.getBirthday());
        params.put("logoPic", child.getAvatar());
        params.put("nickName", child.getName());
        params.put("source", 1);

        // Sex is coded as Unknown to 0, Male to 1 and anything else to 2; a Female child therefore
        // goes through the else-if branch and sends 2.
        int sex = 1;
        if (child.getSex() == Child.Sex.Unknown) {
            sex = 0;
        } else if (child.getSex() != Child.Sex.Male) {
            sex = 2;
        }

        params.put("sex", sex);

        // The returned Cancelable can abort the POST; the handler runs only once a
        // ChildOperatorResult has been parsed.
        return httpClient.postJsonAsync(sdk.addChildUrl(), params, new ApiCallback<String, ChildOperatorResult>(callback) {
            @Override
            public void handleWrapper(@NonNull ChildOperatorResult wrapper, @NonNull TingService.Callback<String> callback) {
                // ret 0 is success; any other value becomes a ServerError carrying the server's
                // code and message.
                if (wrapper.ret == 0) {
                    //添加成功，并刷新用户数据。
                    loadChildrenSync();
                    // A null children list skips both selection and notification, but the success
                    // callback still fires.
                    if (getChildren() != null) {
                        // The new child is found by name, so two children with the same name can
                        // match the older one; when no child matches, listeners are only told the
                        // account changed.
                        Child newCreatedChild = matchChild(child);
                        if (newCreatedChild != null) {
                            selectChild(newCreatedChild.getId());
                        } else {
                            clearAccount();
                        }
                    }
                    // Passes the server's toast text, or null when the result has no data.
                    callback.onSuccess(wrapper.data == null ? null : wrapper.data.toastMessage);
                } else {
                    callback.onError(new ServerError(wrapper.ret, wrapper.msg));
                }
            }
        });
    }

    @Override
    public TingService.Cancelable addChildAutomatic(@NonNull Child child,
                                                    @NonNull TingService.Callback<String> callback) {
        // The flag is raised before the request and stays raised even if adding fails; only
        // getNewUserPopupInfo or logout lowers it.
        autoAddChildPending = true;
        return addChild(child, callback);
    }

    @Override
    public void createFile(String ctxList,
                           String serverIp,
                           String accessToken,
                           String bucketName,
                           String cbUrl,
                           final TingService.Callback<String> callback) {
        // The format from sdk is filled with bucketName first and cbUrl second, so its
        // placeholders must be in that order.
        String url = String.format(sdk.fileMakeUrlFormat(), bucketName, cbUrl);
        // The context list goes in a text/plain body after a fixed field prefix, not as form or
        // JSON data.
        String content = "ctxLis=" + ctxList;
        MediaType FORM_CONTENT_TYPE = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(FORM_CONTENT_TYPE, content.getBytes());
        // The caller's access token goes in unchanged as the Authorization header, and the server
        // IP goes in a custom header.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "text/plain")
                .addHeader("Authorization", accessToken)
                .addHeader("x-clamper-server-ip", serverIp)
                .post(body);
        // enqueueRequest returns nothing here, so unlike most calls this upload step cannot be
        // cancelled by the caller.
        httpClient.enqueueRequest(builder, new ApiCallback<String, FileMakeWrapper>(callback) {
            @Override
            public void handleWrapper(@NonNull FileMakeWrapper fileMakeWrapper,
                                      @NonNull TingService.Callback<String> callback) {
                // Only the file URL from the response reaches the caller.
                callback.onSuccess(fileMakeWrapper.fileUrl);
            }
        });

    }

    /**
     * Returns null with the error already delivered when nobody is logged in; otherwise returns
     * the form POST's Cancelable.
     */
    @Override
    public synchronized TingService.Cancelable doSsoAuth(SsoAuthInfo authInfo,
                                                         List<SsoScopeInfo> ssoScopeInfos,
                                                         final TingService.Callback<SsoAuth2AccessToken> callback) {
        if (getCurrentAccount() == null) {
            callback.onError(new BusinessException(-1, "no login account!"));
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("response_type", "code");
        params.put("client_id", authInfo.getAppKey());
        params.put("redirect_uri", authInfo.getRedirectUrl());
        // This form map holds strings, so the OS type is "2" here, while the two GET requests
        // below put the integer 2.
        params.put("client_os_type", "2");
        params.put("pack_id", authInfo.getPackageId());
        params.put("device_id", authInfo.getDeviceId());
        // The sso_code is the account id and its token joined by "&", for example id 42 with token
        // T gives "42&T".
        params.put("sso_code", getCurrentAccount().getId() + "&" + getCurrentAccount().getBasicInfo().token);
        // A null scope list gives a null value, and an empty list gives an empty string; see
        // joinScopes.
        params.put("scope", joinScopes(ssoScopeInfos));

        return httpClient.postFormAsync(sdk.ssoAuthUrl(), params, new ApiCallback<SsoAuth2AccessToken, SsoAuthWrapper>(callback) {
            @Override
            public void handleWrapper(@NonNull SsoAuthWrapper authWrapper,
                                      @NonNull TingService.Callback<SsoAuth2AccessToken> callback) {
                // Copies the wrapper into the token model, turning the numeric expiry and uid into
                // strings.
                SsoAuth2AccessToken ssoAuth2AccessToken = new SsoAuth2AccessToken();
                ssoAuth2AccessToken.setDeviceId(authWrapper.device_id);
                ssoAuth2AccessToken.setExpiresIn(String.valueOf(authWrapper.expires_in));
                ssoAuth2AccessToken.setRefreshToken(authWrapper.refresh_token);
                ssoAuth2AccessToken.setToken(authWrapper.access_token);
                ssoAuth2AccessToken.setUid(String.valueOf(authWrapper.uid));
                ssoAuth2AccessToken.setScope(authWrapper.scope);
                callback.onSuccess(ssoAuth2AccessToken);
            }
        });
    }

    @Override
    public AntiAddictionConfiguration getAntiAddictionConfiguration() throws Throwable {
        // Without a logged-in child no request is made; a configuration built with -1 is returned
        // at once.
        if (!hasLogin()) {
            return new AntiAddictionConfiguration(-1);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appPlatform", "xxm");
        // Blocking GET; a network or conversion failure is thrown to the caller.
        return new ResponseConverter<AntiAddictionConfiguration, AntiAddictionWrapper>(httpClient.getSync(sdk.antiAddictionConfigUrl(), params)) {
            @Override
            public AntiAddictionConfiguration handleWrapper(@NonNull AntiAddictionWrapper response) throws Throwable {
                return response.convert();
            }
        }.convert();
    }

    @Override
    public String getFollowShareUrl(long trackId, long albumId, boolean kaChe, String userName, String avatar, int followType) {
        Map<String, Object> params = new HashMap<>();
        params.put("trackId", trackId);
        // shareType is 2 when kaChe is true and 3 otherwise; followType is sent as "overall".
        params.put("shareType", kaChe ? 2 : 3);
        params.put("name", userName);
        params.put("avatar", avatar);
        params.put("albumId", albumId);
        params.put("overall", followType);
        // buildUrl puts every entry of params onto the share base URL, userName and avatar
        // included.
        return RequestBuilders.buildUrl(sdk.shareBaseUrl(), params);
    }

    @Nullable
    @Override
    public List<NewUserPopupInfo> getNewUserPopupInfo(int age, boolean onRemoteRequest) throws Throwable {
        // The request goes ahead in two cases: no logged-in child, with the new-user flag set and
        // onRemoteRequest true; or a logged-in child with autoAddChildPending set. Every other
        // case returns null without touching either flag.
        if (!accountManager.isLoggedInWithChild()
                && !(newUserPopupPending && onRemoteRequest)) {
            return null;
        }
        // A logged-in user with a child gets a popup only after addChildAutomatic has run.
        if (accountManager.isLoggedInWithChild()
                && !autoAddChildPending) {
            return null;
        }
        // Flags are cleared before the request, so a failed request still uses up the one allowed
        // popup fetch.
        newUserPopupPending = false;
        // autoAddChildPending is kept while no child is logged in, so it can still allow a request
        // after the child exists.
        if (accountManager.isLoggedInWithChild()) {
            autoAddChildPending = false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("age", age);

        String url = sdk.newUserPopupUrl();
        // Blocking POST that sends the age; failures are thrown by convert.
        return new ResponseConverter<List<NewUserPopupInfo>, NewUserPopupInfoWrapper>(httpClient.postSync(url, params)) {
            @Override
            public List<NewUserPopupInfo> handleWrapper(@NonNull NewUserPopupInfoWrapper response) throws Throwable {
                NewUserPopupInfoWrapper.DataNew dataNew = response.data;
                // A missing or empty popup list gives null, but a list whose entries are all
                // filtered out gives an empty list.
                if (dataNew == null || dataNew.getNewUserPopupList() == null || dataNew.getNewUserPopupList().isEmpty()) {
                    return null;
                }
                List<NewUserPopupInfo> list = new ArrayList<>();
                for (NewUserPopupInfoWrapper.Data data : dataNew.getNewUserPopupList()) {
                    // Entries that are not triggered or have no picture URL are dropped.
                    if (!data.isTrigger() || TextUtils.isEmpty(data.getPicUrl())) {
                        continue;
                    }
                    AbTestInfo abTestInfo = null;
                    // AbTestInfo is built only when an A/B test id is present, with group id 0 and
                    // name "" as defaults for missing parts.
                    if (data.getAbTestId() != null) {
                        abTestInfo = new AbTestInfo(data.getAbTestId(),
                                data.getGroupId() == null ? 0L : data.getGroupId(),
                                data.getGroupName() == null ? "" : data.getGroupName());
                    }
                    list.add(new NewUserPopupInfo(data.getPicUrl(),
                            data.getJumpUrl(),
                            data.getButtonTxt(),
                            data.getGuideAudio(),
                            abTestInfo,
                            data.getBizType()));
                }
                return list;
            }

        }.convert();
    }

    @Override
    public WelfareCardSignActivity getNewUserPunchInfo() throws Throwable {
        Map<String, Object> params = new HashMap<>();

        // The GET is sent with an empty parameter map.
        return new ResponseConverter<WelfareCardSignActivity, WelfareCardSignActivityWrapper>(httpClient.getSync(sdk.newUserPunchInfoUrl(), params)) {
            @Override
            public WelfareCardSignActivity handleWrapper(@NonNull WelfareCardSignActivityWrapper response) {
                if (response.data != null && response.data.virtualStepAwardList != null) {
                    // The award list is sorted in place by its natural order before the data is
                    // returned; a null data object is returned as null.
                    Collections.sort(response.data.virtualStepAwardList);
                }
                return response.data;
            }
        }.convert();
    }

    @Override
    public int getPunchState() throws Throwable {
        Map<String, Object> params = new HashMap<>();

        return new ResponseConverter<Integer, PunchStateWrapper>(httpClient.getSync(sdk.punchStateUrl(), params)) {
            @Override
            public Integer handleWrapper(@NonNull PunchStateWrapper response) {
                // The Integer result is unboxed into the int return value.
                return response.data.signStatus;
            }
        }.convert();
    }

    @Override
    public String getReadRankUrl(long columnId, long recordId) {
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", columnId);
        params.put("recordId", recordId);
        // The URL carries albumId taken from columnId and the given record id.
        return RequestBuilders.appendParams(sdk.readRankUrl(), params);
    }

    @Override
    public String getRecordShareUrl(long trackId, long columnId, long recordId, String userName, String avatar) {
        Map<String, Object> params = new HashMap<>();
        params.put("trackId", trackId);
        params.put("recordId", recordId);
        // shareType 2 is the same value getFollowShareUrl sends when kaChe is true.
        params.put("shareType", 2);
        params.put("name", userName);
        params.put("avatar", avatar);
        params.put("albumId", columnId);
        return RequestBuilders.buildUrl(sdk.shareBaseUrl(), params);
    }

    @Override
    public RegisterInfo getRegisterInfo() throws Throwable {
        // The GET is sent with null parameters.
        return new ResponseConverter<RegisterInfo, RegisterInfoWrapper>(httpClient.getSync(sdk.registerInfoUrl(), null)) {
            @Override
            public RegisterInfo handleWrapper(@NonNull RegisterInfoWrapper response) {
                // Only the top picture of the registration data is returned.
                return response.getData().getTopPicture();
            }
        }.convert();
    }

    @Override
    public String getShareUrl(long columnId, long trackId) {
        return sdk.shareUrl(columnId, trackId);
    }

    @Override
    public TingService.Cancelable getSsoScopeInfo(SsoAuthInfo authInfo,
                                                  final TingService.Callback<List<SsoScopeInfo>> callback) {
        // Same login guard as doSsoAuth: error first, then a null Cancelable.
        if (getCurrentAccount() == null) {
            callback.onError(new BusinessException(-1, "no login account!"));
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("response_type", "code");
        params.put("client_id", authInfo.getAppKey());
        params.put("redirect_uri", authInfo.getRedirectUrl());
        params.put("client_os_type", 2);
        params.put("pack_id", authInfo.getPackageId());
        params.put("device_id", authInfo.getDeviceId());
        return httpClient.getAsyncWithParams(sdk.ssoScopeUrl(), params, new ApiCallback<List<SsoScopeInfo>, SsoScopeInfo[]>(callback) {

            // Tells the callback to parse the response body as a JSON array of scope infos rather
            // than a wrapper object.
            @Override
            public Class<SsoScopeInfo[]> getWrapperClass() {
                return SsoScopeInfo[].class;
            }

            @Override
            public void handleWrapper(@NonNull SsoScopeInfo[] scopeInfos,
                                      @NonNull TingService.Callback<List<SsoScopeInfo>> callback) {
                List<SsoScopeInfo> list = new ArrayList<>();
                // A null array gives an empty list instead of null.
                if (null != scopeInfos) {
                    for (SsoScopeInfo scopeInfo : scopeInfos) {
                        list.add(scopeInfo);
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Synchronized like doSsoAuth. It differs from getSsoScopeInfo only in response_type "token"
     * and in reading a single SsoThirdAppInfo, which is passed through as is.
     */
    @Override
    public synchronized TingService.Cancelable getSsoThirdAppInfo(SsoAuthInfo authInfo,
                                                                  final TingService.Callback<SsoThirdAppInfo> callback) {
        if (getCurrentAccount() == null) {
            callback.onError(new BusinessException(-1, "no login account!"));
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("response_type", "token");
        params.put("client_id", authInfo.getAppKey());
        params.put("redirect_uri", authInfo.getRedirectUrl());
        params.put("client_os_type", 2);
        params.put("pack_id", authInfo.getPackageId());
        params.put("device_id", authInfo.getDeviceId());
        return httpClient.getAsyncWithParams(sdk.ssoThirdAppInfoUrl(), params, new ApiCallback<SsoThirdAppInfo, SsoThirdAppInfo>(callback) {
            @Override
            public void handleWrapper(@NonNull SsoThirdAppInfo ssoThirdAppInfo,
                                      @NonNull TingService.Callback<SsoThirdAppInfo> callback) {
                callback.onSuccess(ssoThirdAppInfo);
            }
        });
    }

    @Override
    public String getTrackShareUrl(long columnId, long trackId) {
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", columnId);
        params.put("trackId", trackId);
        params.put("shareType", 1);
        return RequestBuilders.buildUrl(sdk.shareBaseUrl(), params);
    }

    @Override
    public TingService.Cancelable getUploadFaceToken(File file, final TingService.Callback<UploadToken> callback) {
        // The extension is cut at the last dot, so "face.v2.jpg" becomes "face.v2"; a name with no
        // dot is sent as it is.
        Map<String, Object> params = new HashMap<>();
        String fileName = file.getName();
        if (fileName.contains(".")) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        params.put("fileName", fileName);
        // fileSize is File.length(), which is 0 for a file that does not exist.
        params.put("fileSize", file.length());
        params.put("uploadType", "face");
        String url = sdk.uploadFaceTokenUrl();
        // The same parameters are sent twice, appended to the URL and again as the JSON body.
        url = RequestBuilders.appendParams(url, params);
        return httpClient.postJsonAsync(url, params, new ApiCallback<UploadToken, TokenWrapper>(callback) {
            @Override
            public void handleWrapper(@NonNull TokenWrapper tokenWrapper,
                                      @NonNull TingService.Callback<UploadToken> callback) {
                callback.onSuccess(tokenWrapper.convert());
            }
        });
    }

    /**
     * Synchronized because the cache and the default service are read and created here;
     * clearChildData calls it under the same lock.
     */
    @Override
    synchronized public UserDataService getUserDataService(@Nullable Child child) {
        if (child == null) {
            // The null-child service is created lazily with the account current at that moment.
            if (defaultUserDataService == null) {
                defaultUserDataService = new PageSession(env, httpClient, dataStore, getCurrentAccount(), child, kvStore);
            }
            return defaultUserDataService;
        }
        // get also marks the entry as most recently used, which protects it from the next
        // eviction.
        UserDataService userDataService = userDataServiceCache.get(child.getId());
        if (userDataService == null) {
            // A new service is built with the account current at creation and with this child.
            userDataService = new PageSession(env, httpClient, dataStore, getCurrentAccount(), child, kvStore);
            userDataServiceCache.put(child.getId(), userDataService);
        }
        return userDataService;
    }

    @Override
    public TingService.Cancelable getXiPoint(final TingService.Callback<BigDecimal> callback) {
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        // The sub-account type is always 100.
        params.put("subAccountTypeId", 100);
        return httpClient.getAsyncWithParams(sdk.xiPointUrl(), params, new ApiCallback<BigDecimal, XiPointWrapper>(callback) {

            @Override
            public void handleWrapper(@NonNull XiPointWrapper wrapper, @NonNull TingService.Callback<BigDecimal> callback) {
                // The balance is wrapped in a BigDecimal.
                callback.onSuccess(new BigDecimal(wrapper.data.balanceAmount));
            }
        });
    }

    @Override
    public boolean isAccountNotActiveInKid() {
        Account account = accountManager.getAccount();
        // No account at all counts as not active.
        if (account == null) {
            return true;
        }
        // Otherwise the result depends only on the status value 3, which applyParentPrivileges
        // copies from the server.
        return account.getStatus() == 3;
    }

    @Override
    public boolean isCurrentAccountVip() {
        Account account = getCurrentAccount();
        // A missing account is not VIP.
        return account != null && account.isVip();
    }

    /**
     * Leaves params untouched when no account is present, so the request goes out without a uid.
     */
    public final synchronized void putUid(Map<String, Object> params) {
        if (getCurrentAccount() != null) {
            params.put("uid", getCurrentAccount().getId());
        }
    }


    /**
     * Clears a child's stored data and drops its service from the cache, which makes entryRemoved
     * release it. For a null child the default service is cleared but kept. Any exception is
     * swallowed, so callers cannot tell if clearing failed.
     */
    public final synchronized void clearChildData(Child child) {
        try {
            // If the child had no cached service, one is created here just to be cleared and then
            // removed.
            UserDataService service = getUserDataService(child);
            service.clearData();
            if (child != null) {
                userDataServiceCache.remove(child.getId());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Joins scope names with commas. For example scopes "a" and "b" build "a,b," and the last
     * comma is cut, giving "a,b". An empty list gives "", and a null list gives null.
     */
    public final String joinScopes(List<SsoScopeInfo> scopeInfos) {
        if (scopeInfos == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (SsoScopeInfo scopeInfo : scopeInfos) {
            builder.append(scopeInfo.getScope()).append(",");
        }
        String scopes = builder.toString();
        // The trim runs only when something was appended, so an empty list does not cause
        // substring(0, -1).
        if (!TextUtils.isEmpty(scopes)) {
            scopes = scopes.substring(0, scopes.length() - 1);
        }

        return scopes;
    }


    @Override
    public TingService.Cancelable loadChildren(@NonNull final TingService.Callback<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        // Same "unicom" flag as loadChildrenSync and refreshAccountState, which read the same
        // children endpoint.
        params.put("unicom", "1");
        return httpClient.getAsyncWithParams(sdk.childrenUrl(), params, new ApiCallback<Void, ChildrenWrapper>(callback) {
            @Override
            public void handleWrapper(@NonNull ChildrenWrapper wrapper, @NonNull TingService.Callback<Void> callback) {
                // Any ret other than 0 goes to onError with the server's message.
                if (wrapper.ret == 0) {
                    try {
                        List<Child> children = BaseWrapper.bulkConvert(wrapper.data.children);
                        if (wrapper.data.parent != null) {
                            // Parent privileges are copied onto the current account before the
                            // children are saved.
                            applyParentPrivileges(getCurrentAccount(), wrapper);
                        }
                        // Age groups are swapped for the locally cached ones before saving, so
                        // listeners see the cached groups.
                        applyAgeGroups(children);
                        saveChildren(children);
                        // Fires the account-changed notification after the children are stored.
                        clearAccount();
                        callback.onSuccess(null);
                    } catch (Exception e) {
                        // Any failure while converting or saving is reported with the server's
                        // message, not the exception.
                        callback.onError(new Throwable(wrapper.msg));
                    }
                } else {
                    callback.onError(new Throwable(wrapper.msg));
                }
            }
        });
    }

    @Override
    @WorkerThread
    public void loadChildrenSync() {
        // Blocking version of loadChildren for worker threads. It does the same parsing but stores
        // children through updateChildren instead of setChildren and fires no account-changed
        // notification. Every exception is ignored, so a failure leaves the children as they were.
        try {
            Map<String, Object> params = new HashMap<>();
            putUid(params);
            params.put("unicom", "1");
            Response rsp = httpClient.getSync(sdk.childrenUrl(), params);
            // Reading the body as a string consumes it, and it is then parsed with the shared
            // Gson.
            String json = rsp.body().string();
            ChildrenWrapper wrapper = ApiCallback.GSON.fromJson(json, ChildrenWrapper.class);
            List<Child> children = BaseWrapper.bulkConvert(wrapper.data.children);
            if (wrapper.data.parent != null) {
                applyParentPrivileges(getCurrentAccount(), wrapper);
            }
            applyAgeGroups(children);
            accountManager.updateChildren(children, true);
        } catch (Exception ignore) {
        }
    }

    @Override
    synchronized public TingService.Cancelable logout(final TingService.Callback<Void> completeCallback) {
        // The auto-add flag is cleared at once, before the server answers.
        autoAddChildPending = false;
        // Local logout runs in both branches, so the user is logged out even when the request
        // fails.
        return httpClient.getAsync(sdk.logoutUrl(), new AbstractCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishLogout(completeCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                finishLogout(completeCallback);
            }
        });
    }

    /**
     * Linear search of the manager's children by id; returns null when none matches.
     */
    public final Child findChild(long childId) {
        for (Child c : getChildren()) {
            if (c.getId() == childId) {
                return c;
            }
        }
        return null;
    }

    @Override
    public TingService.Cancelable modifyChild(@NonNull final Child child, @NonNull TingService.Callback<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        params.put("ageGroupId", child.getAgeGroup().id);
        params.put("birthday", child.getBirthday());
        params.put("logoPic", child.getAvatar());
        params.put("nickName", child.getName());
        params.put("babyId", child.getId());
        params.put("grade", child.getGrade());

        // Same coding as addChild: Unknown 0, Male 1, anything else 2. Unlike addChild, the child
        // id and grade are also sent.
        int sex = 2;
        if (child.getSex() == Child.Sex.Unknown) {
            sex = 0;
        } else if (child.getSex() == Child.Sex.Male) {
            sex = 1;
        }
        params.put("sex", sex);

        return httpClient.postJsonAsync(sdk.modifyChildUrl(), params, new ApiCallback<Void, ChildOperatorResult>(callback) {
            @Override
            public void handleWrapper(@NonNull ChildOperatorResult childListWrapper, @NonNull TingService.Callback<Void> callback) {
                if (childListWrapper.ret == 0) {
                    // Children are reloaded with a blocking call before success is reported, so
                    // listeners get fresh data first.
                    loadChildrenSync();
                    callback.onSuccess(null);
                } else {
                    // On failure the cached children stay unchanged.
                    callback.onError(new ServerError(childListWrapper.ret, childListWrapper.msg));
                }
            }
        });
    }

    /**
     * Replaces each child's age group with the cached group that has the same newId, so children
     * carry the full cached objects. A null or empty list returns at once. Any exception stops the
     * loop and is ignored, leaving the remaining children as they were.
     */
    public final void applyAgeGroups(List<Child> children) {
        if (children == null || children.size() == 0) {
            return;
        }
        try {
            // An unchecked cast of whatever is stored under "age_groups"; a value of another type
            // ends up in the ignored catch.
            List<AgeGroup> ageGroups = (List<AgeGroup>) dataStore.get("age_groups");
            for (Child child : children) {
                // When no groups are cached, each child keeps the group the server sent.
                if (ageGroups == null || ageGroups.isEmpty()) {
                    continue;
                }
                for (AgeGroup ageGroup : ageGroups) {
                    // Groups are matched by newId here, while updateBabyInfo matches by id.
                    if (ageGroup.newId.equals(child.getAgeGroup().newId)) {
                        child.setAgeGroup(ageGroup);
                        break;
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Called from both network callbacks of logout, which is why it takes the instance lock.
     */
    public final synchronized void finishLogout(final TingService.Callback<Void> callback) {
        accountManager.logout(callback);
    }

    @Override
    public void punch() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // The Boolean result is discarded, so the caller learns only whether convert threw.
        new ResponseConverter<Boolean, BooleanWrapper>(httpClient.postSync(sdk.punchUrl(), params)) {
            @Override
            public Boolean handleWrapper(@NonNull BooleanWrapper response) {
                return response.data;
            }
        }.convert();
    }

    @Override
    public void pushAccountHeartbeat(int heartbeatType) {
        // Heartbeats are sent only with a logged-in child.
        if (!hasLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        params.put("userActionType", heartbeatType);
        // Sent with a null callback, so the result is not observed.
        httpClient.postJsonAsync(sdk.heartbeatUrl(), params, null);
    }

    @Override
    public AgeGroup queryAgeGroup(String birthday, Long ageGroupId) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // Each filter is added only when set; with neither one the GET has no parameters.
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (ageGroupId != null) {
            params.put("ageGroup", ageGroupId);
        }
        return new ResponseConverter<AgeGroup, AgeGroupInfoWrapper>(httpClient.getSync(sdk.ageGroupUrl(), params)) {
            @Override
            public AgeGroup handleWrapper(@NonNull AgeGroupInfoWrapper response) throws Throwable {
                return response.convert();
            }
        }.convert();
    }

    /**
     * Copies the parent's VIP and privilege fields from the children response onto the account. It
     * reads data.parent and its privileges without null checks, so callers check parent first.
     */
    public final void applyParentPrivileges(Account account, ChildrenWrapper wrapper) {
        account.setVipType(wrapper.data.parent.vipType);
        account.setVipRank(wrapper.data.parent.vipRank);
        account.setVipFlag(wrapper.data.parent.vipFlag);
        account.setVipCategory(wrapper.data.parent.vipCategory);
        account.setFirstDayNewUser(wrapper.data.parent.isFirstDayNewUser);
        try {
            // If paidStatus parses but svipPaidStatus does not, paid status is set and then
            // overwritten by 4. For example "1" and "x" end with paid status 4 and svip status
            // unchanged.
            account.setPaidStatus(Integer.parseInt(wrapper.data.parent.paidStatus));
            account.setSvipPaidStatus(Integer.parseInt(wrapper.data.parent.svipPaidStatus));
        } catch (Throwable e) {
            account.setPaidStatus(4);
        }
        account.setProfile(wrapper.data.parent.profile);
        account.setOperator(wrapper.data.parent.privileges.openAccount);
        // The three cash-back and free-flow flags are true only when the server sends exactly 1.
        account.setPunch300Account(wrapper.data.parent.isSignCashBackUser == 1);
        account.setAlbumSignCashBackUser(wrapper.data.parent.isAlbumSignCashBackUser == 1);
        account.setUnicomFreeFlowAccount(wrapper.data.parent.isUniComVip == 1);
        account.setExpiryTime(wrapper.data.parent.expiryTime);
        account.setHasFirstMonthDiscount(wrapper.data.parent.hasFirstMonthDiscount);
        account.setHasScan(wrapper.data.parent.privileges.hasScan == 1);
        account.setIsOldUser(wrapper.data.parent.isOldUser);
        account.setStatus(wrapper.data.parent.status);
    }


    /**
     * Signs the account and its selected child in to the shop (the shop SDK's yzlogin, as the
     * shop page's twin calls it); the shop's token becomes the account's shop cookies.
     */
    @Override
    public void loginYouZan(final TingService.Callback<Void> callback) {
        // Uses the current account and the selected child together; both are needed for the call
        // below.
        final Account account = getCurrentAccount();
        Child child = getSelectedChild();
        // Signs in with the account id, the child's avatar, an empty third field, the child's name
        // and the child's sex string.
        YouzanSDK.yzlogin(String.valueOf(account.getId()), child.getAvatar(), "", child.getName(), child.getSexString(),
                new YzLoginCallback() {
                    @Override
                    public void onSuccess(YouzanToken token) {
                        Account.YouZanUserInfo info = new Account.YouZanUserInfo();
                        info.cookieKey = token.getCookieKey();
                        info.cookieValue = token.getCookieValue();
                        // The cookie pair is set only on the in-memory Account; nothing here calls
                        // saveAccount.
                        account.setYouZanUserInfo(info);
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFail(String message) {
                        // The shop SDK's failure message is wrapped in an IllegalStateException.
                        callback.onError(new IllegalStateException(message));
                    }
                });
    }

    @Override
    public TingService.Cancelable getActivityInfo(long activityId, final TingService.Callback<KidActivityInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        params.put("activityId", activityId);
        return httpClient.getAsyncWithParams(sdk.activityInfoUrl(), params, new ApiCallback<KidActivityInfo, ActivityInfoWrapper>(callback) {
            @Override
            public void handleWrapper(@NonNull ActivityInfoWrapper wrapper, @NonNull TingService.Callback<KidActivityInfo> callback) {
                // Only the user activity object from the response reaches the caller.
                callback.onSuccess(wrapper.data.userActivityVo);
            }
        });
    }

    @Override
    public TingService.Cancelable joinActivity(long activityId, final TingService.Callback<KidActivityInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        params.put("activityId", activityId);
        return httpClient.postJsonAsync(sdk.joinActivityUrl(), params, new ApiCallback<KidActivityInfo, ActivityInfoWrapper>(callback) {
            @Override
            public void handleWrapper(@NonNull ActivityInfoWrapper wrapper, @NonNull TingService.Callback<KidActivityInfo> callback) {
                // Joining returns the same activity shape as getActivityInfo.
                callback.onSuccess(wrapper.data.userActivityVo);
            }
        });
    }


    @Override
    public TingService.Cancelable refreshAccountState(@Nullable final TingService.Callback<Void> callback) {
        // Without a logged-in child, a non-null callback gets an IllegalStateException and no
        // request is made.
        if (!hasLogin()) {
            if (callback != null) {
                callback.onError(new IllegalStateException());
            }
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        params.put("unicom", "1");
        // Reads the same children endpoint as loadChildren, but only the parent's data is used;
        // children are not saved.
        return httpClient.getAsyncWithParams(sdk.childrenUrl(), params, new ApiCallback<Void, ChildrenWrapper>(callback) {
            @Override
            public void handleWrapper(@NonNull ChildrenWrapper wrapper, @NonNull TingService.Callback<Void> callback) {
                // A non-zero ret or a thrown exception reaches neither onSuccess nor onError, so
                // the callback may never be called.
                if (wrapper.ret == 0) {
                    try {
                        if (wrapper.data.parent != null) {
                            applyParentPrivileges(getCurrentAccount(), wrapper);
                            // The account is saved only when parent data came back; listeners are
                            // notified in both cases.
                            accountManager.saveAccount();
                        }
                        notifyAccountStateChanged();
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    @Override
    public TingService.Cancelable removeChild(final long babyId, boolean syncToServer, @NonNull final TingService.Callback<Void> callback) {
        // Without server sync the child is removed locally at once and success is reported
        // synchronously.
        if (!syncToServer) {
            Child child = findChild(babyId);
            getChildren().remove(child);
            accountManager.updateChildren(getChildren(), true);
            clearChildData(child);
            callback.onSuccess(null);
        } else {
            Map<String, Object> params = new HashMap<>();
            putUid(params);
            params.put("babyId", babyId);
            // With sync the child is removed locally only after the server returns ret 0; other
            // codes give a ServerError with the code only.
            return httpClient.postJsonAsync(sdk.removeChildUrl(), params, new ApiCallback<Void, ChildOperatorResult>(callback) {
                @Override
                public void handleWrapper(@NonNull ChildOperatorResult childListWrapper, @NonNull TingService.Callback<Void> callback) {
                    if (childListWrapper.ret == 0) {
                        Child child = findChild(babyId);
                        getChildren().remove(child);
                        accountManager.updateChildren(getChildren(), true);
                        clearChildData(child);
                        callback.onSuccess(null);
                    } else {
                        callback.onError(new ServerError(childListWrapper.ret));
                    }
                }
            });
        }
        // The local path ends here with null, and the sync path returned its Cancelable above.
        return null;
    }

    @Override
    public void reportPopupShown(int popupType) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", popupType);
        try {
            // Blocking POST; the response is closed to free its connection, and any failure is
            // ignored.
            httpClient.postSync(sdk.popupShownUrl(), params).close();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void sendPlayingStat(PlayingStat stat) {
        Map<String, Object> params = new HashMap<>();
        putUid(params);
        params.put("duration", stat.getDuration());
        params.put("trackId", stat.getTrackId());
        params.put("albumId", stat.getAlbumId());
        params.put("clientSendDataTime", stat.getTs());
        // The signed string is seed, baby id and timestamp joined by underscores. For example seed
        // S, baby 42 and time 1000 give "S_42_1000", while the baby id itself is not sent as a
        // parameter.
        params.put("sign", SignatureHasher.sign(playingStatSignSeed + "_" + stat.getBabyId() + "_" + stat.getTs()));
        // A null callback and an empty handler make this fire-and-forget.
        httpClient.postJsonAsync(sdk.playingStatUrl(), params, new ApiCallback<Void, VoidWrapper>(null) {
            @Override
            public void handleWrapper(@NonNull VoidWrapper voidWrapper, @NonNull TingService.Callback<Void> callback) {
            }
        });
    }

    @Override
    public void setPersonalServiceEnabled(boolean enabled) {
        // Written before listeners run, so a listener that reads isPersonalServiceEnabled sees the
        // new value.
        kvStore.putBoolean("service.config.PersonalService", enabled);
        for (OnPrivacySettingsChangedListener l : privacySettingsListeners) {
            l.onPrivacySettingsChanged();
        }
    }

    @Override
    public void updateBabyInfo(long babyId, long ageGroupId) {
        // With a matching child, its age group is updated locally at once and saved before the
        // server reload below.
        Child child = findChild(babyId);
        if (child != null) {
            AgeGroup ageGroup = child.getAgeGroup();
            List<AgeGroup> ageGroups = (List<AgeGroup>) dataStore.get("age_groups");
            AgeGroup matched = null;
            if (ageGroups != null) {
                for (AgeGroup temp : ageGroups) {
                    // Cached groups are matched by id here, unlike applyAgeGroups, which matches
                    // by newId.
                    if (temp.id == ageGroupId) {
                        matched = temp;
                        break;
                    }
                }
            }
            // Fall back to a group built from the current one when none matches the id
            if (matched == null) {
                // The fallback keeps the current group's name and display name under the new id.
                matched = new AgeGroup(ageGroupId, ageGroup.name, ageGroup.getDisplayName());
            }
            child.setAgeGroup(matched);
            saveChildren(getChildren());
        }
        // The children are reloaded from the server whether or not a local child was found; the
        // result is ignored.
        loadChildren(new TingService.SimpleCallback<Void>() {
        });
    }

    @Override
    public void uploadPic(String accessToken, File file, @NonNull final TingService.Callback<Upload> callback) {
        // The whole file is sent as the raw octet-stream body.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request.Builder builder = new Request.Builder()
                .url(sdk.uploadPicUrl())
                .addHeader("Authorization", accessToken)
                .post(body);
        // Like createFile, this returns nothing, so the upload cannot be cancelled here.
        httpClient.enqueueRequest(builder, new ApiCallback<Upload, UploadWrapper>(callback) {
            @Override
            public void handleWrapper(@NonNull UploadWrapper uploadWrapper,
                                      @NonNull TingService.Callback<Upload> callback) {
                callback.onSuccess(uploadWrapper.convert());
            }
        });
    }

    @Override
    public String getShareUrl(Map<String, Object> params) {
        return sdk.shareUrlWithParams(params);
    }

    @Override
    public boolean isCurrentAccountPunchable() {
        return accountManager.isPunch300Account();
    }


    @Override
    public boolean isCurrentAccountAlbumPunchable() {
        return accountManager.isAlbumSignCashBackUser();
    }

    @Override
    public void punch(long activityId) throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        // Same as punch() but with the activity id in the body; the Boolean result is again
        // discarded.
        new ResponseConverter<Boolean, BooleanWrapper>(httpClient.postSync(sdk.punchUrl(), params)) {
            @Override
            public Boolean handleWrapper(@NonNull BooleanWrapper response) {
                return response.data;
            }
        }.convert();
    }

    @Override
    public String getVipPurchaseUrl() {
        return sdk.vipPurchaseUrl();
    }

    @Override
    public void addAgreeAlbum(long columnId) {
        // One flag per album, for example album 7 uses key "KEY_AGREE_ALBUM7"; isAgreedAlbum reads
        // it with default false.
        kvStore.putBoolean("KEY_AGREE_ALBUM" + columnId, true);
    }

    @Override
    public void addConditionReachedPunchInfoObserver(ConditionReachedPunchInfoObserver observer) {
        punchInfoService.addConditionReachedObserver(observer);
    }

    @Override
    public void addOnPrivacySettingsChangedListener(OnPrivacySettingsChangedListener listener) {
        privacySettingsListeners.add(listener);
    }

    @Override
    public void addPunchInfoObserver(long punchId, @NonNull PunchInfoObserver observer) {
        punchInfoService.addPunchInfoObserver(punchId, observer);
    }

    @Override
    public void doRefreshAfterAddChild(final String name) {
        // Runs only after the async reload succeeds; on failure nothing is selected or notified.
        loadChildren(new TingService.SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // A temporary child holding only the name is enough, because matchChild matches by
                // name.
                Child child = new Child();
                child.setName(name);
                Child newCreatedChild = matchChild(child);
                if (newCreatedChild != null) {
                    selectChild(newCreatedChild.getId());
                } else {
                    clearAccount();
                }
            }
        });
    }

    @Override
    public String getAccountLogoutUrl() {
        return sdk.accountLogoutUrl();
    }

    @Override
    public String getAntiAddictionSettingPageUrl() {
        return sdk.antiAddictionSettingPageUrl();
    }

    @Override
    public String getAppShareUrl() {
        return sdk.appShareUrl();
    }

    @Override
    public String getBlackListSettingPageUrl() {
        return sdk.blackListSettingPageUrl();
    }

    @Override
    public List<Child> getChildren() {
        return accountManager.getChildren();
    }

    @Override
    public String getChildrenPrivacyPolicy() {
        return sdk.childrenPrivacyPolicyUrl();
    }

    @Override
    public String getConvertVipUlr() {
        return sdk.convertVipUrl();
    }

    @Override
    public String getCouponUseRulePageUrl() {
        return sdk.couponUseRuleUrl();
    }

    @Override
    public String getCoursePunchWebPageUrl(long courseId) {
        return sdk.coursePunchWebPageUrl(courseId);
    }

    @Override
    public String getCourseShareUrl(long courseId) {
        return sdk.courseShareUrl(courseId);
    }

    @Override
    public Account getCurrentAccount() {
        return accountManager.getAccount();
    }

    @Override
    public AgeGroup getCurrentRecommendStage() {
        return accountManager.getAgeGroup();
    }

    @Override
    public UserId getCurrentUserId() {
        return accountManager.getUserId();
    }

    @Override
    public String getCustomerCareUrl() {
        return sdk.customerCareUrl();
    }

    @Override
    public Child getDefaultChild() {
        return accountManager.getDefaultChild();
    }

    @Override
    public String getExampleReportUrl(long columnId) {
        return sdk.exampleReportUrl(columnId);
    }

    @Override
    public String getFeedbackPageUrl() {
        return sdk.feedbackPageUrl();
    }

    @Override
    public String getLaXinUrl() {
        return sdk.laXinUrl();
    }

    @Override
    public String getListenReportUrl() {
        return sdk.listenReportUrl();
    }

    @Override
    public String getLiveCourseCenterUrl() {
        return sdk.liveCourseCenterUrl();
    }

    @Override
    public String getLiveCourseDetailUrl(long courseId) {
        return sdk.liveCourseDetailUrl(courseId);
    }

    @Override
    public String getOrdersUrl() {
        return sdk.ordersUrl();
    }

    @Override
    public String getPasswordRetrieveUrl() {
        return sdk.passwordRetrieveUrl();
    }

    @Override
    public String getPrivacyPolicy() {
        return sdk.privacyPolicyUrl();
    }

    @Override
    public String getPunch300HomeUrl() {
        return sdk.punch300HomeUrl();
    }

    @Override
    public PunchInfo getPunchInfo(long punchId) throws Throwable {
        return punchInfoService.loadPunchInfo(punchId);
    }

    @Override
    public String getPunchWebPageUrl(long activityId) {
        return sdk.punchWebPageUrl(activityId);
    }

    @Override
    public String getRankShareUrl(int rankType, String token) {
        return sdk.rankShareUrl(rankType, token);
    }

    @Override
    public Child getSelectedChild() {
        return accountManager.getSelectedChild();
    }

    @Override
    public String getUgcAlbumShareUrl(long columnId) {
        return sdk.ugcAlbumShareUrl(columnId);
    }

    @Override
    public String getUserProtocol() {
        return sdk.userProtocolUrl();
    }

    @Override
    public String getWithdrawUrl() {
        return sdk.withdrawUrl();
    }

    @Override
    public String getXiWoUrl() {
        return sdk.xiWoUrl();
    }

    @Override
    public String getXiaoMaoUrl() {
        return sdk.xiaoMaoUrl();
    }

    @Override
    public boolean hasLogin() {
        // Login here means logged in with a child, the same check getNewUserPopupInfo uses.
        return accountManager.isLoggedInWithChild();
    }

    @Override
    public Boolean hasShowBirthdaySelect() {
        return kvStore.getBoolean("KEY_HAS_SHOW_BIRTHDAY_SELECT", false);
    }

    @Override
    public Boolean isAgreedAlbum(long columnId) {
        return kvStore.getBoolean("KEY_AGREE_ALBUM" + columnId, false);
    }

    @Override
    public boolean isCurrentAccountOperator() {
        return accountManager.isOperator();
    }

    @Override
    public boolean isPersonalServiceEnabled() {
        // Personal service counts as enabled until setPersonalServiceEnabled stores false.
        return kvStore.getBoolean("service.config.PersonalService", true);
    }

    @Override
    public boolean isPreviewModeEnabled() {
        return accountManager.isPreviewModeEnabled();
    }

    public final Child matchChild(Child child) {
        // Delegates to a name-based lookup, so only the name of the given child matters.
        return accountManager.findChildByName(child);
    }

    @Override
    public void notifyAccountStateChanged() {
        accountManager.notifyAccountStateChanged();
    }

    public final void clearAccount() {
        // Despite the name, nothing is cleared; it only fires the manager's account-changed
        // notification.
        accountManager.notifyAccountChanged();
    }

    @Override
    public void recordPunchInfo(long punchId, int location) {
        punchInfoService.recordPunchInfo(punchId, location);
    }

    @Override
    public void registerAccountListener(AccountListener listener) {
        accountManager.addAccountListener(listener);
    }

    @Override
    public void registerChildrenListener(ChildrenListener listener) {
        accountManager.addChildrenListener(listener);
    }

    @Override
    public void registerXiPointListener(XiPointListener xiPointListener) {
        accountManager.addXiPointListener(xiPointListener);
    }

    @Override
    public void removeConditionReachedPunchInfoObserver(ConditionReachedPunchInfoObserver observer) {
        punchInfoService.removeConditionReachedObserver(observer);
    }

    @Override
    public void removeOnPrivacySettingsChangedListener(OnPrivacySettingsChangedListener listener) {
        privacySettingsListeners.remove(listener);
    }

    @Override
    public void removePunchInfoObserver(long punchId, @NonNull PunchInfoObserver observer) {
        punchInfoService.removePunchInfoObserver(punchId, observer);
    }

    public final void saveChildren(List<Child> children) {
        // loadChildren stores through this call, while loadChildrenSync and removeChild use
        // updateChildren.
        accountManager.setChildren(children);
    }

    @Override
    public void selectChild(long childId) {
        accountManager.selectChild(childId);
    }

    @Override
    public void setCurrentRecommendStage(AgeGroup ageGroup) {
        accountManager.setAgeGroup(ageGroup);
    }

    @Override
    public void setDefaultChild(@Nullable Child child) {
        accountManager.setDefaultChild(child);
    }

    @Override
    public void setHadShowBirthdaySelect() {
        kvStore.putBoolean("KEY_HAS_SHOW_BIRTHDAY_SELECT", true);
    }

    @Override
    public boolean setPreviewModeEnabled(boolean previewModeEnabled) {
        return accountManager.setPreviewModeEnabled(previewModeEnabled);
    }

    @Override
    public boolean shouldRequestNewUserPopupInfo() {
        // True while either flag still allows a popup request, which getNewUserPopupInfo then
        // checks in detail.
        return newUserPopupPending || autoAddChildPending;
    }

    @Override
    public void unregisterAccountListener(AccountListener listener) {
        accountManager.removeAccountListener(listener);
    }

    @Override
    public void unregisterChildrenListener(ChildrenListener listener) {
        accountManager.removeChildrenListener(listener);
    }


    @Override
    public void unregisterXiPointListener(XiPointListener xiPointListener) {
        accountManager.removeXiPointListener(xiPointListener);
    }

    @Override
    public void update3rdBindInfo(List<Account.ThirdPartyUserInfo> infoList, boolean contain) {
        // Passes the bind list and the contain flag unchanged to the manager.
        accountManager.updateBindStatus(infoList, contain);
    }

    @Override
    public void updateAccount(@NonNull Account.BasicInfo basicInfo) {
        accountManager.updateAccountInfo(basicInfo);
    }


}
