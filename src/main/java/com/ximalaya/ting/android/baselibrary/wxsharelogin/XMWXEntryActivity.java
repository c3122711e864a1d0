/*
 * Receives callbacks from the WeChat open SDK: onCreate and onNewIntent hand each incoming intent
 * to wxApi.handleIntent, which calls back onReq for requests coming from WeChat and onResp for
 * responses to requests this app sent. A request carrying a WeChat message is either reported
 * under key "7" or turned into an itingkid deep link. Responses are routed to CallbackRegistry by
 * their transaction id, and transactions "0" and "1" are also broadcast. Both callbacks finish the
 * activity, and wxApi must be created in onCreate before onNewIntent can use it.
 */
package com.ximalaya.ting.android.baselibrary.wxsharelogin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.share.callback.CallbackRegistry;

import org.json.JSONObject;

import app.settings.AppSettings;

public class XMWXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    public Context appContext;

    public final void openFromUrl(String messageExt) {
        if (TextUtils.isEmpty(messageExt))
            return;
        try {
            JSONObject json = new JSONObject(messageExt);
            String fromUrl = json.optString("fromUrl", "");
            Uri uri = Uri.parse(fromUrl).normalizeScheme();
            // Mark links without a fragment as coming from the mini program
            if (uri.getFragment() == null) {
                Uri.Builder builder = uri.buildUpon();
                uri = builder.fragment("from_mini_program_ting_kid").build();
            }
            if ("itingkid".equalsIgnoreCase(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the outcome as a broadcast with the extras success, code and result. On success,
     * result is the empty string rather than errStr.
     */
    public final void sendResultBroadcast(BaseResp baseResp, boolean isSuccess) {
        Intent intent = new Intent("com.ximalaya.ting.kid.cocos.share");
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", isSuccess);
        bundle.putString("result", isSuccess ? "" : baseResp.errStr);
        bundle.putInt("code", baseResp.errCode);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onNewIntent, which uses wxApi without a null check. handleIntent
        // calls onReq or onResp on this handler.
        wxApi = WXAPIFactory.createWXAPI(this, AppSettings.value, false);
        wxApi.handleIntent(getIntent(), this);
        appContext = getApplicationContext();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest delivery, so later reads don't see the launch
        // intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // finish() only schedules closing, so the rest of the method still runs.
        finish();
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage mediaMessage = req.message;
            if (mediaMessage != null) {
                // Only an exact match of "from=weixin_papay" is dispatched, as a success under key
                // "7". Any other non-null message goes to openFromUrl, which ignores empty text.
                if ("from=weixin_papay".equals(mediaMessage.messageExt)) {
                    CallbackRegistry.getInstance().dispatchResult("7", true, req.message.messageExt, 0);
                } else {
                    openFromUrl(req.message.messageExt);
                }
            }
        }
        // Every request is also forwarded unchanged, whether or not it was handled above.
        CallbackRegistry.getInstance().dispatchReq(baseReq);
    }

    @TargetApi(16)
    @Override
    public void onResp(BaseResp resp) {
        String transaction = resp.transaction;
        // Success means errCode equals ERR_OK, and any other code counts as failure.
        boolean isSuccess = (resp.errCode == BaseResp.ErrCode.ERR_OK);

        // Business webview responses skip the transaction switch and always report under key "7".
        if (resp instanceof WXOpenBusinessWebview.Resp) {
            CallbackRegistry.getInstance().dispatchResult("7", isSuccess, !isSuccess ? resp.errStr : "", resp.errCode);
        } else {
            // The transaction id tells which kind of request this response belongs to
            switch (transaction) {
                case "0":
                case "1":
                    sendResultBroadcast(resp, isSuccess);
                    CallbackRegistry.getInstance().dispatchResult(transaction, isSuccess, !isSuccess ? resp.errStr : "", resp.errCode);
                    break;
                case "2":
                    CallbackRegistry.getInstance().dispatchResult(transaction, isSuccess, !isSuccess ? resp.errStr : "", resp.errCode);
                    break;
                case "5":
                case "6":
                    // For "5" and "6", success passes the SendAuth code as the payload by casting
                    // resp, and failure passes errStr.
                    CallbackRegistry.getInstance().dispatchResult(transaction, isSuccess, isSuccess ? ((SendAuth.Resp) resp).code : resp.errStr, resp.errCode);
                    break;
                case "7":
                    CallbackRegistry.getInstance().dispatchResult(transaction, isSuccess, !isSuccess ? resp.errStr : "", resp.errCode);
                    break;
                default:
                    // Unknown transaction ids dispatch no result; their key is only unregistered.
                    CallbackRegistry.getInstance().unregisterKey(transaction);
                    break;
            }
        }

        // After the type-specific routing, the raw response is always forwarded before the
        // activity finishes.
        CallbackRegistry.getInstance().dispatchResp(resp);
        finish();
    }
}
