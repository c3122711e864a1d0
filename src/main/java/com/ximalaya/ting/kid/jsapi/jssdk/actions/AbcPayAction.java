/*
 * Handles a bridge call for one third-party payment channel: it runs the inherited ThirdPayAction
 * setup, then asks checkParams for a payInfo object and hands a non-null result to abcPay,
 * together with the host's activity and the callback.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONObject;

import api.response.BridgeHost;

public class AbcPayAction extends ThirdPayAction {


    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, JsAbility.ActionCallback callback, String requestId) {
        super.doAction(host, jsonObject, callback, requestId);
        JSONObject payInfo = checkParams(jsonObject, callback);
        if (payInfo != null) {
            abcPay(host.getActivity(), payInfo, callback);
        }
    }

    private void abcPay(FragmentActivity activity, JSONObject payInfo, JsAbility.ActionCallback callback) {
     //TODO 农行支付
    }
}
