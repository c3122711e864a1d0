/*
 * Authorises a licence against the cloud service and loads the session data the rest of the SDK
 * reads from LoginInfoStore and DeviceConfig. authLicense first derives the licence, app code and
 * device id into loginInfo, then logs in. On success it stores the identity fields and fires
 * card-group, SIM-book and third-repo fetches without waiting for them. It then merges three cold
 * observables (device params, functions, skills) and reports success only when all three emit
 * true. mInitFlag, oldLicense and mCallback are shared across calls on the single instance, so a
 * repeat call with the same licence after a full init skips every fetch.
 */
package com.dravaren.vtloginsdk.login;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.dravaren.basesdk.login.LicenseGenerator;
import com.dravaren.vtloginsdk.login.callback.CardGroupCallback;
import com.dravaren.vtloginsdk.login.callback.DeviceParamsCallback;
import com.dravaren.vtloginsdk.login.callback.EdgeConfigCallback;
import com.dravaren.vtloginsdk.login.callback.FunctionCallback;
import com.dravaren.vtloginsdk.login.callback.InitializeCallback;
import com.dravaren.vtloginsdk.login.callback.LoginCallback;
import com.dravaren.vtloginsdk.login.callback.PrioritySimBookTableCallback;
import com.dravaren.vtloginsdk.login.callback.SkillCallback;
import com.dravaren.vtloginsdk.login.callback.ThirdRepoCallback;
import com.dravaren.vtloginsdk.login.entitys.CardGroupEntity;
import com.dravaren.vtloginsdk.login.entitys.DeviceConfigParamsEntity;
import com.dravaren.vtloginsdk.login.entitys.EdgeConfigEntity;
import com.dravaren.vtloginsdk.login.entitys.EvalConfigParams;
import com.dravaren.vtloginsdk.login.entitys.LoginEntity;
import com.dravaren.vtloginsdk.login.entitys.PrioritySimBookEntity;
import com.dravaren.vtloginsdk.login.entitys.SkillEntity;
import com.dravaren.vtloginsdk.login.entitys.ThirdReposEntity;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.login.service.BaseCloudService;
import com.dravaren.vtloginsdk.login.service.IBaseCloudService;
import com.dravaren.vtloginsdk.utils.DeviceConfig;
import com.dravaren.vtloginsdk.utils.DeviceUtils;
import com.dravaren.vtloginsdk.utils.LogUtils;
import com.dravaren.vtloginsdk.utils.SharedPrefsUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

/**
 * Process-wide singleton: the constructor is private and the only instance comes from getInstance.
 */
public class LoginPresenter implements ILoginPresenter {

    private static final String TAG = "LoginPresenter";

    private static final String KEY_DEVICEID = "deviceId";
    private static final String KEY_LICENSE = "license";
    private static final String KEY_APPCODE = "appCode";
    private static final String ERR_MSG_GENERATE_LOGIN_INFO = "generate login info error";
    private static final String ERR_MSG_GET_PARAMS = "get device params error";
    private static final String SPLIT_STR = "&_split_&";

    /**
     * Set true only after the merged device-params, functions and skills check passes; cleared
     * whenever a different licence is authorised.
     */
    private boolean mInitFlag = false;
    /**
     * Licence from the previous authLicense call, compared against the next one to decide whether
     * mInitFlag must be reset.
     */
    private String oldLicense = "";
    private IBaseCloudService baseCloudService = new BaseCloudService();
    /**
     * Filled by generateLoginInfo under KEY_LICENSE, KEY_APPCODE and KEY_DEVICEID, and overwritten
     * on every authLicense call.
     */
    private ArrayMap<String, String> loginInfo;
    /**
     * Most recent callback passed to authLicense; the async fetch observables report failures
     * here, so a newer call redirects results of older in-flight requests.
     */
    private InitializeCallback mCallback;
    /**
     * Weak so that holding the singleton does not keep the caller's Context alive; get() can
     * return null once the Context is collected.
     */
    private WeakReference<Context> weakContext;

    private LoginPresenter() {
        loginInfo = new ArrayMap<>();
    }

    /**
     * Holder idiom: INSTANCE is created lazily on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        static final LoginPresenter INSTANCE = new LoginPresenter();
    }

    public static LoginPresenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 进行授权操作
     * @param context 上下文对象
     * @param licenseIn 授权码
     * @param initCallback init回调接口
     */
    @Override
    public void authLicense(Context context, String licenseIn, InitializeCallback initCallback) {
        weakContext = new WeakReference<>(context);
        this.mCallback = initCallback;
        // Local derivation failure is reported with code -1 before any network call is made.
        if (!generateLoginInfo(weakContext.get(), licenseIn)) {
            LogUtils.e(TAG, ERR_MSG_GENERATE_LOGIN_INFO);
            if (initCallback != null) {
                initCallback.onInitFail(-1L, ERR_MSG_GENERATE_LOGIN_INFO);
            }
            return;
        }
        // A changed licence forces a full reload; the same licence keeps mInitFlag so a successful
        // earlier init can be reused.
        if (!oldLicense.equals(licenseIn)) {
            mInitFlag = false;
            oldLicense = licenseIn;
        }

        // Sends the derived licence and app code, not the raw licenseIn, together with the app's
        // local version.
        baseCloudService.login(loginInfo.get(KEY_LICENSE), loginInfo.get(KEY_APPCODE),
                DeviceUtils.getAPPLocalVersion(weakContext.get()), "2.15.8", new LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginEntity loginEntity) {
                        // Stored before any follow-up fetch because getDeviceParamsObserve passes
                        // LoginInfoStore.getOpenId() to getEdgeConfig.
                        LoginInfoStore.setOpenId(loginEntity.getOpenId());
                        LoginInfoStore.setQrCode(loginEntity.getQrCode());
                        LoginInfoStore.setVerification(loginEntity.getVerification());
                        LogUtils.d(TAG, "openId:" + loginEntity.getOpenId() + " qrCode:" + loginEntity.getQrCode());
                        // An expired activation still keeps the identity fields stored above but
                        // ends with failure code 311 and no further fetches.
                        if (loginEntity.isActiveExpired()) {
                            if (initCallback != null) {
                                initCallback.onInitFail(311L, "此授权码已过试用期");
                            }
                        } else {
                            LoginInfoStore.setFingerRead(loginEntity.getFingerRead());

                            // The device id is persisted only on a non-expired successful login.
                            SharedPrefsUtils.setDeviceID(weakContext.get(), loginInfo.get(KEY_DEVICEID));
                            // Shortcut for an already initialised session with the same licence:
                            // success is reported at once and nothing is refetched.
                            if (mInitFlag && mCallback != null) {
                                mCallback.onInitSuccess();
                            } else {
                                // These three fetches only fill LoginInfoStore; their outcome
                                // never affects whether onInitSuccess is called.
                                onGetCardGroup();
                                onPrioritySimBookTable();
                                getThirdRepos();
                                // init succeeds only when device params, functions and skills all load
                                Observable.merge(getDeviceParamsObserve(), getFuncitonObserve(), getSkillsObserve())
                                        .all(aBoolean -> aBoolean)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) {
                                                Log.e(TAG, "accept = " + aBoolean);
                                                // A false result is ignored here because the failing
                                                // source has already called onInitFail itself.
                                                if (mCallback != null && aBoolean) {
                                                    mInitFlag = true;
                                                    mCallback.onInitSuccess();
                                                }
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onLoginFail(int errorCode, String message) {
                        Log.e(TAG, "onLoginFail");
                        Log.e(TAG, errorCode + "\t" + message);
                        if (initCallback != null) {
                            initCallback.onInitFail(errorCode, message);
                        }
                    }
                });
    }

    @Override
    public boolean getInitFlag() {
        return this.mInitFlag;
    }

    @Override
    public void exit() {

    }

    /**
     * Failure is only logged; the stored priority SIM-book table is left as it was.
     */
    private void onPrioritySimBookTable() {
        baseCloudService.getPrioritySimBookTable(new PrioritySimBookTableCallback() {
            @Override
            public void onGetPrioritySimBookTableSuccess(List<PrioritySimBookEntity> prioritySimBookEntities) {
                LoginInfoStore.setPrioritySimBookTable(prioritySimBookEntities);
            }

            @Override
            public void onGetPrioritySimBookTableFailure(int errorCode, String errorMsg) {
                LogUtils.e(TAG, errorCode + "\t" + errorMsg);
            }
        });
    }

    /**
     * Same pattern as the SIM-book fetch: success overwrites the stored card groups, failure is
     * only logged.
     */
    private void onGetCardGroup() {
        baseCloudService.getCardGroup(new CardGroupCallback() {
            @Override
            public void onGetCardGroupSuccess(List<CardGroupEntity> cardGroupList) {
                LoginInfoStore.setCardGroups(cardGroupList);
            }

            @Override
            public void onGetCardGroupFailure(int errorCode, String errorMsg) {
                Log.e(TAG, errorCode + "\t" + errorMsg);
            }
        });
    }

    /**
     * generate login info from license and deviceId, brand
     * @param licenseIn license
     * @param context
     * @return boolean
     */
    private boolean generateLoginInfo(Context context,  String licenseIn) {

        // Combines the raw licence with this device's id and brand to produce a string expected in
        // the form licence|appCode.
        String deviceId = DeviceUtils.getDeviceId(context);
        String brand = DeviceUtils.getDeviceBrand();
        String license = LicenseGenerator.getInstance().generateLicense(licenseIn, deviceId, brand);
        // The pipe is escaped because split takes a regex. For example "A|B" yields license A and
        // appCode B, while "A|" yields just ["A"] because split drops trailing empty strings.
        String[] tmp = license.split("\\|");
        // Fewer than two parts leaves loginInfo untouched and makes authLicense fail with -1.
        if (tmp.length < 2) {
            return false;
        }
        // Extra parts beyond the second are ignored.
        loginInfo.put(KEY_LICENSE, tmp[0]);
        loginInfo.put(KEY_APPCODE, tmp[1]);
        loginInfo.put(KEY_DEVICEID, deviceId);
        return true;
    }


    /**
     * Emits a single true or false from the device-params request; the edge-config request runs
     * alongside it but never affects the emitted value. As a cold observable, each subscription
     * issues both requests again.
     */
    public Observable<Boolean> getDeviceParamsObserve() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                if (baseCloudService != null) {
                    baseCloudService.getDeviceParams(new DeviceParamsCallback() {
                        @Override
                        public void onGetDeviceParamsSuccess(DeviceConfigParamsEntity deviceConfigParamsEntity) {
                            // The config is loaded before true is emitted, so it is in place when
                            // the merged check can report success.
                            DeviceConfig.get().load(deviceConfigParamsEntity);
                            emitter.onNext(true);
                            emitter.onComplete();
                        }

                        @Override
                        public void onGetDeviceParamsFail(int errorCode, String errorMsg) {
                            Log.e(TAG, "onGetSkillFailure");
                            Log.e(TAG, errorCode + "\t" + errorMsg);
                            // The false value makes the merged all() result false, and the failure
                            // is also reported directly through the shared callback.
                            emitter.onNext(false);
                            emitter.onComplete();
                            if (mCallback != null) {
                                mCallback.onInitFail(errorCode, errorMsg);
                            }
                        }
                    });
                }
                // Edge-config results only update LoginInfoStore; a failure is logged and init can
                // still succeed.
                baseCloudService.getEdgeConfig(LoginInfoStore.getOpenId(), new EdgeConfigCallback() {
                    @Override
                    public void onGetEdgeConfigFail(int failCode, String failMsg) {
                        Log.e(TAG, "failCode:" + failCode + " #getEdgeConfig occur exception: " + failMsg);
                    }

                    @Override
                    public void onGetEdgeConfigSuccess(EdgeConfigEntity edgeConfigEntity) {
                        LoginInfoStore.setHuibenUrl(edgeConfigEntity.getHuibenUrl());
                        // The eval parameters arrive as a JSON string and are parsed into
                        // EvalConfigParams with Gson.
                        LoginInfoStore.setEvaParams( new Gson().fromJson(edgeConfigEntity.getEvalParams(), EvalConfigParams.class));
                    }
                });
            }
        });
    }

    /**
     * Emits true on any successful skills response and false on failure, which also triggers
     * onInitFail.
     */
    public Observable<Boolean> getSkillsObserve() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                baseCloudService.getSkill(new SkillCallback() {
                    @Override
                    public void onGetSkillSuccess(List<SkillEntity> skillList) {
                        // An empty list still counts as success but leaves any previously stored
                        // skills in place.
                        if (skillList.size() > 0) {
                            LoginInfoStore.setSkills(skillList);
                        }
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onGetSkillFailure(int errorCode, String errorMsg) {
                        Log.e(TAG, "onGetSkillFailure");
                        Log.e(TAG, errorCode + "\t" + errorMsg);
                        emitter.onNext(false);
                        emitter.onComplete();
                        if (mCallback != null) {
                            mCallback.onInitFail(errorCode, errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same contract as getSkillsObserve, applied to the product function list.
     */
    public Observable<Boolean> getFuncitonObserve() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                baseCloudService.getProductFunction(new FunctionCallback() {
                    @Override
                    public void onGetFunctionSuccess(List<Integer> functions) {
                        // An empty function list counts as success without overwriting the stored
                        // functions.
                        if (functions.size() > 0) {
                            LoginInfoStore.setFunctions(functions);
                        }
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onGetFunctionFailure(int errorCode, String errorMsg) {
                        Log.e(TAG, "onGetFunctionFailure");
                        Log.e(TAG, errorCode + "\t" + errorMsg);
                        emitter.onNext(false);
                        emitter.onComplete();
                        if (mCallback != null) {
                            mCallback.onInitFail(errorCode, errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by authLicense and refreshToken; failures are silently ignored, keeping any earlier
     * stored config.
     */
    private void getThirdRepos() {
        baseCloudService.getThirdReposConfig(new ThirdRepoCallback() {
            @Override
            public void onGetThirdRepoSuccess(List<ThirdReposEntity> thirdReposEntities) {
                LoginInfoStore.setThirdRepoConfig(thirdReposEntities);
            }

            @Override
            public void onGetThirdRepoFailure(int failCode, String failMsg) {

            }
        });
    }

    @Override
    public void refreshToken() {
        // The third-repo config is refetched only when reLoginSync returns true; a false result
        // leaves everything unchanged.
        if (baseCloudService != null) {
            if(baseCloudService.reLoginSync()) {
                getThirdRepos();
            }
         }
    }

    /**
     * Exposes the same service instance used for login, so callers share its state.
     */
    public IBaseCloudService getBaseCloudService() {
        return  baseCloudService;
    }
}
