/*
 * Runs user login through one shared, eagerly created instance. A caller picks a numeric strategy,
 * the matching strategy object gathers credentials or third-party authorization, and a follow-up
 * server request through LoginRequest turns that into a LoginResponse. Every stage reports to the
 * single stored loginCallBack, which is read at the moment each callback fires, so replacing or
 * releasing it mid-request redirects or drops the result. loginStatus becomes 1 when a login
 * starts and returns to 0 only through init or releaseCallBack.
 */
package com.ximalaya.ting.kid.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.ximalaya.ting.android.loginservice.LoginInfo;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;
import com.ximalaya.ting.android.loginservice.base.LoginStrategy;
import com.ximalaya.ting.android.loginservice.base.SdkLoginLifeCycleListener;
import com.ximalaya.ting.android.loginservice.strategy.AbsLoginStrategy;
import com.ximalaya.ting.android.loginservice.strategy.PhoneLoginStrategy;
import com.ximalaya.ting.android.loginservice.strategy.PrimaryThirdSdkLoginStrategy;
import com.ximalaya.ting.android.loginservice.strategy.SecondaryThirdSdkLoginStrategy;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginService implements ILogin {
    private SdkLoginLifeCycleListener isdkLoginLifeCycleListener;
    /**
     * The single receiver of all outcomes. Each login entry point overwrites it, so overlapping
     * logins all report to whichever caller set it last.
     */
    private LoginCallBack loginCallBack;
    /**
     * qq 回调监听
     **/
    private IUiListener uiListener;
    /**
     * 微博
     **/
    private SsoHandler ssoHandler;
    /**
     * Strategy code of the latest attempt; thirdSdkLoginWithAuthInfo reads it to choose request
     * parameters and passes it on to LoginRequest.
     */
    private int loginStrategy;
    /**
     * 0 means idle and 1 means a login was started; nothing here sets it back on success or
     * failure.
     */
    private int loginStatus;

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same fields.
     */
    private static final LoginService INSTANCE = new LoginService();

    public static LoginService getInstance() {
        return INSTANCE;
    }

    public int getLoginStrategy() {
        return loginStrategy;
    }

    @Override
    public int checkLoginStrategy() {
        return loginStrategy;
    }

    @Override
    public void loginWithPswd(int strategy, Activity activity, String account, String pswd, ErrorListener callBack) {
        // Password login carries the account and password, leaves the third slot null and never
        // asks for a loading dialog.
        LoginInfo.LoginParams params = new LoginInfo.LoginParams(account, pswd, null, false);
        login(strategy, activity, params, callBack);
    }

    @Override
    public void loginWithThirdSdk(int strategy, Activity activity, boolean showLoadingDialog, ErrorListener callBack, SdkLoginLifeCycleListener loginCallback) {
        // Third-party login has no credentials of its own. The flag only decides loginSrcType
        // later, and the listener travels inside the params to the strategy.
        LoginInfo.LoginParams params = new LoginInfo.LoginParams(null, null, null, showLoadingDialog);
        params.setLifeCycleListener(loginCallback);
        login(strategy, activity, params, callBack);
    }

    @Override
    public void loginWithAuthInfo(Activity activity, LoginInfo.ThirdAuthInfo thirdAuthInfo, ErrorListener errorListener) {
        // Authorization obtained elsewhere skips the strategy step and goes straight to the server
        // exchange. errorListener must be a LoginCallBack or null, because it is cast without a
        // check.
        loginStatus = 1;
        LoginInfo authInfo = new LoginInfo();
        authInfo.thirdAuthInfo = thirdAuthInfo;
        // Stored as 0, so the server request is tagged with strategy 0 and the macKey branch is
        // not taken.
        loginStrategy = 0;
        loginCallBack = (LoginCallBack) errorListener;
        loginWithAuthInfo(activity, authInfo);
    }

    private void loginWithAuthInfo(Activity activity, LoginInfo authInfo) {
        // A missing or finishing activity is reported with failure code 1 before any request is
        // built, while loginStatus has already become 1.
        if(null == activity || activity.isFinishing()){
            if (loginCallBack != null) loginCallBack.onLoginFailed(new LoginFailMsg(1, "activity 不能为空！"));
            return;
        }

        thirdSdkLoginWithAuthInfo(activity, authInfo, false);
    }

    @Override
    public void loginWithCustomStrategy(LoginStrategy loginService, Activity activity, final LoginInfo.LoginParams params, LoginStrategy.Callback ThirdSdkCallBack) {
        // The given strategy is invoked directly with the caller's callback, bypassing
        // loginCallBack and any server exchange here. Status still becomes 1 even when
        // loginService is null.
        if (null != loginService) {
            loginService.login(activity, params, ThirdSdkCallBack);
        }
        loginStatus = 1;
    }

    private void login(int strategy, final Activity activity, LoginInfo.LoginParams params, ErrorListener callBack){
        // Set before validation, so a rejected activity or an unknown strategy still leaves
        // isLogining true until releaseCallBack or init.
        loginStatus = 1;
        if(null == activity || activity.isFinishing()){
            if (callBack != null) callBack.onLoginFailed(new LoginFailMsg(1, "activity不能为空！"));
            return;
        }
        loginStrategy = strategy;
        // callBack must be a LoginCallBack or null; any other ErrorListener fails this cast with
        // ClassCastException.
        loginCallBack = (LoginCallBack) callBack;
        AbsLoginStrategy loginServiceUtil;
        // 0：账号密码登录，6：短信验证码登录，26/27：第三方 SDK 登录
        switch (strategy){
            case 0 :
                loginServiceUtil = new PhoneLoginStrategy();
                break;
            case 26 :
                loginServiceUtil = new PrimaryThirdSdkLoginStrategy();
                break;
            case 27 :
                loginServiceUtil = new SecondaryThirdSdkLoginStrategy();
                break;
            case 6 :
                loginServiceUtil = new PhoneLoginStrategy();
                break;
            default:
                // An unlisted code, for example 1, fails with code 1 and no strategy object is
                // created.
                if (callBack != null) callBack.onLoginFailed(new LoginFailMsg(1, "无效的登录方式！"));
                return;
        }
        // Codes 0 and 6 share PhoneLoginStrategy, so the strategy code alone selects the password
        // or SMS exchange; 26 and 27 both continue with the third-party exchange.
        if (loginServiceUtil instanceof PhoneLoginStrategy){
            if (strategy == 0){
                loginWithPass(loginServiceUtil, activity, params);
            } else if (strategy == 6){
                loginWithPhoneAuthCode(loginServiceUtil, activity, params);
            }
        } else {
            loginWithThirdSdk(loginServiceUtil, activity, params);
        }
    }

    private void loginWithPass(LoginStrategy loginService, final Activity activity, final LoginInfo.LoginParams params) {
        loginService.login(activity, params, new LoginStrategy.Callback() {
            @Override
            public void onFail(LoginFailMsg loginFail) {
                if (loginCallBack != null) loginCallBack.onLoginFailed(loginFail);
            }

            @Override
            public void onSuccess(final LoginInfo loginInfo) {
                // Account and password come from the params the strategy hands back. The device
                // token, rememberMe and device entries go with every password login.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("account", loginInfo.loginParams.getAccount());
                paramsMap.put("password", loginInfo.loginParams.getPassword());
                paramsMap.put("deviceToken", UserUtil.getDeviceToken(TingApplication.getAppContext()));
                paramsMap.put("rememberMe", "true");
                paramsMap.put("device", "android");
                String xum = UserUtil.getXum(activity);
                // xum is sent only when UserUtil returns a non-empty value.
                if (!TextUtils.isEmpty(xum)) paramsMap.put("xum", xum);
                // On success the Object result is cast to LoginResponse; server errors keep their
                // own code and message.
                LoginRequest.loginByPassword(activity, paramsMap, new IDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        if (loginCallBack != null)
                            loginCallBack.onLoginSuccess((LoginResponse) object, loginInfo);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (loginCallBack != null) loginCallBack.onLoginFailed(new LoginFailMsg(errCode, errMsg));
                    }
                });
            }
        });
    }

    private void loginWithPhoneAuthCode(LoginStrategy loginService,final Activity activity, final LoginInfo.LoginParams params){
        loginService.login(activity, params, new LoginStrategy.Callback() {
            // SMS strategy failures are forwarded to the caller through onLoginFailed.
            @Override
            public void onFail(LoginFailMsg authInfo) {
                if (loginCallBack != null) loginCallBack.onLoginFailed(authInfo);
            }

            @Override
            public void onSuccess(final LoginInfo loginInfo) {
                Map<String, String> mapSms = new HashMap<String, String>();
                mapSms.put("account", loginInfo.loginParams.getAccount());
                // The SMS code travels in the password slot of LoginParams and is sent under the
                // key smsCode.
                mapSms.put("smsCode", loginInfo.loginParams.getPassword());
                mapSms.put("msgType", String.valueOf(3));

                // Passes the application context, whereas the password request passes the activity
                // itself.
                LoginRequest.loginBySmsCode(activity.getApplicationContext(), mapSms, new IDataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        if (loginCallBack != null) {
                            loginCallBack.onLoginSuccess((LoginResponse) o, loginInfo);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (loginCallBack != null) loginCallBack.onLoginFailed(new LoginFailMsg(i, s));
                    }
                });
            }
        });
    }

    private void loginWithThirdSdk(LoginStrategy loginService, final Activity activity, final LoginInfo.LoginParams params){
        loginService.login(activity, params, new LoginStrategy.Callback() {
            @Override
            public void onFail(LoginFailMsg loginFail) {
                if (loginCallBack != null) loginCallBack.onLoginFailed(loginFail);
            }

            @Override
            public void onSuccess(final LoginInfo loginInfo) {
                // The LoginInfo from the strategy carries the thirdAuthInfo that the server
                // exchange reads, while the loading-dialog flag comes from the original params.
                thirdSdkLoginWithAuthInfo(activity, loginInfo, params.isShowLoadingDialog());
            }
        });
    }

    /**
     * Builds the token exchange from loginInfo.thirdAuthInfo, which must be non-null; its openid,
     * accessToken and expiresIn values go into the request map.
     */
    private void thirdSdkLoginWithAuthInfo(Activity activity, final LoginInfo loginInfo, boolean showLoadingDialog) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openid", loginInfo.thirdAuthInfo.getOpenId());
        // macKey is added only for strategy code 5, so codes 0, 26 and 27 omit it.
        if (loginStrategy == 5)
            paramsMap.put("macKey", loginInfo.thirdAuthInfo.getMacKey());
        paramsMap.put("accessToken", loginInfo.thirdAuthInfo.getAccessToken());
        paramsMap.put("expiresIn", loginInfo.thirdAuthInfo.getExpiresIn());
        paramsMap.put("deviceToken", UserUtil.getDeviceToken(activity));
        // loginSrcType records whether a loading dialog was requested: true gives 1 and false
        // gives 0. loginWithAuthInfo always passes false.
        if(showLoadingDialog) {
            paramsMap.put("loginSrcType", "1");
        } else {
            paramsMap.put("loginSrcType", "0");
        }
        LoginRequest.loginByThirdSdk(activity, loginStrategy, paramsMap, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (loginCallBack != null)
                    loginCallBack.onLoginSuccess((LoginResponse) o, loginInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (loginCallBack != null) loginCallBack.onLoginFailed(new LoginFailMsg(errCode, errMsg));
            }
        });
    }

    /**
     * Returns whatever listener the lifecycle listener created in init last stored. It is null
     * before that happens and after releaseCallBack.
     */
    public IUiListener getUiListener() {
        return uiListener;
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    @Override
    public int getLoginStatus() {
        return loginStatus;
    }

    @Override
    public boolean isLogining() {
        // True from the start of any login attempt until releaseCallBack or init, whatever the
        // outcome.
        return loginStatus == 1;
    }

    @Override
    public void registerLoginCallback(ErrorListener callback) {
        // Listeners that are not LoginCallBack instances, and null, are ignored, which leaves the
        // previous callback in place.
        if(callback instanceof LoginCallBack)
            loginCallBack = (LoginCallBack) callback;
    }

    @Override
    public void init(Context application) {
        // Resets the status and installs a lifecycle listener that stores the UI listener handed
        // over during a third-party login.
        loginStatus = 0;
        isdkLoginLifeCycleListener = new SdkLoginLifeCycleListener() {
            @Override
            public void onUiListenerCreated(IUiListener iUiListener) {
                uiListener = iUiListener;
            }
        };
    }

    @Override
    public void releaseCallBack() {
        // Requests still in flight complete later but find a null callback and report nothing; the
        // status goes back to 0.
        loginCallBack = null;
        uiListener = null;
        ssoHandler = null;
        loginStatus = 0;
    }
}
