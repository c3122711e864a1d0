/*
 * LoginService is the single entry point for account login and third-party account binding, and it
 * reaches the server only through the IRequestData given to init. The public login methods all go
 * through the private login(). That method announces the start, wraps the caller's callback so the
 * logining flag follows the outcome, and then picks a password, email, SMS or third-party SDK path
 * by an integer type. Third-party logins run a strategy, then turn its token or code into a server
 * key, and finish in thirdSdkLoginWithAuthInfo. Binds fetch a nonce, trade the strategy's data for
 * a key, and send that key to the bind endpoint.
 */
package com.ximalaya.ting.android.loginservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.base.ILoginBeginCallBack;
import com.ximalaya.ting.android.loginservice.base.ILoginStrategy;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.base.IThirdLoginStrategyFactory;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;
import com.ximalaya.ting.android.loginservice.bindstrategy.AuthorizationInfo;
import com.ximalaya.ting.android.loginservice.bindstrategy.BindFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack;
import com.ximalaya.ting.android.loginservice.model.BindToken;
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The class has no declared constructor, so it is publicly constructible, but the static helpers
 * always reach the HolderClass singleton's request data, never that of another instance.
 */
public class LoginService implements ILogin {

    /**
     * Notified once per login() call, right after the per-call callback and before the activity
     * check, so it fires even for calls that are rejected at once.
     */
    private ILoginBeginCallBack mLoginBeginCallBack;
    /**
     * Null until init runs; every LoginRequest call receives it, so init must come before any
     * login or bind.
     */
    private IRequestData mRequestData;
    /** True from a login's start until its callback hears success or failure. */
    private volatile boolean logining;

    /**
     * Builds the token-exchange request from a third-party SDK result: thirdpartyId is always
     * sent, accessToken whenever authInfo exists, and refresh token, expiry and openId only when
     * non-empty. A null authInfo sends thirdpartyId alone. A reply with code 0 passes its key to
     * thirdSdkLoginWithAuthInfo. A null reply fails with -1, and any other code fails with the
     * server's code and message.
     */
    private void accessByToken(int loginFlag,XmLoginInfo outLoginInfo, XMLoginCallBack loginCallBack) {
        Map<String, String> loginMap = new HashMap<>();
        // The empty-string concatenation turns the int id into the string form the parameter map
        // needs.
        loginMap.put("thirdpartyId", "" + ConstantsForLogin.getThirdIdByLoginFlag(loginFlag));

        XmLoginInfo.AuthInfo authorizeInfo = outLoginInfo.authInfo;
        if(authorizeInfo != null){
            loginMap.put("accessToken",authorizeInfo.getAccess_token());

            if(!TextUtils.isEmpty(authorizeInfo.getRefreshToken())){
                loginMap.put("refreshToken",authorizeInfo.getRefreshToken());
            }

            if(!TextUtils.isEmpty(authorizeInfo.getExpires_in())){
                loginMap.put("expireIn",authorizeInfo.getExpires_in());
            }

            if(!TextUtils.isEmpty(authorizeInfo.getOpenid())){
                loginMap.put("openId",authorizeInfo.getOpenid());
            }
        }

        LoginRequest.accessByToken(mRequestData,loginFlag,loginMap,
                new IDataCallBackUseLogin<AuthorizationInfo>() {
            @Override
            public void onSuccess(@Nullable AuthorizationInfo authorizationInfo) {
                if(authorizationInfo!= null && authorizationInfo.getCode() == 0){
                    // The login type here comes from LoginHelper's conversion of the flag, unlike
                    // onGetLoginInfoSuccess, which passes a fixed 5.
                    thirdSdkLoginWithAuthInfo(LoginHelper.converLoginPartyIdToLoginType(loginFlag),authorizationInfo.getKey(),outLoginInfo,loginCallBack);

                }else {
                    if(loginCallBack != null){
                        if(authorizationInfo == null){
                            loginCallBack.onLoginFailed(new LoginFailMsg(-1,"请求异常"));
                        } else {
                            loginCallBack.onLoginFailed(new LoginFailMsg(authorizationInfo.getCode(),authorizationInfo.getMsg()));
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if(loginCallBack != null){
                    loginCallBack.onLoginFailed(new LoginFailMsg(code,message));
                }
            }
        });
    }

    /**
     * Last step of a bind: it sends the key from the authorization exchange. Being static, it
     * always uses the singleton's request data.
     */
    private static void bindByKey(String key, IDataCallBackUseLogin<BaseResponse> callBack) {
        Map<String, String> requestKeyMap = new HashMap<>();
        requestKeyMap.put("key", key);
        LoginRequest.bind(getInstance().getRquestData(), requestKeyMap, callBack);
    }

    /**
     * Returns without calling callBack when params are null or the activity is gone, so the caller
     * hears nothing in that case. Otherwise it first fetches a bind token with no extra
     * parameters. A nonce from a ret-0 response is then added to the strategy's map as "state",
     * and the map is exchanged through accessByToken.
     */
    private static void bindThirdPartByToken(Activity activity, int bindType, final Map<String,String> requestParams, IDataCallBackUseLogin<BaseResponse> callBack){
        if(requestParams == null || activity == null || activity.isFinishing()){
            return ;
        }
        LoginRequest.getThirdPartyBindToken(getInstance().getRquestData(), ConstantsForLogin.getThirdIdByLoginFlag(bindType), null, new IDataCallBackUseLogin<BindToken>() {
            @Override
            public void onSuccess(BindToken bindToken) {
                if(bindToken != null && bindToken.getRet() == 0 && !TextUtils.isEmpty(bindToken.getNonce())){
                    // This writes into the map the bind strategy supplied, not into a copy.
                    requestParams.put("state",bindToken.getNonce());
                    LoginRequest.accessByToken(getInstance().getRquestData(), bindType, requestParams,
                            getAuthorizationInfoCallBack(callBack));
                }else {
                    if(callBack != null){
                        if(bindToken != null){
                            callBack.onError(bindToken.getRet(),bindToken.getMsg());
                        }else{
                            // -2 marks a null bind-token response, as distinct from a server ret
                            // code.
                            callBack.onError(-2,"网络错误,请重试");
                        }
                    }
                }

            }

            @Override
            public void onError(int i, String s) {
                if(callBack != null){
                    callBack.onError(i,s);
                }
            }
        });
    }

    /**
     * callBack must be null or an XMLoginCallBack, or the cast below throws ClassCastException.
     * The activity failure (code 1) goes to the raw callBack before any tracking, so it leaves
     * logining unchanged.
     */
    private void login(int loginStrategyType, ILoginStrategy loginStrategy, FragmentActivity activity, XmLoginInfo.InputLoginInfo inputLoginInfo, final LoginCallBack callBack) {
        if (callBack != null) {
            callBack.onLoginBegin();
        }
        if (mLoginBeginCallBack != null) {
            mLoginBeginCallBack.onLoginBegin();
        }
        if (activity == null || activity.isFinishing()) {
            if (callBack != null) {
                callBack.onLoginFailed(new LoginFailMsg(1, "activity不能为空！"));
            }
            return;
        }
        // trackLogin sets logining only after the activity check passes. Every later result goes
        // through this wrapper, which clears the flag.
        final XMLoginCallBack xmLoginCallBack = trackLogin((XMLoginCallBack) callBack);

        // 0 is password login and -1 is email login; everything else is SMS quick login (6) or a third-party SDK
        if (loginStrategyType != 0 && loginStrategyType != -1) {
            // SMS login takes two requests: verifySms checks the code and returns a bizKey, and
            // loginQuick then logs in with that key as smsKey.
            if(loginStrategyType == 6){
                final Map<String, String> loginParams = new HashMap<>();
                // The encrypted number wins over the plain one. If both are empty, no identity key
                // is sent and only the code goes out.
                if(!TextUtils.isEmpty(inputLoginInfo.getEncryptedName())){
                    loginParams.put("encryptedMobile",inputLoginInfo.getEncryptedName());
                }else if(!TextUtils.isEmpty(inputLoginInfo.getName())){
                    loginParams.put("mobile", inputLoginInfo.getName());
                }
                loginParams.put("code", inputLoginInfo.getPass());

                // Built from the plain "mobile" entry, so on the encrypted path its name is null.
                final XmLoginInfo xmLoginInfo1 = new XmLoginInfo();
                xmLoginInfo1.normalLoginInfo = new XmLoginInfo.NormalLoginInfo(loginParams.get("mobile"),
                        loginParams.get("code"));
                LoginRequest.verifySms(mRequestData, loginParams, new IDataCallBackUseLogin<VerifySmsResponse>() {
                    @Override
                    public void onError(int code, String message) {
                        if(xmLoginCallBack != null){
                            xmLoginCallBack.onLoginFailed(new LoginFailMsg(code,message));
                        }
                    }

                    @Override
                    public void onSuccess(@Nullable VerifySmsResponse verifySmsResponse) {
                        // Success needs ret 0 and a non-empty bizKey. A ret-0 reply without a key
                        // still fails, with "服务端错误" when the message is empty.
                        if(verifySmsResponse != null && verifySmsResponse.getRet() == 0 && !TextUtils.isEmpty(verifySmsResponse.getBizKey())){
                            // A fresh map is used so the verification code is not resent to
                            // loginQuick; only identity and smsKey go.
                            Map<String, String> loginParams1 = new HashMap<>();
                            if(!TextUtils.isEmpty(inputLoginInfo.getEncryptedName())){
                                loginParams1.put("encryptedMobile",inputLoginInfo.getEncryptedName());
                            }else if(!TextUtils.isEmpty(inputLoginInfo.getName())){
                                loginParams1.put("mobile", inputLoginInfo.getName());
                            }

                            loginParams1.put("smsKey", verifySmsResponse.getBizKey());
                            LoginRequest.loginQuick(mRequestData,loginParams1,new IDataCallBackUseLogin<LoginInfoModelNew>() {
                                @Override
                                public void onError(int code, String message) {
                                    if(xmLoginCallBack != null){
                                        xmLoginCallBack.onLoginFailed(new LoginFailMsg(code,message));
                                    }
                                }

                                @Override
                                public void onSuccess(LoginInfoModelNew loginInfoModelNew) {
                                    if(xmLoginCallBack != null){
                                        xmLoginCallBack.onXMLoginSuccess(loginInfoModelNew,xmLoginInfo1);
                                    }
                                }
                            });
                        }else{
                            if(xmLoginCallBack != null){
                                if(verifySmsResponse != null){
                                    xmLoginCallBack.onLoginFailed(new LoginFailMsg(verifySmsResponse.getRet(),TextUtils.isEmpty(verifySmsResponse.getMsg()) ? "服务端错误":verifySmsResponse.getMsg()));
                                }else {
                                    xmLoginCallBack.onLoginFailed(new LoginFailMsg(-1, "服务端错误"));
                                }
                            }
                        }
                    }
                });
            }else{
                // With a null strategy only the in-progress mark is cleared, and no success or
                // failure callback follows onLoginBegin.
                if (loginStrategy == null) {
                    logining = false;
                } else {
                    // The strategy receives inputLoginInfo as given, which is null when called
                    // from loginWithThirdSdk, and reports back either an XmLoginInfo or a failure.
                    loginStrategy.login(activity, inputLoginInfo, new ILoginStrategy.AuthCodeCallBack() {

                        @Override
                        public void onSuccess(XmLoginInfo xmLoginInfo) {
                            onGetLoginInfoSuccess(loginStrategyType, xmLoginInfo, xmLoginCallBack);
                        }

                        @Override
                        public void onFail(LoginFailMsg loginFailMsg) {
                            if (xmLoginCallBack != null) {
                                xmLoginCallBack.onLoginFailed(loginFailMsg);
                            }
                        }
                    });
                }
            }
        } else {
            // Password and email logins share one request. The result object is built from account
            // and password before the email field is added.
            HashMap<String, String> params = new HashMap<>();
            params.put("account", inputLoginInfo.getName());
            params.put("password", inputLoginInfo.getPass());
            final XmLoginInfo xmLoginInfo = new XmLoginInfo();
            xmLoginInfo.normalLoginInfo = new XmLoginInfo.NormalLoginInfo(params.get("account"),
                            params.get("password"));

            if (loginStrategyType == -1) {
                // For email the same name is sent twice, as account and as email_value.
                params.put("email_value", inputLoginInfo.getName());
            }
            LoginRequest.loginByPsw(activity, mRequestData,params,new IDataCallBackUseLogin<LoginInfoModelNew>() {
                @Override
                public void onError(int code, String message) {
                    if(xmLoginCallBack != null){
                        xmLoginCallBack.onLoginFailed(new LoginFailMsg(code,message));
                    }
                }

                @Override
                public void onSuccess(@Nullable LoginInfoModelNew loginInfoModelNew) {
                    if(xmLoginCallBack != null){
                        xmLoginCallBack.onXMLoginSuccess(loginInfoModelNew,xmLoginInfo);
                    }
                }
            });
        }
    }

    /**
     * Type 4 exchanges the SDK's back code through requestTokenByCode and then logs in with a
     * fixed type 5. This path needs xmLoginInfo.authInfo to be non-null. Every other type
     * exchanges its tokens through accessByToken.
     */
    private void onGetLoginInfoSuccess(int loginStrategyType, XmLoginInfo xmLoginInfo,final XMLoginCallBack loginCallBack) {
        if (loginStrategyType == 4) {
            Map<String, String> loginMap = new HashMap<>();
            loginMap.put("thirdpartyId", "" + ConstantsForLogin.getThirdIdByLoginFlag(loginStrategyType));

            loginMap.put("code", xmLoginInfo.authInfo.getBackCode());
            LoginRequest.requestTokenByCode(mRequestData,loginStrategyType,loginMap,new IDataCallBackUseLogin<AuthorizationInfo>() {
                @Override
                public void onSuccess(@Nullable AuthorizationInfo authorizationInfo) {
                    if(authorizationInfo!= null && authorizationInfo.getCode() == 0){
                        thirdSdkLoginWithAuthInfo(5, authorizationInfo.getKey(),
                                xmLoginInfo, loginCallBack);

                    } else {
                        if(loginCallBack != null){
                            if(authorizationInfo == null){
                                loginCallBack.onLoginFailed(new LoginFailMsg(-1,"请求异常"));
                            } else {
                                loginCallBack.onLoginFailed(new LoginFailMsg(authorizationInfo.getCode(),authorizationInfo.getMsg()));
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if(loginCallBack != null){
                        loginCallBack.onLoginFailed(new LoginFailMsg(code,message));
                    }
                }
            });
        } else {
            accessByToken(loginStrategyType,xmLoginInfo,loginCallBack);
        }
    }

    /**
     * Final request of every third-party login. On success the server model, which may be null, is
     * handed on together with the XmLoginInfo from the SDK step.
     */
    private void thirdSdkLoginWithAuthInfo(int loginStrategyType, String key, final XmLoginInfo outLoginInfo, final XMLoginCallBack loginCallBack) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("key", key);
        LoginRequest.thirdPartyLogin(loginStrategyType,mRequestData,loginMap,new IDataCallBackUseLogin<LoginInfoModelNew>() {
            @Override
            public void onError(int code, String message) {
                if(loginCallBack != null){
                    loginCallBack.onLoginFailed(new LoginFailMsg(code,message));
                }
            }

            @Override
            public void onSuccess(@Nullable LoginInfoModelNew loginInfoModel) {
                if(loginCallBack != null){
                    loginCallBack.onXMLoginSuccess(loginInfoModel,outLoginInfo);
                }
            }
        });
    }

    @Override
    public void loginQuick(FragmentActivity activity, String phone, String smsKey, LoginCallBack callBack) {
        // smsKey becomes the input's pass, which login() sends to verifySms as "code".
        login(6, null, activity, new XmLoginInfo.InputLoginInfo(phone, smsKey), callBack);
    }

    @Override
    public void loginQuickByEncryptedMobile(FragmentActivity activity, String encryptedPhone, String smsKey, LoginCallBack callBack) {
        XmLoginInfo.InputLoginInfo loginInfo = new XmLoginInfo.InputLoginInfo(encryptedPhone,smsKey);
        // Setting the encrypted phone makes getEncryptedName non-empty, so login() sends
        // encryptedMobile instead of mobile.
        loginInfo.setEncryptedPhone(encryptedPhone,smsKey);
        login(6, null, activity, loginInfo, callBack);
    }

    @Override
    public void loginWithEmail(FragmentActivity activity, String userName, String password, LoginCallBack callBack) {
        login(-1, null, activity, new XmLoginInfo.InputLoginInfo(userName, password), callBack);
    }

    @Override
    public void loginWithPswd(FragmentActivity activity, String phone, String password, LoginCallBack callBack) {
        login(0, null, activity, new XmLoginInfo.InputLoginInfo(phone, password), callBack);
    }

    /**
     * Shared bind flow for strategies that report a parameter map; bindStrategy must be non-null.
     * The map and bind type go to bindThirdPartByToken, and strategy errors reach callBack with
     * their own code and message.
     */
    private void bind(final Activity activity, final int bindStrategyType, AbBindStrategy bindStrategy, final IDataCallBackUseLogin<BaseResponse> callBack) {
        bindStrategy.bind(activity, new IBindCallBack() {
            @Override
            public void onBindInfoCallBack(Map<String, String> params) {
                bindThirdPartByToken(activity, bindStrategyType, params, callBack);
            }

            @Override
            public void onBindError(BindFailMsg bindFailMsg) {
                if(callBack != null){
                    callBack.onError(bindFailMsg.getCode(),bindFailMsg.getMessage());
                }
            }
        });
    }

    /**
     * Turns the server's authorization reply into a bind. Code 0 goes on to bindByKey and passes
     * its outcome straight through. Other codes fail with the server's code and message, and a
     * null reply fails with -2. Both bind paths use it.
     */
    private static IDataCallBackUseLogin<AuthorizationInfo> getAuthorizationInfoCallBack(final IDataCallBackUseLogin<BaseResponse> responseCallBack){
        return new IDataCallBackUseLogin<AuthorizationInfo>() {
            @Override
            public void onError(int i, String s) {
                if(responseCallBack != null){
                    responseCallBack.onError(i,s);
                }
            }

            @Override
            public void onSuccess(AuthorizationInfo authorizationInfo) {
                if(authorizationInfo!= null && authorizationInfo.getCode() == 0){
                    bindByKey(authorizationInfo.getKey(),new IDataCallBackUseLogin<BaseResponse>() {
                        @Override
                        public void onError(int i, String s) {
                            if(responseCallBack != null){
                                responseCallBack.onError(i,s);
                            }
                        }

                        @Override
                        public void onSuccess(@Nullable BaseResponse baseResponse) {
                            if(responseCallBack != null){
                                responseCallBack.onSuccess(baseResponse);
                            }
                        }
                    });
                } else {
                    if(responseCallBack != null){
                        if(authorizationInfo != null){
                            responseCallBack.onError(authorizationInfo.getCode(),authorizationInfo.getMsg());
                        } else {
                            responseCallBack.onError(-2,"请求异常");
                        }

                    }
                }

            }
        };
    }

    /**
     * HolderClass creates the instance on its first use, and the JVM's class initialization makes
     * that creation happen once even across threads.
     */
    public static LoginService getInstance() {
        return HolderClass.instance;
    }

    @Override
    public void bindQQ(final Activity activity, final AbBindStrategy bindStrategy, final IDataCallBackUseLogin<BaseResponse> callBack) {
        bind(activity, 2, bindStrategy, callBack);
    }

    @Override
    public void bindWeibo(final Activity activity, AbBindStrategy bindStrategy, final IDataCallBackUseLogin<BaseResponse> callBack) {
        bind(activity, 1, bindStrategy, callBack);
    }

    /**
     * Unlike bind(), this path does not check the activity or params. It asks for the bind token
     * with an empty map rather than null, and trades the strategy's data through
     * requestTokenByCode instead of accessByToken.
     */
    @Override
    public void bindWx(final Activity activity, AbBindStrategy bindStrategy, final IDataCallBackUseLogin<BaseResponse> callBack) {
        bindStrategy.bind(activity, new IBindCallBack() {

            @Override
            public void onBindError(BindFailMsg bindFailMsg) {
                if(callBack != null){
                    callBack.onError(bindFailMsg.getCode(),bindFailMsg.getMessage());
                }
            }

            @Override
            public void onBindInfoCallBack(final Map<String, String> wxCallBackMaps) {
                HashMap<String,String> requestMap = new HashMap<>();

                LoginRequest.getThirdPartyBindToken(LoginService.getInstance().getRquestData(), 4, requestMap, new IDataCallBackUseLogin<BindToken>() {
                    @Override
                    public void onError(int i, String s) {
                        if(callBack != null){
                            callBack.onError(i,s);
                        }
                    }

                    @Override
                    public void onSuccess(BindToken bindToken) {
                        if(bindToken != null && bindToken.getRet() == 0 && !TextUtils.isEmpty(bindToken.getNonce())){
                            Map<String,String> requestParams = new HashMap<>();
                            requestParams.put("state",bindToken.getNonce());
                            // putAll runs after the nonce is stored, so a "state" key from the
                            // strategy's map replaces the nonce.
                            requestParams.putAll(wxCallBackMaps);
                            LoginRequest.requestTokenByCode(LoginService.getInstance().getRquestData(),4,requestParams, getAuthorizationInfoCallBack(callBack));

                        }else {
                            if(callBack != null){
                                if(bindToken != null){
                                    callBack.onError(bindToken.getRet(),bindToken.getMsg());
                                }else{
                                    callBack.onError(-2,"网络错误,请重试");
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Volatile, so a read on any thread sees the latest write. It turns true in trackLogin and
     * false on a tracked result or a null third-party strategy.
     */
    public boolean isLogining() {
        return logining;
    }

    /** Marks a login as running and hands back a callback that clears the mark on its result. */
    private XMLoginCallBack trackLogin(final XMLoginCallBack callBack) {
        // A flag, not a counter: if two logins overlap, whichever finishes first clears it while
        // the other is still running.
        logining = true;
        return new XMLoginCallBack() {
            @Override
            public void onLoginBegin() {
                // login() never calls this on the wrapper, because the start is announced through
                // the raw callback beforehand.
                if (callBack != null) {
                    callBack.onLoginBegin();
                }
            }

            @Override
            public void onXMLoginSuccess(LoginInfoModelNew loginInfoModel, XmLoginInfo xmLoginInfo) {
                logining = false;
                if (callBack != null) {
                    callBack.onXMLoginSuccess(loginInfoModel, xmLoginInfo);
                }
            }

            @Override
            public void onLoginFailed(LoginFailMsg loginFailMsg) {
                logining = false;
                if (callBack != null) {
                    callBack.onLoginFailed(loginFailMsg);
                }
            }
        };
    }

    public ILoginBeginCallBack getLoginBeginCallBack() {
        return mLoginBeginCallBack;
    }

    @Override
    public IRequestData getRquestData() {
        return mRequestData;
    }

    @Override
    public void init(Context context, IRequestData requestData) {
        // The context is not kept. Calling init again replaces the request data that later
        // requests use.
        mRequestData = requestData;
    }

    @Override
    public void loginWithThirdSdk(int loginType, IThirdLoginStrategyFactory loginStrategyFactory, FragmentActivity activity, LoginCallBack callBack) {
        // loginStrategyFactory must be non-null. A null strategy leads to the branch that clears
        // logining without any callback. loginType is also login()'s dispatch value, so 0, -1 and
        // 6 choose the built-in paths instead of the strategy.
        ILoginStrategy loginStrategy = loginStrategyFactory.getLoginStrategyByType(loginType);
        login(loginType, loginStrategy, activity, null, callBack);
    }

    @Override
    public void release() {

    }

    @Override
    public void setLoginBeginCallBack(ILoginBeginCallBack loginBeginCallBack) {
        mLoginBeginCallBack = loginBeginCallBack;
    }

    public static class HolderClass {

        /**
         * The only instance the static helpers and getInstance use.
         */
        private static final LoginService instance = new LoginService();

        private HolderClass() {
        }

    }
}
