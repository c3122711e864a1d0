/*
 * Logs in with QQ. getAuthCode starts a QQ SDK login whose listener copies access_token,
 * expires_in and openid from the JSON response into an XmLoginInfo and passes it to loginSuccess;
 * otherwise it passes a LoginFailMsg to loginFail. Both methods come from AbLoginStrategy and
 * deliver only the first outcome to the caller's callback. The listener stays available through
 * getIUiListener until release clears it.
 */
package com.ximalaya.ting.android.loginservice.loginstrategy;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq登录 <br/>
 *
 * @see {@link com.ximalaya.ting.android.loginservice.base.ILoginStrategy}
 */
public class QQLogin extends AbLoginStrategy {

    /**
     * Set after each login starts and cleared only by release; QQBind, by contrast, clears its
     * listener when a result arrives.
     */
    private IUiListener mIUiListener;

    @Override
    public void getAuthCode(Activity activity) {
        Tencent mTencent = Tencent.createInstance(ConstantsForLogin.QQ_APP_ID, activity.getApplicationContext());
        if (null == mTencent) {
            return;
        }
        IUiListener uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject == null) {
                    loginFail(new LoginFailMsg(6,"获取QQ授权信息失败！"));
                    return;
                }
                try {
                    XmLoginInfo xmLoginInfo = new XmLoginInfo();
                    xmLoginInfo.authInfo = new XmLoginInfo.AuthInfo();
                    // A ret of 0, or no ret field, is read as success; any other ret fails with
                    // code 6 and the response's msg.
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            // All three fields use getString, so a missing one throws
                            // JSONException and ends with the parse-failure message.
                            xmLoginInfo.authInfo.setAccess_token(jsonObject.getString("access_token"));
                            xmLoginInfo.authInfo.setExpires_in(jsonObject.getString("expires_in"));
                            xmLoginInfo.authInfo.setOpenid(jsonObject.getString("openid"));
                            loginSuccess(xmLoginInfo);
                        } else {
                            // getString here too: a response without msg also lands in the
                            // JSONException branch.
                            loginFail(new LoginFailMsg(6 , jsonObject.getString("msg")));
                        }
                    } else {
                        xmLoginInfo.authInfo.setAccess_token(jsonObject.getString("access_token"));
                        xmLoginInfo.authInfo.setExpires_in(jsonObject.getString("expires_in"));
                        xmLoginInfo.authInfo.setOpenid(jsonObject.getString("openid"));
                        loginSuccess(xmLoginInfo);
                    }
                } catch (JSONException e) {
                    loginFail(new LoginFailMsg(6, "解析QQ信息失败，请稍候再试！"));
                }
            }

            @Override
            public void onError(UiError e) {
                // SDK errors use code 666 with the SDK's message; every other failure here uses
                // code 6.
                loginFail(new LoginFailMsg(666 , e.errorMessage));
            }

            @Override
            public void onCancel() {
                loginFail(new LoginFailMsg(6,"登录取消！"));
            }

            public void onWarning(int i) {
                loginFail(new LoginFailMsg(6 , "QQ登录失败！"));
            }
        };
        // With a valid session this logs out before starting a new login.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, ConstantsForLogin.QQ_SCOPE, uiListener);
        } else {
            mTencent.logout(activity);
            mTencent.login(activity, ConstantsForLogin.QQ_SCOPE, uiListener);
        }
        mIUiListener = uiListener;
    }

    public IUiListener getIUiListener(){
        return mIUiListener;
    }

    @Override
    public void release() {
        mIUiListener = null;
    }
}
