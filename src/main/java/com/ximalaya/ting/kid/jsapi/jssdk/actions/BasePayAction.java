/*
 * Runs an in-app payment for a web page and reports the outcome both to the page and to the
 * hosting fragment. appPay passes payInfo to a new PayActionHelper built on the host's PayHost
 * fragment. On result code 0 it sends that code with a success message and calls onPaySucceeded;
 * any other code, or a null result, sends -1 to the page and calls reportResult.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.text.TextUtils;

import com.ximalaya.ting.android.baselibrary.jspay.PayActionHelper;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONException;

import app.util3.NumberFormatUtils;

import api.response.BridgeHost;
import api.response.Response2;

import pay.webbridge.PayHost;

public class BasePayAction {

    public void appPay(String payInfo, BridgeHost hybridPageFragment, JsAbility.ActionCallback callback) throws JSONException {
        // An empty payInfo returns at once, and neither the page nor the host is told.
        if (TextUtils.isEmpty(payInfo)) {
            return;
        }
        // The cast throws ClassCastException when the host fragment is not a PayHost.
        PayHost payHost = (PayHost) hybridPageFragment.getFragment();
        final PayActionHelper payActionHelper = new PayActionHelper(payHost);
        payActionHelper.startPay(payInfo, result -> {
            if (result != null) {
                if (result.code == 0) {
                    // An empty result message is replaced with a default text, so the page gets a
                    // readable message.
                    callback.dispatch(new Response2(result.code, NumberFormatUtils.isEmptyOrNull(result.message) ? "支付成功" : result.message));

                    payHost.onPaySucceeded();
                } else {
                    callback.dispatch(new Response2(-1L, NumberFormatUtils.isEmptyOrNull(result.message) ? "支付失败" : result.message));
                    payHost.reportResult("", result.code, "支付失败");
                }
            } else {
                callback.dispatch(new Response2(-1L, "支付异常"));
                payHost.reportResult("", -1, "支付异常");
            }
        });
    }

}
