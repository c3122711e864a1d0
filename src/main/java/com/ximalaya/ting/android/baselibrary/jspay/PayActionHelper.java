/*
 * Routes a payment request from an activity to a WxPay or Alipay action, which it gets from the
 * IThirdPayManager found through the service router. startPay parses a JSON payInfo string and
 * picks the channel from payType. It then builds the matching request and passes the result
 * callback along with it. If no action is available or parsing throws, the callback receives a
 * failure result with code -1. The callback is kept in a field so that onDestroy can unregister it
 * from the pay manager. getPayCapabilities reports the available channels as a JSON string.
 */
package com.ximalaya.ting.android.baselibrary.jspay;

import pay.webbridge.LifecycleCallback;
import pay.webbridge.PayHost;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.pay.wx.WxAppIds;
import app.pay.wx.WxPayChannel;

import com.google.gson.Gson;
import com.ximalaya.ting.android.pay.alipay.AliPayRequest;
import com.ximalaya.ting.android.pay.wxpay.WxPayRequest;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;

import app.pay.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

import router.ServiceRouter;

public class PayActionHelper implements LifecycleCallback {

    public Activity activity;
    /**
     * Holds the last callback given to payAlipay or startPay; unregisterPayCallback removes only
     * this one.
     */
    public PayAction.PayResultCallback callback;
    /**
     * Null when the router has no IThirdPayManager, which the pay methods check before use.
     */
    public IThirdPayManager payManager;

    public PayActionHelper(Activity activity) {
        this.activity = activity;
        payManager = ServiceRouter.getInstance().getService(IThirdPayManager.class);
    }

    /**
     * Takes the activity from the host and registers this helper as the host's lifecycle callback.
     */
    public PayActionHelper(PayHost payHost) {
        Activity activity = payHost.getActivity();
        this.activity = activity;
        payHost.setLifecycleCallback(this);
        payManager = ServiceRouter.getInstance().getService(IThirdPayManager.class);
    }

    /**
     * Builds the JSON by string concatenation. wxpay is true only when a WxPay action exists and
     * reports isSupported, and alipay is always true. Example with no pay manager: {"wxpay":false,
     * "wxid": "<phoneAppId>", "alipay": true}.
     */
    public static String getPayCapabilities(Activity activity) {
        IThirdPayManager payManager = ServiceRouter.getInstance().getService(IThirdPayManager.class);
        PayAction payAction = payManager == null ? null : payManager.getPayActionForType(activity, "WxPay");
        return  "{\"wxpay\":"+(payAction == null ? false : payAction.isSupported())
                +", \"wxid\": \""+ WxAppIds.phoneAppId
                + "\", \"alipay\": true}";
    }

    public WxPayChannel getWxPayAction(){
        return (WxPayChannel) payManager.getPayActionForType(activity, "WxPay");
    }

    /**
     * Unlike startPay, this passes payinfo to AliPayRequest unchanged. When no Alipay action
     * exists, the callback is never invoked.
     */
    public void payAlipay(String payinfo, PayAction.PayResultCallback callback) {
        this.callback = callback;
        PayAction action = payManager == null ? null : payManager.getPayActionForType(activity, "Alipay");
        if (action != null) {
            AliPayRequest request = new AliPayRequest();
            request.setPayInfo(payinfo);
            action.pay(request, this.callback);
        }
    }

    /**
     * Returns without calling back when payInfo is empty or there is no pay manager; in those
     * cases the callback field is also left unchanged.
     */
    public void startPay(String payInfo, PayAction.PayResultCallback callback) {
        if (TextUtils.isEmpty(payInfo)) {
            return;
        }
        if (payManager == null) {
            return;
        }

        this.callback = callback;
        try {
            JSONObject params = new JSONObject(payInfo);
            // getInt throws if payType is absent or not numeric; the catch block then reports the
            // -1 failure.
            int payType = params.getInt("payType");
            String payData = params.optString("payInfo");
            // payInfo may be missing (then taken from "params") or wrap another "payInfo" field
            if(TextUtils.isEmpty(payData)){
                JSONObject paramsObj = params.optJSONObject("params");
                if(paramsObj != null){
                    payData = paramsObj.optString("payInfo");
                    if (TextUtils.isEmpty(payData)) {
                        payData = paramsObj.toString();
                    }
                }
            }else {
                // For example, a payInfo of {"payInfo":"abc"} becomes "abc". A non-JSON value such
                // as "abc" fails to parse here and is kept as it is.
                try {
                    JSONObject payDataObj = new JSONObject(payData);
                    if (payDataObj.has("payInfo")) {
                        payData = payDataObj.optString("payInfo");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // payType 2 routes to WxPay and 1 to Alipay. Any other value, or a missing action,
            // falls through to the failure result below.
            if (payType == 2) {
                PayAction action = payManager.getPayActionForType(activity, "WxPay");
                if (action != null) {
                    WxPayRequest request = parseWxPayRequest(payData);
                    action.pay(request, callback);
                    // Returning here skips the failure result; the outcome then arrives through
                    // the callback.
                    return;
                }
            } else if (payType == 1) {
                PayAction action = payManager.getPayActionForType(activity, "Alipay");
                if (action != null) {
                    AliPayRequest request = new AliPayRequest();
                    request.setPayInfo(payData);
                    action.pay(request, callback);
                    return;
                }
            }

            // Reached for an unknown payType or an unavailable action. The catch block sends the
            // same -1 failure when parsing throws.
            if (callback != null) {
                PayResult payResult = new PayResult();
                payResult.code = -1;
                payResult.message = "支付失败";
                callback.onResult(payResult);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                PayResult payResult = new PayResult();
                payResult.code = -1;
                payResult.message = "支付失败";
                callback.onResult(payResult);
            }
        }
    }

    /**
     * Reads the JSON twice: Gson fills WxpayModel by matching field names, and org.json reads the
     * "package" key separately. That key cannot match any field, so it is copied into packageValue
     * by hand. Throws JSONException if data is not a JSON object.
     */
    public final WxPayRequest parseWxPayRequest(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        WxpayModel model = null;
        try {
            Gson gson = new Gson();
            model = gson.fromJson(data, WxpayModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj.has("package") && model != null) {
            model.setPackage(obj.optString("package"));
        }
        WxPayRequest request = new WxPayRequest();
        request.setAppid(model.getAppid());
        request.setNoncestr(model.getNoncestr());
        request.setPackageValue(model.getPackageValue());
        request.setPartnerid(model.getPartnerid());
        request.setPrepayid(model.getPrepayid());
        request.setSign(model.getSign());
        request.setTimestamp(model.getTimestamp());
        return request;
    }

    @Keep
    public static class WxpayModel {
        private String appid;
        private String noncestr;
        private String packageValue;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        /**
         * Receives the JSON "package" value, since package is a Java keyword and cannot be a field
         * name.
         */
        public void setPackage(String str) {
            this.packageValue = str;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

    }

    public void onDestroy() {
        unregisterPayCallback();
    }

    /**
     * Does nothing if no callback was stored or there is no pay manager. The field is not cleared,
     * so later calls unregister the same callback again.
     */
    public final void unregisterPayCallback() {
        if (callback != null && payManager != null) {
            payManager.unRegisterPayCallBack(callback);
        }
    }
}
