/*
 * Requests a WeChat authorization code for binding an account and reports the outcome through an
 * IBindCallBack. getBindKey stops with bind error code 8 when WeChat is not installed; otherwise
 * it registers the app, builds an auth request tagged with transaction "6", and registers an
 * ApiCallbackOne for that transaction with CallbackRegistry before sending, so the handler is in
 * place before any reply. The result arrives later on that handler, not as a return value.
 */
package app.login.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;
import com.ximalaya.ting.android.loginservice.bindstrategy.BindFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack;

import app.share.callback.ApiCallbackOne;
import app.share.callback.CallbackRegistry;

import java.util.HashMap;
import java.util.Map;

public class WeChatBindStrategy extends AbBindStrategy {
    @Override
    public void getBindKey(Activity activity, final IBindCallBack callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity,
                ConstantsForLogin.WEIXIN_APP_ID,
                true);

        if (!api.isWXAppInstalled()) {
            // When callback is null, this outcome and every later one are dropped silently.
            if (null != callback) callback.onBindError(BindFailMsg.createBindFailMsgByCode(8));
            return;
        }

        api.registerApp(ConstantsForLogin.WEIXIN_APP_ID);
        SendAuth.Req reqOne = new SendAuth.Req();
        reqOne.scope = ConstantsForLogin.WEIXIN_SCOPE;
        reqOne.state = "ximalaya_ting";
        reqOne.transaction = "6";//用于绑定

        CallbackRegistry.getInstance().register(new ApiCallbackOne(reqOne.transaction) {
            @Override
            public void onResult(boolean isSuccess, String backCode, int mErrCode) {
                if (isSuccess) {
                    if (null != callback) {
                        Map<String, String> map = new HashMap<>();
                        map.put("code", backCode);
                        // Success yields a map holding the returned code and, as a string, the
                        // third-party id that ConstantsForLogin maps from flag 4.
                        map.put("thirdpartyId", ConstantsForLogin.getThirdIdByLoginFlag(4) + "");
                        callback.onBindInfoCallBack(map);
                    }
                } else {

                    // -2 is the SDK's user-cancel code and produces bind error 5; every other
                    // failure produces 4.
                    if (mErrCode == -2) {
                        if (null != callback) {
                            callback.onBindError(BindFailMsg.createBindFailMsgByCode(5));
                        }

                    } else {
                        if (null != callback) {
                            callback.onBindError(BindFailMsg.createBindFailMsgByCode(4));
                        }
                    }
                }
            }
        });

        api.sendReq(reqOne);
    }
}
