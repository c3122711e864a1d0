/*
 * Sends WeChat pay and business-page requests through one IWXAPI built in the constructor, and
 * turns each outcome into a PayResult for the caller's callback. The constructor reads the pad or
 * phone app id from WxAppIds, so those static fields need values before a channel is created. pay
 * registers the callback with the third-pay service and hands the order to sendPayRequest, while
 * launchBusinessWebview registers a one-off callback in CallbackRegistry under the request's
 * transaction. isSupported requires WeChat to be installed and its API level to reach a fixed
 * threshold.
 */
package app.pay.wx;

import android.app.Activity;

import app.pay.PayResult;
import app.share.callback.BaseApiCallback;
import app.share.callback.CallbackRegistry;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.pay.wxpay.WxPayRequest;
import com.ximalaya.ting.android.routeservice.service.IConstantReadManager;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;

import router.ServiceRouter;

/**
 * 微信支付渠道,需要调用者自己初始化微信支付所需参数，包括appid等 1.平板微信appid 2.手机微信appid
 * 是否支持微信支付判断逻辑 1.微信app已经安装 2.微信支持的API版本
 */
public class WxPayChannel implements PayAction<WxPayRequest> {

    /**
     * 微信API
     */
    public IWXAPI api;

    /**
     * If no IConstantReadManager service is found, the device is treated as a phone and phoneAppId
     * is used.
     */
    public WxPayChannel(Activity activity) {
        IConstantReadManager service = ServiceRouter.getInstance().getService(IConstantReadManager.class);
        boolean isPadVersion = false;
        if (service != null) {
            isPadVersion = service.isPad();
        }

        String appid = isPadVersion ? WxAppIds.padAppId : WxAppIds.phoneAppId;
        api = WXAPIFactory.createWXAPI(activity, appid, false);
    }

    /**
     * 打开微信业务页面，transaction为固定的值
     */
    public void launchBusinessWebview(WXOpenBusinessWebview.Req req, PayAction.PayResultCallback callback) {
        if (!api.isWXAppInstalled()) {
            PayResult result = new PayResult();
            result.code = -3;
            result.message = "";
            result.channel = "WxPay";
            callback.onResult(result);
        }

        // The transaction is set before registering, so the callback below is built with the same
        // transaction string that the request carries.
        req.transaction = "7";
        CallbackRegistry.getInstance().register(new BaseApiCallback(req.transaction) {
            @Override
            public void onResult(boolean success, String message, int code) {
                PayResult result = new PayResult();
                result.code = code;
                result.message = message;
                result.channel = "WxPay";
                callback.onResult(result);
                // It unregisters itself after the first result, so a later result for this
                // transaction reaches no caller.
                CallbackRegistry.getInstance().unregister(this);
            }
        });
        api.sendReq(req);
    }

    /**
     * 发起微信支付请求
     *
     * @param request  微信支付所需要的参数（包括订单等相关信息）
     * @param callback 支付的结果回调
     */
    @Override
    public void pay(WxPayRequest request, PayAction.PayResultCallback callback) {
        // Without WeChat installed, the callback gets code -3 with channel WxPay and no request is
        // sent.
        if (!api.isWXAppInstalled()) {
            PayResult result = new PayResult();
            result.code = -3;
            result.message = "";
            result.channel = "WxPay";
            callback.onResult(result);
            return;
        }

        if (request != null) {
            IThirdPayManager service =
                    ServiceRouter.getInstance().getService(IThirdPayManager.class);
            if (service != null) {
                // If the third-pay service is missing, the request is still sent, but nothing here
                // passes its result on to callback.
                service.registerPayCallBack(callback);
            }
            sendPayRequest(request);
        } else {
            if (callback != null) {
                PayResult result = new PayResult();
                // A null request yields code -1, and unlike the not-installed case the channel
                // stays unset.
                result.code = -1;
                result.message = "微信支付IPayRequest必须是WxPayRequest";
                callback.onResult(result);
            }
        }
    }

    /**
     * Copies each order field one-to-one into a PayReq, so request must not be null.
     */
    public final void sendPayRequest(WxPayRequest request) {
        // 组装支付参数并发送给微信
        PayReq req = new PayReq();
        req.appId = request.getAppid();
        req.partnerId = request.getPartnerid();
        req.prepayId = request.getPrepayid();
        req.nonceStr = request.getNoncestr();
        req.timeStamp = request.getTimestamp();
        req.packageValue = request.getPackageValue();
        req.sign = request.getSign();
        api.sendReq(req);
    }

    @Override
    public boolean isSupported() {
        return api != null && api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x22000001;
    }
}
