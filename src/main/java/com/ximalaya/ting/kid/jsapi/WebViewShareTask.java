/*
 * Share task whose results go back into a WebView page. obtainCallbackResponse serialises {"data":
 * request, "ret": code, "msg": message} to a string. invokeCallback then escapes that string and
 * calls window.nativeCallBack.<callback>(...) through loadUrl. Without a WebView or a callback
 * name, no result is delivered.
 */
package com.ximalaya.ting.kid.jsapi;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.share.ShareContent;

import org.json.JSONObject;

import app.util4.LogUtil;

public class WebViewShareTask extends ShareTask {
    private String mJsCallback;
    private final WebView mWebView;

    public WebViewShareTask(FragmentActivity fragmentActivity, WebView webView, String jsCallback) {
        super(fragmentActivity);
        this.mWebView = webView;
        this.mJsCallback = jsCallback;
    }

    /**
     * This constructor leaves mJsCallback null, so invokeCallback never runs script for tasks
     * built with it.
     */
    public WebViewShareTask(FragmentActivity fragmentActivity, WebView webView, ShareContent.Platform platform) {
        super(fragmentActivity, platform);
        this.mWebView = webView;
    }

    @Override
    public void invokeCallback(Object response) {
        if (this.mWebView != null && !TextUtils.isEmpty(this.mJsCallback)) {
            // keep the payload inside the single-quoted script string
            String payload = String.valueOf(response).replace("\\", "\\\\").replace("'", "\\'");
            // For example, callback "onShare" and response {"ret":0} give
            // javascript:window.nativeCallBack.onShare('{"ret":0}').
            String script = "javascript:window.nativeCallBack." + this.mJsCallback + "('" + payload + "')";
            this.mWebView.loadUrl(script);
        }
    }

    @Override
    public Object obtainCallbackResponse(int code, String message, JSONObject request) {
        JSONObject response = new JSONObject();
        try {
            response.put("data", (Object)request);
            response.put("ret", code);
            response.put("msg", (Object)message);
            return response.toString();
        }
        catch (Exception exception) {
            LogUtil.instance.logError(TAG, exception);
            return response.toString();
        }
    }

}
