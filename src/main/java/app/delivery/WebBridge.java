/*
 * Exposes a fixed set of methods to page JavaScript and routes them to the hosting web screen.
 * Pages can read client info as JSON, request login or a VIP purchase, show a toast or close the
 * view. Subclasses supply the login and purchase screens through the abstract hooks, and the
 * page's callback name is kept in pendingCallback. After a VIP change the host calls
 * notifyVipChange, which answers the stored callback or a default one by loading a javascript: URL
 * into the payment host's WebView.
 */
package app.delivery;

import pay.webbridge.PayHost;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ximalaya.ting.kid.common.WebSupport;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;

import app.util4.LogUtil;
import app.webenv.ServiceEnvManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebBridge {

    public static final String TAG = "o";

    public final WebSupport webSupport;

    public Handler handler;

    public boolean closing;

    public String pendingCallback;

    public WebBridge(WebSupport webSupport) {
        this.webSupport = webSupport;
        // Bound to the constructing thread's looper; closeWebView uses it to run the close on that
        // thread instead of the JavaScript bridge thread.
        handler = new Handler();
    }

    @JavascriptInterface
    public String appReady() {
        try {
            ClientInfo clientInfo = ServiceEnvManager.getInstance(webSupport.getActivity()).getWebServiceEnv().getClientInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            jsonObject.put("version", clientInfo.getVersion());
            // Example: SDK level 30 gives "Android30".
            jsonObject.put("platformVersion", "Android" + Build.VERSION.SDK_INT);
            jsonObject.put("deviceId", clientInfo.getDeviceId());
            jsonObject.put("idfa", "");
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtil.INSTANCE.logError(TAG, e);
        }
        // Reached only when building the JSON fails; the page then gets an empty string.
        return "";
    }

    @JavascriptInterface
    public void showBuyVipLogin(final String callback) {
        // Remembered so notifyVipChange can answer this page callback later; a newer login or
        // purchase request overwrites it.
        pendingCallback = callback;
        openBuyVip();
    }

    @JavascriptInterface
    public void showLoginView(String callbackFunction) {
        pendingCallback = callbackFunction;
        openLoginView();
    }

    @JavascriptInterface
    public void closeWebView() {
        handler.post(this::closeView);
    }

    @JavascriptInterface
    public void notificationToast(String text) {
        try {
            webSupport.showToast(text);
        } catch (Throwable ignore) {
        }
    }


    public abstract void openLoginView();

    public abstract void openBuyVip();

    private void closeView() {
        closing = true;
        webSupport.close();
    }

    public void notifyVipChange(PayHost payHost) {
        final JSONObject dataObject = new JSONObject();
        try {
            // With no stored callback, vipChange_cb is called with empty data; otherwise the
            // stored name gets {"ret":0}. pendingCallback is not cleared here.
            if (TextUtils.isEmpty(pendingCallback)) {
                callNativeCallback("", "vipChange_cb", payHost);
            } else {
                dataObject.put("ret", 0);
                callNativeCallback(dataObject.toString(), pendingCallback, payHost);
            }
        } catch (JSONException e) {
        }
    }

    public final void callNativeCallback(final String data, final String callbackName, final PayHost payHost) {
        // Names that are empty, "undefined" or not dot-separated identifiers are dropped without
        // calling anything.
        if (!TextUtils.isEmpty(callbackName) && !"undefined".equals(callbackName) && isCallbackName(callbackName)) {
            if (payHost != null && payHost.getWebView() != null) {
                // Posted to the WebView's thread; the checks are repeated inside because the host
                // may stop allowing UI updates before the runnable runs.
                payHost.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: name pay.done with data {"ret":0} loads
                        // javascript:window.nativeCallBack.pay.done('{"ret":0}').
                        String url = "javascript:window.nativeCallBack." + callbackName + "('" + data + "')";
                        if (payHost != null && payHost.canUpdateUi() && payHost.getWebView() != null) {
                            payHost.getWebView().loadUrl(url);
                        }
                    }
                });
            }
        }
    }

    private static boolean isCallbackName(String name) {
        // The -1 limit keeps trailing empty segments, so "cb.", "a..b" and "1cb" are rejected
        // while "pay.done" passes.
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    return false;
                }
            }
        }
        return true;
    }
}
