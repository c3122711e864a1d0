/*
 * Binds a WeChat account. getBindKey checks that WeChat is installed and recent enough, then sends
 * a SendAuth request. It also registers a PayTransactionListener with TransactionManager under the
 * request's transaction string. The listener turns the result either into a map holding the
 * authorization code and third-party id, or into a BindFailMsg. Results go to the callBack
 * argument, which bind fills with this strategy, so the caller's callback receives them once.
 */
package com.ximalaya.ting.android.loginservice.loginstrategy;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;
import com.ximalaya.ting.android.loginservice.bindstrategy.BindFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack;

import app.wxapi.callback.PayTransactionListener;
import app.wxapi.callback.TransactionManager;

import java.util.HashMap;
import java.util.Map;

public class WXBind extends AbBindStrategy {


    @Override
    public void getBindKey(Activity activity, IBindCallBack bindCallBack) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, ConstantsForLogin.WEIXIN_APP_ID, true);
        // Not installed: code 8, and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            if (bindCallBack != null) {
                bindCallBack.onBindError(BindFailMsg.createBindFailMsgByCode(8));
            }
            return;
        }

        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // A supported API level below this threshold fails with code 9.
        if (wxSdkVersion < 620823552) {
            if (bindCallBack != null) {
                bindCallBack.onBindError(BindFailMsg.createBindFailMsgByCode(9));
            }
            return;
        }
        wxApi.registerApp(ConstantsForLogin.WEIXIN_APP_ID);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = ConstantsForLogin.WEIXIN_SCOPE;
        // Fixed state and transaction values; the listener below is created with the same
        // transaction string.
        req.state = "audio_portal";
        req.transaction = "6";
        // Registered before sendReq, so the listener is already in place when the reply is
        // dispatched.
        TransactionManager.getInstance().register(new PayTransactionListener(req.transaction) {

            @Override
            public void onResult(boolean isSuccess, String errorMsg, int errorCode) {
                if (isSuccess) {
                    if (bindCallBack != null) {
                        Map<String , String> map = new HashMap<>();
                        // On success the errorMsg argument carries the value stored under "code".
                        map.put("code" , errorMsg);
                        map.put("thirdpartyId" , "" + ConstantsForLogin.getThirdIdByLoginFlag(ILogin.LOGIN_FLAG_WEIXIN));
                        bindCallBack.onBindInfoCallBack(map);
                    }
                } else if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    if (bindCallBack != null) {
                        bindCallBack.onBindError(BindFailMsg.createBindFailMsgByCode(5));
                    }
                } else {
                    if (bindCallBack != null) {
                        bindCallBack.onBindError(BindFailMsg.createBindFailMsgByCode(4));
                    }
                }
            }
        });
        wxApi.sendReq(req);
    }
}
