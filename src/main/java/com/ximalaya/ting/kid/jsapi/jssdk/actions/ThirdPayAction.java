/*
 * Holds shared helpers for third-party payment bridge actions, which subclasses call from their
 * own doAction. checkParams extracts the params object, getSignature signs the flattened params,
 * getSupportPayType reports pay capabilities, and unionPay starts a UnionPay payment. The UnionPay
 * result goes both to the page callback and to a PayHost fragment. Failures are dispatched with
 * code -1.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.baselibrary.jspay.PayActionHelper;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.jsapi.jssdk.util.PaySignatureUtil;
import com.ximalaya.ting.kid.jsapi.jssdk.util.UnionPayFunctionActionImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.util4.LogUtil;

import api.response.BridgeHost;
import api.response.Response2;

import pay.webbridge.PayHost;

public class ThirdPayAction extends JsAbility {
    private static final String TAG = "ThirdPayAction";

    private static final String KEY_PAY_ORDER_ID = "orderId";
    private static final String KEY_PAY_ENV = "env";

    // 检查是否有参数
    public JSONObject checkParams(JSONObject jsonObject, ActionCallback callback) {
        // A missing or non-object params dispatches a failure and returns null, so callers must
        // stop on null rather than dispatch again.
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            return params;
        }
        callback.dispatch(Response2.fail(-1, "params is empty"));
        return null;
    }

    // 获取支付签名
    public void getSignature(Activity activity, JSONObject params, ActionCallback callback) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String key = it.next();
                // Each value is flattened with toString, so a number such as {"amount":5} becomes
                // the string "5" in the signing map.
                map.put(key, params.opt(key).toString());
            }
        }
        callback.dispatch(Response2.success(PaySignatureUtil.getSignature(activity.getApplicationContext(), map)));
    }


    public void getSupportPayType(Activity activity, ActionCallback callback) {
        // The capability JSON is extended with fixed flags: unionpay is reported true and the
        // other bank pays false, replacing any same keys it held.
        String supportPayType = PayActionHelper.getPayCapabilities(activity);
        if (!TextUtils.isEmpty(supportPayType)) {
            try {
                JSONObject jsonObject = new JSONObject(supportPayType);
                jsonObject.put("unionpay", true);
                jsonObject.put("ccbpay", false);
                jsonObject.put("abcpay", false);
                jsonObject.put("jdpay", false);
                jsonObject.put("spdbpay", false);
                jsonObject.put("bocpay", false);
                callback.dispatch(Response2.success(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.dispatch(Response2.fail(-1, "获取支付类型失败"));
    }

    // 银联支付
    public void unionPay(BridgeHost host, JSONObject orderInfo, ActionCallback callback) {
        LogUtil.INSTANCE.logDebug(TAG, "orderInfo = " + orderInfo);
        String orderNumber = null;
        String server_para = null;

        if (orderInfo.has(KEY_PAY_ORDER_ID) && !orderInfo.isNull(KEY_PAY_ORDER_ID)) {
            orderNumber = orderInfo.optString(KEY_PAY_ORDER_ID);
        }

        // orderId and env are read only when present and not JSON null; either one still missing
        // or empty fails the call before payment starts.
        if (orderInfo.has(KEY_PAY_ENV) && !orderInfo.isNull(KEY_PAY_ENV)) {
            server_para = orderInfo.optString(KEY_PAY_ENV);
        }
        if (TextUtils.isEmpty(orderNumber) || TextUtils.isEmpty(server_para)) {
            callback.dispatch(Response2.fail(-1, "orderId or env is empty"));
            return;
        }
        // The fragment is captured now so the asynchronous result can reach it later: errors
        // report code -1 to a PayHost, and success calls onPaySucceeded.
        final Fragment attachFragment = host.getFragment();

        UnionPayFunctionActionImpl.IUPPayResult payResult = new UnionPayFunctionActionImpl.IUPPayResult() {
            @Override
            public void onError(String errorTitle, String errorMsg) {
                callback.dispatch(Response2.fail(-1, errorMsg));
                if (attachFragment instanceof PayHost) {
                    ((PayHost) attachFragment).reportResult("", -1, errorMsg);
                }
            }

            @Override
            public void onSuccess(String data) {
                callback.dispatch(Response2.success(data));
                if (attachFragment instanceof PayHost) {
                    ((PayHost) attachFragment).onPaySucceeded();
                }
            }
        };
        UnionPayFunctionActionImpl functionAction = new UnionPayFunctionActionImpl();
        functionAction.startPay(host.getActivity(), null, null, orderNumber, server_para, payResult);
    }

    // 银联是否支持
    public void isUnionPayInstalled(ActionCallback callback) {
        // Answers true without checking the device.
        callback.dispatch(Response2.success(true));
    }
}
