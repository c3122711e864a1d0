/*
 * Handles a bridge call for one third-party payment channel: after the inherited ThirdPayAction
 * setup, checkParams yields a payInfo object, and a non-null one is passed to bocPay together with
 * the host's activity and the callback.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONObject;

import api.response.BridgeHost;

public class BocPayAction extends ThirdPayAction {

    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, JsAbility.ActionCallback callback, String requestId) {
        super.doAction(host, jsonObject, callback, requestId);
        JSONObject payInfo = checkParams(jsonObject, callback);
        if (payInfo != null) {
            bocPay(host.getActivity(), payInfo, callback);
        }
    }

    private void bocPay(FragmentActivity activity, JSONObject payInfo, JsAbility.ActionCallback callback) {
        //todo 中行支付
    }
}
