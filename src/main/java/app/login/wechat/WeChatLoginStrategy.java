/*
 * Starts WeChat login by requesting an authorization code and reports the result through the
 * loginSuccess and loginFail hooks of AbLoginStrategy. getAuthCode builds the API and fails early
 * if WeChat is missing. Otherwise it registers an ApiCallbackTwo tagged with transaction "5" in
 * CallbackRegistry, then sends the auth request. The callback is kept in a field so release can
 * unregister it; a second getAuthCode call replaces the field, so release then removes only the
 * newest one.
 */
package app.login.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;
import com.ximalaya.ting.android.loginservice.loginstrategy.AbLoginStrategy;

import app.share.callback.ApiCallbackTwo;
import app.share.callback.CallbackRegistry;

public class WeChatLoginStrategy extends AbLoginStrategy {

    public ApiCallbackTwo apiCallback;

    @Override
    public void getAuthCode(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity,
                ConstantsForLogin.WEIXIN_APP_ID,
                true);
        boolean isInstall = true;
        // If the install check throws, isInstall stays true and the request is still sent.
        try {
            isInstall = api.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isInstall) {
            loginFail(new LoginFailMsg(1, "请安装微信"));
            return;
        }

        api.registerApp(ConstantsForLogin.WEIXIN_APP_ID);
        SendAuth.Req reqOne = new SendAuth.Req();
        reqOne.scope = ConstantsForLogin.WEIXIN_SCOPE;
        reqOne.state = "ximalaya_ting";
        reqOne.transaction = "5";//用于登录的

        apiCallback = new ApiCallbackTwo(reqOne.transaction) {
            @Override
            public void onResult(boolean isSuccess, String backCode, int mErrCode) {
                if (isSuccess) {
                    // Success wraps the returned code in an AuthInfo inside a new XmLoginInfo, and
                    // that is the only data passed to loginSuccess.
                    XmLoginInfo info = new XmLoginInfo();
                    XmLoginInfo.AuthInfo authInfo = new XmLoginInfo.AuthInfo();
                    authInfo.setBackCode(backCode);
                    info.authInfo = authInfo;
                    WeChatLoginStrategy.this.loginSuccess(info);
                } else {
                    LoginFailMsg msg = new LoginFailMsg();
                    try {
                        // Both failures use code 666: -2, the SDK's user-cancel code, selects the
                        // cancellation message, and any other code selects the general failure
                        // message.
                        if (mErrCode == -2){
                            msg = new LoginFailMsg(666,"登录取消！");
                        }else {
                            msg = new LoginFailMsg(666,"登录微信失败！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WeChatLoginStrategy.this.loginFail(msg);
                }
            }
        };
        CallbackRegistry.getInstance().register(apiCallback);
        api.sendReq(reqOne);
    }

    @Override
    public void release() {
        CallbackRegistry.getInstance().unregister(apiCallback);
    }
}
