/*
 * Hosts web pages in a WebView from the com.tencent.smtt SDK. On construction it turns on DOM
 * storage, database storage and the default cache, turns off remote debugging and allows mixed
 * content. Callers turn on JavaScript only through enableJavaScript, which also exposes a Java
 * object to the page. They then call page functions with stringJavaScript, which passes its
 * arguments as JSON. The nested client logs the URL of any SSL error and cancels the load.
 */
package com.baijiayun.livebase.widgets.view.webview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BJWebViewImpl extends WebView {

    public BJWebViewImpl(Context context) {
        this(context, null);
    }

    public BJWebViewImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs for every instance whichever
     * constructor is used.
     */
    public BJWebViewImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setVerticalScrollbarOverlay(false);
        enableCache();
        WebView.setWebContentsDebuggingEnabled(false);
        // 0: always allow mixed content
        getSettings().setMixedContentMode(0);
    }

    public void enableCache(){
        // -1: default cache mode
        getSettings().setCacheMode(-1);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
    }

    /**
     * JavaScript stays off until this is called, and page scripts can reach the bridge object
     * under javaScriptObjName.
     */
    public void enableJavaScript(Object objectBridge,String javaScriptObjName){
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(objectBridge,javaScriptObjName);
    }

    /**
     * Calls the page function that javaScript names with its parameters (for example
     * "javascript:onReceiveMessage(name,data)"), the given values taking the parameters' places in
     * order, each written as JSON.
     */
    public void stringJavaScript(String javaScript, Object... args) {
        // Keeps everything up to and including the first '(' and drops the parameter names written
        // after it. For example, "javascript:f(name,data)" with args "hi" and 3 becomes
        // "javascript:f(\"hi\",3)". With no '(', indexOf gives -1, so the prefix is empty and only
        // the JSON list and ')' remain.
        StringBuilder sb = new StringBuilder(javaScript.substring(0, javaScript.indexOf('(') + 1));
        Gson gson = new Gson();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(gson.toJson(args[i]));
        }
        loadUrl(sb.append(')').toString());
    }

    public static class BJWebViewClient extends WebViewClient{

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AliYunLogHelper.getInstance().addDebugLog("onReceivedSslError "+error.getUrl());
            // Cancelling stops the load on a certificate error instead of going on to the page.
            handler.cancel();
        }
    }
}
