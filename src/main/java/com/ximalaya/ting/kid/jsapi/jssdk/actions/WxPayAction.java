/*
 * Forces a request to WeChat Pay by writing type "wxpay" into the incoming JSON before delegating
 * to PaymentAction, overwriting any type the page sent.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public class WxPayAction extends PaymentAction{
    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, ActionCallback callback, String method) {
        try{
            if(jsonObject !=null) {
                jsonObject.put("type", "wxpay");
            }
            super.doAction(host, jsonObject, callback, method);
        }catch (JSONException e){
            e.printStackTrace();
            callback.dispatch(Response2.fail(-1, "json exception"));
        }
    }
}
