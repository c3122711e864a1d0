/*
 * Starts a WeChat authorization request for login and turns its asynchronous result into the
 * loginSuccess or loginFail calls inherited from AbLoginStrategy. getAuthCode checks that WeChat
 * is installed and registers the app id. It then builds a SendAuth request tagged with a
 * transaction string and registers a ShareTransactionListener built with that same string on
 * TransactionManager before sending. On success the returned code is wrapped in an XmLoginInfo;
 * release unregisters the listener.
 */
package com.ximalaya.ting.android.loginservice.loginstrategy;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;

import app.wxapi.callback.ShareTransactionListener;
import app.wxapi.callback.TransactionManager;

public class WXLogin extends AbLoginStrategy {
    private ShareTransactionListener mObserver;

    @Override
    public void getAuthCode(Activity activity) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, ConstantsForLogin.WEIXIN_APP_ID, true);

        // Starts as true, so an exception from the install check lets the request go ahead instead
        // of failing.
        boolean wxInstalled = true;
        try {
            wxInstalled = iwxapi.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!wxInstalled) {
            loginFail(new LoginFailMsg(1, "请安装微信"));
            return;
        }
        iwxapi.registerApp(ConstantsForLogin.WEIXIN_APP_ID);

        final String transaction = "5";
        SendAuth.Req req = new SendAuth.Req();// 授权请求参数
        req.scope = ConstantsForLogin.WEIXIN_SCOPE;
        req.state = "ximalaya_ting";
        req.transaction = transaction;
        // Kept in a field so release can unregister it; a second getAuthCode call replaces it, so
        // only the latest listener is held.
        mObserver = new ShareTransactionListener(transaction) {

            @Override
            public void onResult(boolean isSuccess, String code,
                    int errCode) {
                if(isSuccess) {
                    XmLoginInfo loginInfo = new XmLoginInfo();
                    loginInfo.authInfo = new XmLoginInfo.AuthInfo();
                    loginInfo.authInfo.setBackCode(code);
                    loginSuccess(loginInfo);
                } else {
                    // Stays this default message when getWXAppSupportAPI throws.
                    LoginFailMsg failMsg = new LoginFailMsg();
                    try {
                        if(iwxapi.getWXAppSupportAPI() < 620823552) {// 判断微信支不支持授权登录
                            failMsg = new LoginFailMsg(6, "微信版本低，请升级");
                        } else {
                            // On a supported version, error code -2 is reported as a cancellation
                            // and any other code as a generic failure, both with code 666.
                            if(errCode == -2) {
                                failMsg = new LoginFailMsg(666,"登录取消！");
                            } else {
                                failMsg = new LoginFailMsg(666,"登录微信失败！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loginFail(failMsg);
                }

            }
        };

        // Registered before sendReq so the listener is in place when the request goes out.
        TransactionManager.getInstance().register(mObserver);
        iwxapi.sendReq(req);
    }

    @Override
    public void release() {
        TransactionManager.getInstance().unregister(mObserver);
    }

}
