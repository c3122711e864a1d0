/*
 * Handles a UnionPay request: checkParams extracts the params object and reports its absence, and
 * a present object is passed to the inherited unionPay.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import org.json.JSONObject;

import api.response.BridgeHost;

public class UnionPayAction extends ThirdPayAction {
    @Override
    public void doAction(BridgeHost host, JSONObject data, ActionCallback callback, String method) {
        super.doAction(host, data, callback, method);
        JSONObject unionpay = checkParams(data, callback);
        if (unionpay != null) {
            unionPay(host, unionpay, callback);
        }
    }
}
