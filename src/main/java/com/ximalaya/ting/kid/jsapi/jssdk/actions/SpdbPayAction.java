/*
 * Handles an SPDB payment request by reusing ThirdPayAction.checkParams to extract the params
 * object, which fails the callback when absent, and passing a present object on to spdbPay.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import api.response.BridgeHost;

public class SpdbPayAction extends ThirdPayAction {
    @Override
    public void doAction(BridgeHost host, JSONObject data, ActionCallback callback, String method) {
        super.doAction(host, data, callback, method);
        JSONObject jsonObject = checkParams(data, callback);
        if (jsonObject != null) {
            spdbPay(host.getActivity(), jsonObject, callback);
        }
    }

    // Not implemented: SPDB payment does nothing.
    private void spdbPay(FragmentActivity activity, JSONObject params, ActionCallback callback) {
    }
}
