/*
 * Implements the cloud service by forwarding each call to an ApiService request and subscribing a
 * BaseObserver that relays the outcome to the caller's callback. Each asynchronous method has the
 * same shape: onFailure passes the code and message to the callback's fail method, onSuccess
 * passes result.getData() to its success method, and a null callback means the outcome is dropped.
 * Login is the only method with a side effect here: it saves the token in LoginCookieStore before
 * notifying, and getToken then reads it back. The results of the other requests go only to their
 * callbacks; nothing here writes them into LoginInfoStore.
 */
package com.dravaren.vtloginsdk.login.service;

import com.dravaren.vtloginsdk.login.callback.CardGroupCallback;
import com.dravaren.vtloginsdk.login.callback.DeviceParamsCallback;
import com.dravaren.vtloginsdk.login.callback.EdgeConfigCallback;
import com.dravaren.vtloginsdk.login.callback.FunctionCallback;
import com.dravaren.vtloginsdk.login.callback.LoginCallback;
import com.dravaren.vtloginsdk.login.callback.PrioritySimBookTableCallback;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;
import com.dravaren.vtloginsdk.login.callback.SkillCallback;
import com.dravaren.vtloginsdk.login.callback.ThirdRepoCallback;
import com.dravaren.vtloginsdk.login.entitys.CardGroupEntity;
import com.dravaren.vtloginsdk.login.entitys.DeviceConfigParamsEntity;
import com.dravaren.vtloginsdk.login.entitys.EdgeConfigEntity;
import com.dravaren.vtloginsdk.login.entitys.LoginEntity;
import com.dravaren.vtloginsdk.login.entitys.PrioritySimBookEntity;
import com.dravaren.vtloginsdk.login.entitys.SkillEntity;
import com.dravaren.vtloginsdk.login.entitys.ThirdReposEntity;
import com.dravaren.vtloginsdk.login.service.impl.ApiService;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.BaseObserver;
import com.dravaren.vtloginsdk.network.cookie.LoginCookieStore;

import java.util.List;

public class BaseCloudService implements IBaseCloudService {

    /**
     * One ApiService per instance. Every request, onCancel and reLoginSync go through it.
     */
    private ApiService mLoginService;

    public BaseCloudService() {
        mLoginService = new ApiService();
    }

    @Override
    public void login(String phone, String password, String appKey, String deviceId, LoginCallback loginCallback) {
        mLoginService.login(phone, password, appKey, deviceId).subscribe(new BaseObserver<LoginEntity>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (loginCallback != null) {
                    loginCallback.onLoginFail(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<LoginEntity> result, long responseDelayMillis) {
                // The token is stored before the callback runs, so code inside onLoginSuccess can
                // already read it through getToken.
                LoginCookieStore.setToken(result.getData().getToken());
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(result.getData());
                }
            }
        });
    }

    @Override
    public String getToken() {
        return LoginCookieStore.getToken();
    }

    @Override
    public String getCookiesHeader() {
        return LoginCookieStore.getCookieHeader();
    }

    @Override
    public void onCancel() {
        // Delegates to ApiService.cancelAll for the requests issued through mLoginService.
        if (mLoginService != null) {
            mLoginService.cancelAll();
        }
    }

    @Override
    public boolean reLoginSync() {
        // Returns ApiService's result directly to the caller, not through a callback as the other
        // requests do.
        return mLoginService.reLoginSync();
    }

    @Override
    public void getDeviceParams(DeviceParamsCallback deviceParamsCallback) {
        mLoginService.getDeviceConfigParams().subscribe(new BaseObserver<DeviceConfigParamsEntity>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (deviceParamsCallback != null) {
                    deviceParamsCallback.onGetDeviceParamsFail(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<DeviceConfigParamsEntity> result, long responseDelayMillis) {
                // The configuration entity is passed on exactly as received; this class keeps no
                // reference to it.
                if (deviceParamsCallback != null) {
                    deviceParamsCallback.onGetDeviceParamsSuccess(result.getData());
                }
            }
        });
    }

    @Override
    public void getSkill(SkillCallback skillCallback) {
        // The skill list is not handed to LoginInfoStore.setSkills here. The skill-based checks
        // there change only when some caller does that.
        mLoginService.getSkill().subscribe(new BaseObserver<List<SkillEntity>>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (skillCallback != null) {
                    skillCallback.onGetSkillFailure(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<List<SkillEntity>> result, long responseDelayMillis) {
                if (skillCallback != null) {
                    skillCallback.onGetSkillSuccess(result.getData());
                }
            }
        });

    }

    @Override
    public void getLicense(String appKey, String productId, String deviceId, QRCodeAuthCallback qrCodeAuthCallback) {
        // The appKey argument fills the interface's registerCode slot. On success, the returned
        // string goes to onQRCodeAuthSuccess.
        mLoginService.getLicense(appKey,productId,deviceId).subscribe(new BaseObserver<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (qrCodeAuthCallback != null) {
                    qrCodeAuthCallback.onQRCodeAuthFail(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<String> result, long responseDelayMillis) {
                if (qrCodeAuthCallback != null) {
                    qrCodeAuthCallback.onQRCodeAuthSuccess(result.getData());
                }
            }
        });
    }

    @Override
    public void getEdgeConfig(String deviceId, EdgeConfigCallback edgeConfigCallback) {
        // deviceId is the only input, and the edge configuration entity is forwarded without
        // inspection.
        mLoginService.getEdgeConfig(deviceId).subscribe(new BaseObserver<EdgeConfigEntity>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (edgeConfigCallback != null) {
                    edgeConfigCallback.onGetEdgeConfigFail(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<EdgeConfigEntity> result, long responseDelayMillis) {
                if (edgeConfigCallback != null) {
                    edgeConfigCallback.onGetEdgeConfigSuccess(result.getData());
                }
            }
        });
    }

    @Override
    public void getProductFunction(FunctionCallback functionCallback) {
        // The function code list is not passed to LoginInfoStore.setFunctions here. The OCR types
        // and function checks there update only when a caller does so.
        mLoginService.getProductFunction().subscribe(new BaseObserver<List<Integer>>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (functionCallback != null) {
                    functionCallback.onGetFunctionFailure(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<List<Integer>> result, long responseDelayMillis) {
                if (functionCallback != null) {
                    functionCallback.onGetFunctionSuccess(result.getData());
                }
            }
        });
    }

    @Override
    public void getPrioritySimBookTable(PrioritySimBookTableCallback priorityTableCallback) {
        mLoginService.getPrioritySimBookTable().subscribe(new BaseObserver<List<PrioritySimBookEntity>>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if(priorityTableCallback !=  null){
                    priorityTableCallback.onGetPrioritySimBookTableFailure(code,errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<List<PrioritySimBookEntity>> result, long responseDelayMillis) {
                // This handler and the one in getCardGroup also skip the callback when the result
                // wrapper itself is null. The other success handlers do not make this check.
                if(result != null && priorityTableCallback != null){
                    priorityTableCallback.onGetPrioritySimBookTableSuccess(result.getData());
                }
            }
        });
    }

    @Override
    public void getCardGroup(CardGroupCallback cardGroupCallback) {
        mLoginService.getCardGroup().subscribe(new BaseObserver<List<CardGroupEntity>>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if(cardGroupCallback !=  null){
                    cardGroupCallback.onGetCardGroupFailure(code,errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<List<CardGroupEntity>> result, long responseDelayMillis) {
                if(result != null && cardGroupCallback != null){
                    cardGroupCallback.onGetCardGroupSuccess(result.getData());
                }
            }
        });
    }

    @Override
    public void getThirdReposConfig(ThirdRepoCallback thirdRepoCallback) {
        // Like the other fetches, the repo configs are forwarded without being stored.
        // LoginInfoStore.getCurrentThirdRepos only sees them after setThirdRepoConfig is called.
        mLoginService.getThirdReposConfig().subscribe(new BaseObserver<List<ThirdReposEntity>>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if(thirdRepoCallback !=  null){
                    thirdRepoCallback.onGetThirdRepoFailure(code,errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<List<ThirdReposEntity>> result, long responseDelayMillis) {
                if(thirdRepoCallback != null){
                    thirdRepoCallback.onGetThirdRepoSuccess(result.getData());
                }
            }
        });
    }
}
