/*
 * Drives the verification WebView. attachWebView applies the settings and installs the client, and
 * loadUrl records the page host and writes cookies before loading. The client writes cookies again
 * for each intercepted request, but only for the page host or hosts under the shared domain
 * suffix. It turns the callback-scheme URL into onSuccess with a token or onError, and reports
 * load errors as onError. destroy detaches and releases the view.
 */
package com.ximalaya.ting.android.tool.risk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class VerifyWebController {

    public WebView webView;
    public String cookies;
    public VerifyListener2 listener;
    /**
     * Lowercased host of the last loaded page; volatile because shouldInterceptRequest reads it on
     * a WebView background thread while loadUrl writes it on the UI thread.
     */
    private volatile String pageHost;

    public VerifyWebController() {
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String host = Uri.parse(url).getHost();
        // Set before the cookie sync so isCookieHost accepts the page's own host; attachWebView
        // must already have run, as webView is used next.
        this.pageHost = host == null ? null : host.toLowerCase(Locale.ROOT);
        this.syncCookies(this.webView.getContext(), url);
        this.webView.loadUrl(url);
    }

    public final void syncCookies(Context context, String url) {
        if (TextUtils.isEmpty(this.cookies)) {
            return;
        }
        if (!isCookieHost(url)) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Every sync writes the pairs again.
        String domainKey = VerifyWebController.extractDomain(url);
        String extra = ";domain=" + domainKey + ";path=/;";
        // For a URL with host h, cookies "a=1;b=2" become setCookie calls "a=1;domain=h;path=/;"
        // and "b=2;domain=h;path=/;"; empty pieces from doubled semicolons are skipped.
        String[] cookies = this.cookies.split(";");
        if (!TextUtils.isEmpty(this.cookies)) {
            for (String cookie : cookies) {
                if (!TextUtils.isEmpty(cookie)) {
                    cookieManager.setCookie(url, cookie + extra);
                }
            }
        }

        // Writes the cookie store to persistent storage.
        cookieManager.flush();
    }

    private boolean isCookieHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Matches the exact page host or any subdomain of the shared suffix; the bare suffix
        // without a leading label does not match.
        return host.equals(this.pageHost) || host.endsWith(".audioapp.example");
    }

    /**
     * Returns the URL's host, or the shared suffix when the URL is malformed or has no host.
     */
    public static String extractDomain(String url) {
        String value = ".audioapp.example";

        try {
            URL url2 = new URL(url);
            String host = url2.getHost();
            if (!TextUtils.isEmpty(host)) {
                value = host;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void attachWebView(WebView webView) {
        // Transparent background lets the dialog's transparent window show around the page.
        webView.setBackgroundColor(0);
        webView.setLayerType(1, null);

        this.webView = webView;
        // The field is set before the settings are applied; the installed client reads this
        // controller's cookies and listener.
        configureSettings(webView);
    }

    public final void configureSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSaveFormData(false);
        webSetting.setSavePassword(false);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDatabaseEnabled(true);

        webSetting.setGeolocationEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setDomStorageEnabled(true);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Remote debugging follows the shared config's debug flag and stays off when the manager
        // has no config.
        RiskVerifyConfig config = RiskVerifyManager.getInstance().getConfig();
        boolean debug = false;
        if (config != null) {
            debug = config.debug;
        }
        WebView.setWebContentsDebuggingEnabled(debug);


        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        try {
            webSetting.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new VerifyWebController.VerifyWebViewClient());
    }

    public void destroy() {
        if (this.webView != null) {
            // Removal from the parent is skipped when there is none. If a step throws, the catch
            // skips the remaining steps, and the field is still cleared.
            try {
                if (this.webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.webView.getParent()).removeView(this.webView);
                }
                // Blanks the page and detaches the clients and download listener before the view
                // is destroyed.
                this.webView.loadUrl("about:blank");
                this.webView.setWebChromeClient(null);
                this.webView.setWebViewClient(null);
                this.webView.setDownloadListener(null);
                this.webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.webView = null;
    }

    public interface VerifyListener2 {

        void onError(String message);

        void onSuccess(String captchaToken);

    }

    public class VerifyWebViewClient extends WebViewClient {

        public VerifyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The callback URL is consumed here: code "0" passes the token, which may be null, to
            // onSuccess, and any other or missing code reports failure. Returning true stops the
            // WebView from navigating to it, while other URLs get the default handling.
            if (url != null && url.startsWith("iting://sync.captcha.example")) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String code = uri.getQueryParameter("code");
                    String token = uri.getQueryParameter("token");
                    if ("0".equals(code)) {
                        if (listener != null) {
                            listener.onSuccess(token);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("验证失败");
                        }
                    }

                }

                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String uriString = request.getUrl().toString();
            // The request-based overload forwards to the string version so both paths share one
            // rule.
            return this.shouldOverrideUrlLoading(view, uriString);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Runs for each resource request, so cookies are written for every matching host
            // before it loads; returning null lets the WebView fetch normally.
            syncCookies(view.getContext(), url);
            return null;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every load error reports failure, so one page can trigger onError several times.
            if (VerifyWebController.this.listener != null) {
                VerifyWebController.this.listener.onError("操作失败");
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (VerifyWebController.this.listener != null) {
                VerifyWebController.this.listener.onError("操作失败");
            }
        }
    }



    /**
     * Takes effect on the next sync, where the string is split on semicolons into name=value
     * pairs.
     */
    public void setCookies(String cookies) {
        this.cookies = cookies;
    }
}
