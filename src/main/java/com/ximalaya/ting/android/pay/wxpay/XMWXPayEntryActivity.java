/*
 * Receives WeChat payment responses and passes them on as a PayResult. The WeChat SDK delivers
 * each incoming intent to onResp. That method maps the SDK error code to a result code and
 * message, hands the result to the callback registered with IThirdPayManager, then closes the
 * activity.
 */
package com.ximalaya.ting.android.pay.wxpay;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.routeservice.service.IConstantReadManager;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;

import app.pay.PayResult;
import router.ServiceRouter;
import app.pay.wx.WxAppIds;

public class XMWXPayEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IConstantReadManager constantReadManager = ServiceRouter.getInstance().getService(IConstantReadManager.class);
        // Without an IConstantReadManager the phone app id is used.
        final boolean isPad = (constantReadManager == null ? false : constantReadManager.isPad());
        api = WXAPIFactory.createWXAPI(this, isPad ? WxAppIds.padAppId : WxAppIds.phoneAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        String extraData = null;
        if(resp instanceof PayResp){
            extraData = ((PayResp)resp).extData;
        }
        // Code -1 and the generic failure message are the defaults. Responses that are not WeChat
        // pay commands keep both, as do errCodes -4, -6 and any unlisted value. ErrCodes -1 and -3
        // change only the message.
        int code = -1;
        String msg = "微信支付失败";
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (resp.errCode){
                case 0 :
                    code = 0;
                    msg = "微信支付成功";
                    break;
                case -1 :
                    msg = "微信支付时遇到错误";
                    break;
                case -2 :
                    // Cancelling gets its own code, e.g. errCode -2 yields code -6 with the
                    // cancelled message, not the -1 used for failures.
                    code = -6;
                    msg = "微信支付已取消";
                    break;
                case -3 :
                    msg = "微信支付请求发送失败";
                    break;
                case -4 :
                case -6 :
                    break;
                case -5 :
                    code = -5;
                    msg = "微信支付未支持";
                    break;
            }
        }

        PayResult result = new PayResult();
        result.code = code;
        result.message = msg;
        result.channel = "WxPay";
        final IThirdPayManager payManager = ServiceRouter.getInstance().getService(IThirdPayManager.class);
        if (payManager != null) {
            PayAction.PayResultCallback callback = payManager.getRegisterPayCallBack();
            if(callback != null){
                callback.onResult(result);
                // Unregistering right after delivery means this callback receives the result once.
                payManager.unRegisterPayCallBack(callback);
            }
        }
        // The activity finishes even when no manager or callback is registered, in which case the
        // result is dropped.
        finish();
    }
}
