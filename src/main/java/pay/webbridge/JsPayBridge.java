/*
 * Bridges payment requests from JavaScript in a host WebView to native payment flows, and reports
 * each outcome back to the page as a JSON string with "ret" and "msg" fields. handlePayRequest
 * passes the decoded request to PayActionHelper and maps its result code. dispatchPay reads
 * payType instead: 2 opens a WeChat business webview and 1 hands an Alipay gateway address to the
 * Alipay app. Results reach the page through invokeJsCallback, which posts a javascript: URL onto
 * the host's WebView. dispatchPay stores callbackName and payHost in fields, and sendResult,
 * onPayFailed and onPaySucceeded read those fields, so dispatchPay must run before them.
 */
package pay.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.ximalaya.ting.android.baselibrary.jspay.PayActionHelper;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;
import app.pay.wx.WxPayChannel;
import app.pay.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsPayBridge {

    /**
     * Set by dispatchPay. sendResult skips reporting while this is null or empty.
     */
    public String callbackName;
    /**
     * Set by dispatchPay. onPayFailed and onPaySucceeded dereference it, so they throw
     * NullPointerException if called before dispatchPay has run.
     */
    public PayHost payHost;

    /**
     * Decodes the URL-encoded request once and hands it to PayActionHelper, whose callback maps
     * the result onto the page's codes. Only 0, -3, -4 and -6 pass through, and any other code
     * becomes -1. For example, a result with code -2 and message "x" sends ret -1 and msg "x" both
     * to reportResult and to the page.
     */
    public void handlePayRequest(final String callbackName, String json, final PayHost host) {
        try {
            json = URLDecoder.decode(json, "utf-8");
            // Effectively final copy, so the anonymous callback can capture the decoded request.
            final String finalJson = json;
            new PayActionHelper(host).startPay(json, new PayAction.PayResultCallback() {
                @Override
                public void onResult(PayResult result) {
                    int code = -1;
                    String msg = "支付异常";
                    if (result != null) {
                        switch (result.code) {
                            case 0:
                                code = 0;
                                msg = "支付成功";
                                // The host learns of success before the page does. Success is the
                                // only outcome not passed to reportResult.
                                host.onPaySucceeded();
                                break;
                            case -4:
                                code = -4;
                                break;
                            case -3:
                                code = -3;
                                break;
                            case -6:
                                code = -6;
                                break;
                        }
                        // A non-empty message from the payment layer replaces the default text on
                        // every outcome except success.
                        if (code != 0 && !TextUtils.isEmpty(result.message)) {
                            msg = result.message;
                        }
                        if (code != 0) {
                            host.reportResult(finalJson, code, msg);
                        }
                    } else {
                        // A null result is reported as -1, and the page still receives the default
                        // ret -1 payload below.
                        host.reportResult(finalJson, -1, "支付异常");
                    }
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("ret", code);
                        resultJson.put("msg", msg);
                        // Uses the callback name passed to this method, not the field, so this
                        // path works without dispatchPay having run.
                        invokeJsCallback(resultJson.toString(), callbackName, host);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // A decoding failure reports an empty request string to the host, and the page gets no
            // callback.
            host.reportResult("", -1, e.getMessage());
        }
    }

    /**
     * Stores the callback name and host for the later sendResult calls, then picks the channel by
     * payType. Any exception from decoding, from parsing, or from a missing payType (getInt
     * throws) ends in onPayFailed, which reports -1 to both the page and the host.
     */
    public void dispatchPay(String callbackName, String json, final PayHost payHost) {
        this.callbackName = callbackName;
        this.payHost = payHost;
        try {
            json = URLDecoder.decode(json, "utf-8");
            JSONObject params = new JSONObject(json);
            int payType = params.getInt("payType");
            try {
                String payInfo = params.optString("payInfo");
                JSONObject payInfoJson = new JSONObject(payInfo);
                if (payInfoJson.has("payInfo")) {
                    payInfoJson.optString("payInfo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (payType == 2) {
                // WeChat outcomes are mapped as follows: 0 goes to onPaySucceeded, -2 goes to
                // onPayCancelled, and anything else, including a null result, goes to onPayFailed.
                startWxPay(payHost, true, json, new PayAction.PayResultCallback() {
                    @Override
                    public void onResult(PayResult result) {
                        if (result != null && result.code == 0) {
                            onPaySucceeded();
                        } else if (result != null && result.code == -2) {
                            onPayCancelled();
                        } else {
                            onPayFailed();
                        }
                    }
                });
            } else if (payType == 1) {
                try {
                    // The Alipay app is looked up by package name. If it is absent, the page gets
                    // ret -3 at once and nothing is launched.
                    if (isAppInstalled(payHost.getActivity().getApplicationContext(), "com.eg.android.AlipayGphone")) {
                        JSONObject jsonObject = new JSONObject(json);
                        // If "params" or its "payInfo" is missing, nothing is launched and no
                        // result is sent.
                        if (jsonObject.has("params")) {
                            JSONObject jsonParams = jsonObject.getJSONObject("params");
                            if (jsonParams != null && jsonParams.has("payInfo")) {
                                // payInfo becomes the query of the gateway address. The whole
                                // address is then URL-encoded so that it travels as a single url
                                // parameter of the alipays: link.
                                String payInfo = "https://openapi.alipay.com/gateway.do?" + jsonParams.optString("payInfo");
                                String alipayUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(payInfo, "UTF-8");
                                Uri uri = Uri.parse(alipayUrl);
                                Activity owner = payHost.getActivity();
                                // With no activity, the link is silently not opened.
                                if (owner != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    owner.startActivity(intent);//跳转支付宝钱包支付页面
                                }
                            }
                        }
                    } else {
                        JSONObject errJson = new JSONObject();
                        try {
                            errJson.put("ret", -3);
                            errJson.put("msg", "请先安装支付宝app");
                            invokeJsCallback(errJson.toString(), callbackName, payHost);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error while building or launching the link ends in onPayFailed.
                    onPayFailed();
                }
            } else {
                onPayFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onPayFailed();
        }

    }

    /**
     * Asks the WeChat SDK to open a business webview of type 12, keyed by params.preTrustWebId,
     * and hands the outcome to payResultCallback. If WeChat is missing, the page gets ret -3 and
     * the callback is never called. Any exception, such as a missing "params" object making
     * optJSONObject return null, becomes a result with code -1 and the exception message, passed
     * to the callback.
     */
    public void startWxPay(final PayHost payHost, final boolean b, String json, final PayAction.PayResultCallback payResultCallback) {
        WxPayChannel wxPayAction = new PayActionHelper(payHost).getWxPayAction();
        try {
            if (wxPayAction.api.isWXAppInstalled()) {
                JSONObject jsonObject = new JSONObject(json);
                String preTrustWebId = jsonObject.optJSONObject("params").optString("preTrustWebId");
                WXOpenBusinessWebview.Req wxReq = new WXOpenBusinessWebview.Req();
                wxReq.businessType = 12;
                HashMap<String, String> queryInfo = new HashMap<>();
                queryInfo.put("pre_entrustweb_id", preTrustWebId);
                wxReq.queryInfo = queryInfo;
                wxPayAction.launchBusinessWebview(wxReq, payResultCallback);
            } else {
                JSONObject resultJson1 = new JSONObject();
                resultJson1.put("ret", -3);
                resultJson1.put("msg", "请先安装微信app");
                // Reports through the callbackName field, so the page hears this only if
                // dispatchPay has set it.
                sendResult(-3, "请先安装微信app");
            }
        } catch (Exception e) {
            PayResult result = new PayResult();
            result.code = -1;
            result.message = e.getMessage();
            payResultCallback.onResult(result);
        }
    }

    /**
     * Does nothing for an empty or "undefined" callback name, or for a host without a WebView.
     * Otherwise it posts a call to window.nativeCallBack.<name> with the JSON wrapped in single
     * quotes. For example, name onPay and {"ret":0} load
     * javascript:window.nativeCallBack.onPay('{"ret":0}').
     */
    public void invokeJsCallback(final String json, final String callbackName, final PayHost host) {
        if (TextUtils.isEmpty(callbackName) || "undefined".equals(callbackName) || host == null || host.getWebView() == null) {
            return;
        }
        host.getWebView().post(new Runnable() {
            @Override
            public void run() {
                String url = "javascript:window.nativeCallBack."
                        + callbackName + "(" + "'" + json + "'" + ")";
                // Checked again when the Runnable runs, because the host may stop allowing UI
                // updates or lose its WebView between posting and running.
                if (host != null && host.canUpdateUi() && host.getWebView() != null) {
                    host.getWebView().loadUrl(url);
                }
            }
        });

    }

    public void onPayCancelled() {
        // Cancellation reaches only the page, never reportResult.
        sendResult(-4, "");
    }

    public void onPayFailed() {
        // The host's report carries an empty request string, because the decoded request is not
        // kept.
        sendResult(-1, "支付失败");
        payHost.reportResult("", -1, "支付失败");
    }

    /**
     * Shared by the cancel, fail, success and missing-WeChat paths. It reads the fields set by
     * dispatchPay and returns without sending while callbackName is empty.
     */
    public final void sendResult(int code, String msg) {
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("ret", code);
            resultJson.put("msg", msg);
            invokeJsCallback(resultJson.toString(), callbackName, payHost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends ret -2 with an empty message to the page, where handlePayRequest sends 0 on success,
     * and then notifies the host.
     */
    public void onPaySucceeded() {
        sendResult(-2, "");
        payHost.onPaySucceeded();
    }

    /**
     * Returns whether the package manager knows the package. A missing package throws
     * NameNotFoundException, which becomes false.
     */
    public final boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }
}
