/*
 * Routes a web page's payment request by its type field. For alipay and wxpay, a numeric payType
 * is added and the full JSON text is handed to BasePayAction.appPay; WeChat Pay first checks that
 * a supported WxPay action exists. Any other type except xmpay fails at once, and xmpay gets no
 * response here.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;

import org.json.JSONException;
import org.json.JSONObject;

import app.util4.ResourceUtils;

import api.response.BridgeHost;
import api.response.Response2;

import pay.webbridge.PayHost;

import router.ServiceRouter;

public class PaymentAction  extends JsAbility {
    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, ActionCallback callback ,String method) {
        super.doAction(host, jsonObject, callback, method);
        BasePayAction basePayAction = new BasePayAction();
        String type = jsonObject.optString("type");
        try {
            if ("alipay".equals(type)) {
                alipay(basePayAction, host, jsonObject, callback);
            } else if ("wxpay".equals(type)) {
               wxpay(basePayAction, host, jsonObject, callback);
            } else if (!"xmpay".equals(type)){
                callback.dispatch(Response2.fail(-1, "type参数错误"));
            }
        }catch (JSONException e) {
            callback.dispatch(Response2.fail(-1, "参数错误"));
            e.printStackTrace();
        }
    }

    public void wxpay(BasePayAction basePayAction, BridgeHost host, JSONObject jsonObject, ActionCallback callback) throws JSONException {
        try {
            // payType 2 marks WeChat Pay and 1 marks Alipay; the put changes the caller's
            // JSONObject, which is then serialised for appPay.
            jsonObject.put("payType" , 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IThirdPayManager iThirdPayManager =ServiceRouter.getInstance().getService(IThirdPayManager.class);
        // A missing pay manager service and an absent or unsupported WxPay action both lead to the
        // failure branch.
        PayAction payAction = iThirdPayManager==null?null:iThirdPayManager.getPayActionForType(host.getActivity(),"WxPay");
        if(payAction!=null&&payAction.isSupported()) {
            basePayAction.appPay(jsonObject.toString(), host, callback);
        }else {
            callback.dispatch(Response2.fail(-1, ResourceUtils.INSTANCE.getString(com.ximalaya.ting.kid.jsapi.jssdk.R.string.jsapi_not_support_wxpay)));
            Fragment fragment =host.getFragment();
            // A PayHost fragment is also told of the failure with code -1, so both the page
            // callback and the hosting screen learn of it.
            if(fragment instanceof PayHost){
                ((PayHost)fragment).reportResult("",-1,"微信未安装");
            }
        }
    }

    public void alipay(BasePayAction basePayAction, BridgeHost host, JSONObject jsonObject, ActionCallback callback) throws JSONException {
        try {
            jsonObject.put("payType" , 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        basePayAction.appPay(jsonObject.toString(), host, callback);
    }
}
