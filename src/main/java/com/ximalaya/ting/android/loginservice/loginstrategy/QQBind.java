/*
 * Binds a QQ account. getBindKey starts a QQ SDK login and turns its JSON response into the
 * parameter map the bind flow expects, or into a BindFailMsg. Results go through the inherited
 * onBindInfoCallBack and onBindError rather than the callBack argument, so they reach the callback
 * stored by bind at most once. The listener of the pending login is kept in a field and exposed
 * through getIUiListener.
 */
package com.ximalaya.ting.android.loginservice.loginstrategy;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;
import com.ximalaya.ting.android.loginservice.bindstrategy.BindFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定qq
 */
public class QQBind extends AbBindStrategy {

    /**
     * Listener of the QQ login in flight; cleared on complete, error and cancel, but not on
     * warning.
     */
    private IUiListener mIUiListener = null;
    @Override
    public void getBindKey(Activity activity, final IBindCallBack callBack) {
        Tencent mTencent = Tencent.createInstance(ConstantsForLogin.QQ_APP_ID, activity.getApplicationContext());
        if (null == mTencent) {

            return;
        }
        // Without SSO support the bind fails with code 6 and no login is started.
        boolean supportSSOLogin = mTencent.isSupportSSOLogin(activity);
        if (supportSSOLogin) {
            // An existing QQ session is cleared first, so a login is always started.
            if (mTencent.isSessionValid()) {
                mTencent.logout(activity);
            }
            // Checked again after the logout above; a login starts only if the session is now
            // invalid.
            if (!mTencent.isSessionValid()) {
                IUiListener listener = new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        mIUiListener = null;
                        JSONObject jsonObject = (JSONObject) response;
                        // A null response fails with code 2.
                        if (jsonObject == null) {
                            onBindError(BindFailMsg.createBindFailMsgByCode(2));
                            return;
                        }
                        try {
                            // A ret of 0, or no ret at all, counts as success; any other ret
                            // becomes the error code, with msg as its text.
                            if (jsonObject.has("ret")) {
                                if (jsonObject.getInt("ret") == 0) {
                                    onBindInfoCallBack(parseQQParams(jsonObject));
                                } else {
                                    onBindError(new BindFailMsg(jsonObject.optInt("ret") , jsonObject.optString("msg")));
                                }
                            } else {
                                onBindInfoCallBack(parseQQParams(jsonObject));
                            }
                        } catch (JSONException e) {
                            // Thrown by parseQQParams when access_token is missing; reported as
                            // code 3.
                            onBindError(BindFailMsg.createBindFailMsgByCode(3));
                        }

                    }

                    @Override
                    public void onError(UiError e) {
                        onBindError(BindFailMsg.createBindFailMsgByCode(4));
                        mIUiListener = null;
                    }

                    @Override
                    public void onCancel() {
                        onBindError(BindFailMsg.createBindFailMsgByCode(5));
                        mIUiListener = null;
                    }

                    // A warning reports code 2, the same as a null response.
                    public void onWarning(int i) {
                        onBindError(BindFailMsg.createBindFailMsgByCode(2));
                    }
                };
                mTencent.login(activity, ConstantsForLogin.QQ_SCOPE, listener);
                mIUiListener = listener;
            }
        } else {
            onBindError(BindFailMsg.createBindFailMsgByCode(6));
        }
    }

    /**
     * Builds the bind parameters: thirdpartyId from the QQ flag and a required accessToken, plus
     * expireIn and openId only when non-empty. For {ret:0, access_token:"t", openid:"o"} the map
     * holds thirdpartyId, accessToken=t and openId=o, with no expireIn.
     */
    private static Map<String, String> parseQQParams(JSONObject jsonObject) throws JSONException {
        Map<String, String> params = new HashMap<>();
        params.put("thirdpartyId" , "" + ConstantsForLogin.getThirdIdByLoginFlag(ILogin.LOGIN_FLAG_QQ));
        params.put("accessToken", jsonObject.getString("access_token"));
        if (!TextUtils.isEmpty(jsonObject.optString("expires_in"))) {
            params.put("expireIn", jsonObject.optString("expires_in"));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("openid"))) {
            params.put("openId", jsonObject.optString("openid"));
        }
        return params;
    }

    public IUiListener getIUiListener(){
        return mIUiListener;
    }


}
