/*
 * Tags the incoming request with type "alipay" and hands it to PaymentAction's doAction, so the
 * shared payment flow in the parent reads the channel from the request itself.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public class AliPayAction extends PaymentAction {
    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, JsAbility.ActionCallback callback, String requestId) {
        try {
            // A null request skips the tag and goes to the parent unchanged.
            if (jsonObject != null) {
                jsonObject.put("type", "alipay");
            }
            super.doAction(host, jsonObject, callback, requestId);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.dispatch(Response2.fail(-1L, "json exception"));
        }
    }
}
