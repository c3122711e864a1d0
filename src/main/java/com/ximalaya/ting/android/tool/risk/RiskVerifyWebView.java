package com.ximalaya.ting.android.tool.risk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class RiskVerifyWebView extends FrameLayout {

    private WebView webView;
    private Context context;
    /**
     * Raw cookie string that syncCookies splits on ';', setting each piece with the URL's domain
     * and path=/.
     */
    private String cookies;
    /**
     * Host of the last URL passed to loadVerifyPage, or null when that URL cannot be parsed. It is
     * volatile because shouldInterceptRequest reads it off the UI thread.
     */
    private volatile String verifyHost;
    /**
     * True only while loadVerifyPage syncs cookies, so session cookies are cleared once per page
     * load and not before each intercepted request.
     */
    private volatile boolean clearSessionOnSync;
    /**
     * May be null; every call site checks it. One page can report more than once, for example a
     * failure from a load error followed by a captcha result.
     */
    private WebVerifyCallback callback;


    public void setWebVerifyCallback(WebVerifyCallback callback) {
        this.callback = callback;
    }

    public interface WebVerifyCallback {
        void onVerifySuccess(String data);
        void onVerifyFailed(String data);
    }

    public RiskVerifyWebView(Context context) {
        super(context);
        AppMethodBeat.i(65908);
        init(context);
        AppMethodBeat.o(65908);
    }

    public RiskVerifyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(65909);
        init(context);
        AppMethodBeat.o(65909);
    }

    public RiskVerifyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(65910);
        init(context);
        AppMethodBeat.o(65910);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RiskVerifyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(65911);
        init(context);
        AppMethodBeat.o(65911);
    }


    /**
     * createWebView must run first because it assigns the webView field that setupWebSettings
     * configures; a null WebView would skip every setting.
     */
    private void init(Context context) {
        AppMethodBeat.i(65912);
        this.context = context;
        createWebView();
        setupWebSettings(webView);
        AppMethodBeat.o(65912);
    }

    private void createWebView() {
        AppMethodBeat.i(65913);
        setBackgroundColor(0);
        WebView web = new WebView(getContext());
        this.addView(web,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        web.setBackgroundColor(0);
        webView = web;
        AppMethodBeat.o(65913);
    }

    private void setupWebSettings(WebView webView) {
        AppMethodBeat.i(65914);
        if (webView == null) {
            AppMethodBeat.o(65914);
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // File access is turned off here, both for the WebView and for scripts on file: URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //android 5.0以上版本，第三方cookie支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content debugging turns on only when the manager has a config whose debug flag is
            // true. It is a static, process-wide switch, so it affects every WebView in the app.
            WebView.setWebContentsDebuggingEnabled(RiskVerifyManager.getInstance().getConfig() != null ? RiskVerifyManager.getInstance().getConfig().debug : false);//网页调试
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // 5.0以上，允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https verification page load http subresources instead of having them
            // blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new VerifyWebViewClient());
        AppMethodBeat.o(65914);
    }

    /**
     * Detaches the view first, loads about:blank to stop the current page, clears the listeners,
     * then destroys it. Exceptions are printed and webView is nulled either way, so a second call
     * skips the teardown.
     */
    public void release() {
        AppMethodBeat.i(65915);
        if (webView != null) {
            try {
                removeView(webView);
                webView.loadUrl("about:blank");
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.setDownloadListener(null);
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView = null;
        AppMethodBeat.o(65915);
    }

    /**
     * A null or empty URL does nothing. verifyHost is set before syncing so the interceptor
     * matches requests for the new page. Cookies are written before loadUrl so the first request
     * already carries them.
     */
    public void loadVerifyPage(String url) {
        AppMethodBeat.i(65916);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(65916);
            return;
        }
        verifyHost = hostOf(url);
        clearSessionOnSync = true;
        syncCookies(getContext(), url);
        clearSessionOnSync = false;
        webView.loadUrl(url);
        AppMethodBeat.o(65916);
    }

    private static String hostOf(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Case-insensitive match against verifyHost or any subdomain of it: with base "a.test", both
     * "A.test" and "api.a.test" match, while "bada.test" does not, because the suffix check
     * requires the leading dot. It is false when either host is missing.
     */
    private boolean isVerifyHost(String url) {
        String host = hostOf(url);
        String base = verifyHost;
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(base)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        base = base.toLowerCase(Locale.US);
        return host.equals(base) || host.endsWith("." + base);
    }


    public void setCookies(String cookies) {
        this.cookies = cookies;
    }


    /**
     * Returns before touching CookieManager when no cookies were set. Before Lollipop,
     * CookieSyncManager must be created before use and synced afterwards; later versions persist
     * the cookies with flush.
     */
    private void syncCookies(Context context, String url) {
        AppMethodBeat.i(65917);
        String cookies = this.cookies;
        if (TextUtils.isEmpty(cookies)) {
            AppMethodBeat.o(65917);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // When a verify page is loaded, this clears the session cookies of every domain in the
        // shared CookieManager, not only the verification host.
        if (clearSessionOnSync) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookie();
            } else {
                cookieManager.removeSessionCookies(null);
            }
        }

        String domain = getCookieDomain(url);
        String basePath = ";domain=" + domain + ";path=/;";
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookieItems = cookies.split(";");
            for (String item : cookieItems) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                cookieManager.setCookie(url, item + basePath);
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }

        AppMethodBeat.o(65917);
    }

    /**
     * Returns the URL's host, or the fixed ".audio.example" when the host is empty (as for a file:
     * URL) or the URL cannot be parsed. Unlike hostOf, it never returns null.
     */
    public static String getCookieDomain(String url) {
        AppMethodBeat.i(65918);
        String host = "";
        try {
            host = new URL(url).getHost();
            host = TextUtils.isEmpty(host) ? ".audio.example" : host;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            AppMethodBeat.o(65918);
            return ".audio.example";
        }
        AppMethodBeat.o(65918);
        return host;
    }


    private class VerifyWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            AppMethodBeat.i(65963);
            if (isVerifyHost(url)) {
                syncCookies(getContext(), url);
            }
            AppMethodBeat.o(65963);
            return null;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppMethodBeat.i(65964);
            if (url != null && url.startsWith("iting://sync.xmly.captcha")) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String code = uri.getQueryParameter("code");
                    String token = uri.getQueryParameter("token");
                    if("0".equals(code)){
                        if(callback != null){
                            callback.onVerifySuccess(token);
                        }
                    }else{
                        if(callback != null){
                            callback.onVerifyFailed("验证失败");
                        }
                    }
                }
                AppMethodBeat.o(65964);
                return true;
            }

            boolean b = super.shouldOverrideUrlLoading(view, url);
            AppMethodBeat.o(65964);
            return b;
        }

        /**
         * Routes the request-based overload to the string version, so both paths share the captcha
         * handling.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppMethodBeat.i(65965);
            boolean b = shouldOverrideUrlLoading(view, request.getUrl().toString());
            AppMethodBeat.o(65965);
            return b;
        }

        /**
         * Reports every error passed to this overload as a failure; unlike the request-based
         * overload, it has no main-frame check.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppMethodBeat.i(65966);
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(callback != null){
                callback.onVerifyFailed("操作失败");
            }
            AppMethodBeat.o(65966);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            AppMethodBeat.i(65967);
            super.onReceivedError(view, request, error);
            // This overload also fires for failed subresources, so only main-frame errors are
            // reported to onVerifyFailed.
            if(callback != null && request.isForMainFrame()){
                callback.onVerifyFailed("操作失败");
            }
            AppMethodBeat.o(65967);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppMethodBeat.i(65968);
            super.onPageFinished(view, url);
            AppMethodBeat.o(65968);
        }



    }


}
