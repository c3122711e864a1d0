/*
 * Starts auto-renewal contract signing for a web page through Alipay or WeChat. doAction reads the
 * string "params" and the "type" field, rejects the request when either is empty, and routes
 * "aliPay" to autoRenewAlipay and "wxPay" to autoRenewWechat, both with isEncoded true. Each
 * reports through a PayResultCallback whose code 1 means the external app was launched, not that
 * signing finished. doAction turns code 1 into a success response and anything else into failure
 * -1 carrying the message. For WeChat, a callback registered before the request opens the page's
 * returnUrl when the app reports back.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.TingApplication;

import app.pay.wx.WxAppIds;
import app.navigation.SchemeRouter;
import app.util5.Logger2;
import app.util5.PackageChecker;
import app.share.callback.BaseApiCallback;
import app.share.callback.CallbackRegistry;

import api.response.BridgeHost;
import api.response.Response2;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import app.pay.PayResult;

/**
 * "type": "wxPay", // wxPay 表示微信自动续费 aliPay: 支付宝自动续费
 * "params": JSON字符串
 */
public class AutoRenewAction extends JsAbility {

    /**
     * Package name used to check whether WeChat is installed before any request is built.
     */
    public static final String PACKAGE_WECHAT = "com.tencent.mm";

    /**
     * 支付宝免密续费
     *
     * @param isEncoded true 已经编码；false 尚未编码
     * @param params 支付参数
     */
    public void autoRenewAlipay(boolean isEncoded, String params, PayAction.PayResultCallback listener) {
        // Any exception inside, such as malformed JSON or a bad encoding, ends in the catch below
        // with code -1 and the exception's message.
        try {
            //检测是否安装支付宝app
            if (!PackageChecker.isPackageInstalled(TingApplication.getInstance(), "com.eg.android.AlipayGphone")) {
                // When Alipay is missing, the failure message is itself a JSON string holding ret
                // -1 and msg, so the page receives structured text inside the message.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ret", -1);
                jsonObject.put("msg", "请先安装支付宝app");
                PayResult payResult = new PayResult();
                payResult.code = -1;
                payResult.message = jsonObject.toString();
                listener.onResult(payResult);
                return;
            }
            if (isEncoded) {
                // The page sends the params string URL-encoded, so it is decoded before JSON
                // parsing; for example "%7B%7D" becomes "{}".
                params = URLDecoder.decode(params, "utf-8");
            }
            JSONObject payObj = new JSONObject(params);
            // The top-level object must hold a params object; without one the result is code -1
            // with a parameter-error message.
            if (payObj.has("params")) {
                JSONObject paramsObj = payObj.getJSONObject("params");
                if (paramsObj.has("payInfo")) {
                    // payInfo is a query string appended to the gateway URL, and the whole URL is
                    // then URL-encoded so it can travel as the single url argument of the alipays
                    // scheme link.
                    String fragment = paramsObj.optString("payInfo");
                    String url = "https://openapi.alipay.com/gateway.do?" + fragment;
                    String encodeStr = URLEncoder.encode(url, "UTF-8");
                    final Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + encodeStr);
                    //打开支付宝app
                    Activity activity = TingApplication.getInstance().getTopActivity();
                    // Starting the scheme link needs an Activity, taken from the application's top
                    // activity.
                    if (activity != null) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

                        //模拟成功回调
                        PayResult payResult = new PayResult();
                        // Code 1 is reported as soon as the app is launched; the actual signing
                        // outcome does not come back through this listener.
                        payResult.code = 1;
                        payResult.message = "前往第三方签约中";
                        listener.onResult(payResult);
                    }
                }
            } else {
                PayResult payResult = new PayResult();
                payResult.code = -1;
                payResult.message = "参数错误";
                listener.onResult(payResult);
            }
        } catch (final Exception e) {
            PayResult payResult = new PayResult();
            payResult.code = -1;
            payResult.message = e.getMessage();
            listener.onResult(payResult);
        }
    }

    /**
     * 微信自动续费
     */
    public void autoRenewWechat(BridgeHost hybridContainer, boolean isEncoded, String params, PayAction.PayResultCallback listener) {
        // Installation is checked first; when WeChat is absent the else branch sends code -1 with
        // a JSON-string message, as in the Alipay case.
        try {
            if (PackageChecker.isPackageInstalled(TingApplication.getAppContext(), PACKAGE_WECHAT)) {
                // isEncoded does not affect parsing here; it only decides below whether the return
                // callback is registered.
                JSONObject object = new JSONObject(params);
                JSONObject paramsObj = object.optJSONObject("params");
                if (paramsObj == null) {
                    PayResult payResult = new PayResult();
                    payResult.code = -1;
                    payResult.message = "参数错误";
                    listener.onResult(payResult);
                    return;
                }

                //返回的url地址
                String returnUrl = paramsObj.optString("returnUrl");
                // returnUrl is required up front because the return callback below opens it; an
                // empty value fails early with a parameter error.
                if (TextUtils.isEmpty(returnUrl)) {
                    PayResult payResult = new PayResult();
                    payResult.code = -1;
                    payResult.message = "参数错误";
                    listener.onResult(payResult);
                    return;
                }

                String tradeWebId = "";
                try {
                    // payInfo is itself a JSON string nested inside params; if it cannot be
                    // parsed, a parameter error is reported, otherwise preTrustWebId is read from
                    // it as the pre-signing id.
                    String payInfo = paramsObj.optString("payInfo");
                    JSONObject payInfoObj = new JSONObject(payInfo);
                    tradeWebId = payInfoObj.optString("preTrustWebId");
                } catch (Exception e2) {
                    PayResult payResult = new PayResult();
                    payResult.code = -1;
                    payResult.message = "参数错误";
                    listener.onResult(payResult);
                    return;
                }
                if (TextUtils.isEmpty(tradeWebId)) {
                    return;
                }

                // The API object is created and registered with the phone app id before any
                // request is sent through it.
                String wxAppId = WxAppIds.phoneAppId;
                IWXAPI api = WXAPIFactory.createWXAPI(TingApplication.getAppContext(), wxAppId, true);
                api.registerApp(wxAppId);

                WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                req.businessType = 12;
                HashMap<String, String> reqMap = new HashMap<>();
                //预签约id
                reqMap.put("pre_entrustweb_id", tradeWebId);
                // The request carries only the pre-signing id, under the key pre_entrustweb_id.
                req.queryInfo = reqMap;
                if (isEncoded) {
                    // Registered before the request goes out. When the reported response equals
                    // "from=weixin_papay" and the host still has an activity, it opens returnUrl
                    // on the UI thread, but only if that activity is a MainActivity.
                    CallbackRegistry.getInstance().register(new BaseApiCallback("7") {
                        @Override
                        public void onResult(boolean success, String response, int status_code) {
                            if ("from=weixin_papay".equals(response) && null != hybridContainer.getActivity()) {
                                hybridContainer.getActivity().runOnUiThread(() -> {
                                    if (hybridContainer.getActivity() instanceof MainActivity) {
                                        SchemeRouter.openUrl((MainActivity) hybridContainer.getActivity(), returnUrl);
                                    }

                                });
                            }
                        }
                    });
                }

                api.openWXApp();
                api.sendReq(req);

                //模拟成功回调
                PayResult payResult = new PayResult();
                // As with Alipay, code 1 only means the request was sent, not that signing
                // completed.
                payResult.code = 1;
                payResult.message = "前往第三方签约中";
                listener.onResult(payResult);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ret", -1);
                jsonObject.put("msg", "请先安装微信app");
                PayResult payResult = new PayResult();
                payResult.code = -1;
                payResult.message = jsonObject.toString();
                listener.onResult(payResult);
            }
        } catch (Exception e) {
            PayResult payResult = new PayResult();
            payResult.code = -1;
            payResult.message = e.getMessage();
            listener.onResult(payResult);
        }
    }

    @Override
    public void doAction(BridgeHost host, JSONObject params, JsAbility.ActionCallback callback, String msgBackId) {
        super.doAction(host, params, callback, msgBackId);
        // optString yields an empty string for a missing key, which the emptiness check below
        // rejects.
        String payParams = params.optString("params");
        String payType = params.optString("type");
        if (TextUtils.isEmpty(payParams) || TextUtils.isEmpty(payType)) {
            callback.dispatch(Response2.fail(-1L, "参数错误"));
            return;
        }

        Logger2.debug("AutoRenewAction ", "type = " + payType);
        // Type names are case-sensitive: only "aliPay" and "wxPay" are accepted, and anything else
        // fails with the type echoed in the message.
        switch (payType) {
            case "aliPay":
                autoRenewAlipay(true, payParams, result -> {
                    if (result != null && result.code == 1) {
                        callback.dispatch(Response2.success());
                        return;
                    }
                    // A null result is mapped to a generic payment-error message.
                    if (result != null) {
                        callback.dispatch(Response2.fail(-1L, result.message));
                    } else {
                        callback.dispatch(Response2.fail(-1L, "支付错误"));
                    }

                });
                break;
            case "wxPay":
                autoRenewWechat(host, true, payParams, result -> {
                    if (result != null && result.code == 1) {
                        callback.dispatch(Response2.success());
                    } else {
                        // For WeChat, a null result yields an empty failure message instead.
                        callback.dispatch(Response2.fail(-1L, result == null ? "" : result.message));
                    }
                });
                break;
            default:
                callback.dispatch(Response2.fail(-1L, "不支持支付type：" + payType));
                break;
        }
    }
}
