/*
 * Passes a signature request to ThirdPayAction's getSignature, after the inherited setup runs,
 * with the host activity, the whole request object and the callback.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONObject;

import api.response.BridgeHost;

public class GetSignatureAction extends ThirdPayAction {
    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, JsAbility.ActionCallback callback, String requestId) {
        super.doAction(host, jsonObject, callback, requestId);
        getSignature(host.getActivity(), jsonObject, callback);
    }
}
