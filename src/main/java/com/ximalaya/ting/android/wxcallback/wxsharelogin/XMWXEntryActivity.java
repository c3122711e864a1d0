/*
 * Receives callbacks from the WeChat open SDK, forwards them to TransactionManager, then closes
 * this activity and every activity below it in the same task. onCreate and onNewIntent both pass
 * the incoming intent to the SDK's handleIntent. That call invokes onReq for requests started
 * inside WeChat and onResp for results of calls this app made. Both callbacks end in
 * finishAffinity.
 */
package com.ximalaya.ting.android.wxcallback.wxsharelogin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.wxapi.callback.TransactionManager;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;

public class XMWXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while it is
        // briefly shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The third argument, false, turns off the SDK's check of the WeChat app's signature.
        wxApi = WXAPIFactory.createWXAPI(this, ConstantsForLogin.WEIXIN_APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one the
        // activity was created with.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req sReq = (ShowMessageFromWX.Req) req;
            // A message whose extension string is exactly "from=weixin_papay" is reported as a
            // successful result under key "7" with error code 0. Otherwise a request of type 4 is
            // handed to whoever registered key "9". In every case the raw request still goes to
            // dispatchReq below.
            if (sReq.message != null && "from=weixin_papay".equals(sReq.message.messageExt)) {
                TransactionManager.getInstance().dispatchResult("7", true,
                        sReq.message.messageExt, 0);
            } else if (sReq.getType() == 4) {
                TransactionManager.getInstance().dispatchReqByKey("9", sReq);
            }
        }
        TransactionManager.getInstance().dispatchReq(req);
        finishAffinity();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResp(BaseResp resp) {
        String transaction = resp.transaction;
        // Only ERR_OK counts as success; any other code makes resp.errStr the result data.
        boolean isSuccess = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (transaction != null) {
            // Transaction keys "0", "1", "2", "5" and "6" map to branches 0 to 4. Any other key
            // stays -1 and falls to default, which removes the registered entry without
            // dispatching a result.
            int operType = -1;
            switch (transaction) {
                case "0":
                    operType = 0;
                    break;
                case "1":
                    operType = 1;
                    break;
                case "2":
                    operType = 2;
                    break;
                case "5":
                    operType = 3;
                    break;
                case "6":
                    operType = 4;
                    break;
            }
            String resultData = "";
            switch (operType) {
                case 0:
                    resultData = !isSuccess ? resp.errStr : resultData;
                    TransactionManager.getInstance().dispatchResult(transaction, isSuccess, resultData, resp.errCode);
                    break;
                case 1:
                    resultData = !isSuccess ? resp.errStr : resultData;
                    TransactionManager.getInstance().dispatchResult(transaction, isSuccess, resultData, resp.errCode);
                    break;
                case 2:
                    resultData = !isSuccess ? resp.errStr : resultData;
                    TransactionManager.getInstance().dispatchResult(transaction, isSuccess, resultData, resp.errCode);
                    break;
                case 3://授权返回的code
                case 4:
                    // The cast requires keys "5" and "6" to carry SendAuth responses. On success
                    // the authorization code becomes the result, so key "5" with ERR_OK yields
                    // dispatchResult("5", true, code, 0).
                    resultData = isSuccess ? ((SendAuth.Resp) resp).code : resp.errStr;
                    TransactionManager.getInstance().dispatchResult(transaction, isSuccess, resultData, resp.errCode);
                    break;
                default:
                    TransactionManager.getInstance().removeByKey(transaction);
                    break;
            }
        } else {
            // With no transaction key, response types 19 and 18 are given keys "8" and "18" so
            // that dispatchResp below can still route them.
            if (resp.getType() == 19) {
                resp.transaction = "8";
            } else if (resp.getType() == 18) {
                resp.transaction = String.valueOf(18);
            }
        }
        TransactionManager.getInstance().dispatchResp(resp);
        finishAffinity();
    }
}
