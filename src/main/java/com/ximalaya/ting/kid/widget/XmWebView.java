/*
 * Shows app web pages in an SDK WebView and exposes native features to page scripts through three
 * JavaScript interfaces: jspay for payments, jscall built on WebBridge, and native for toasts,
 * sharing, user and client info, closing, clipboard, notifications and punch data.
 * bindDataProvider stores the ServiceManager and WebSupport that the bridges and the loading and
 * error views use, then registers the bridges, settings, cookies and WebViewClient. Each loadUrl
 * first writes login cookies for hosts under Host.COOKIE_DOMAIN, then posts the loading-view
 * update. The client records each started URL in pageUrl, which decides whether user and client
 * info is returned. Tasks given to post run through runSafely, so a throwing task is only logged.
 */
package com.ximalaya.ting.kid.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.analytics.Analytics;
import com.ximalaya.ting.kid.common.WebSupport;
import com.ximalaya.ting.kid.container.web.WebViewHelper;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.domain.Broadcasts;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.env.internal.Host;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.jsapi.WebViewShareTask;

import analytics.ServiceManager;
import app.delivery.WebBridge;
import app.util3.NotificationHelper;
import app.util3.WebHttpsHelper;
import app.navigation.Navigator;
import app.navigation.SchemeRouter;
import pay.webbridge.JsPayBridge;
import pay.webbridge.LifecycleCallback;
import pay.webbridge.PayHost;
import punch.PunchStateManager;
import app.trace2.PlayErrorReporter;
import app.util4.ClipboardUtils;
import app.webenv.ServiceEnvManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class XmWebView extends WebView implements PayHost {

    /**
     * Set in bindDataProvider. Both convertCorsUrl bridges dereference it, so calling them before
     * binding throws.
     */
    public ServiceManager dataProvider;
    public WebBridge jsCallBridge;
    /**
     * Shows and hides the loading and error views, shows toasts, closes the page and supplies the
     * Activity to the bridges.
     */
    public WebSupport webSupport;
    /**
     * URL set by the page through setCloseAction. doClose opens it with SchemeRouter after the
     * page closes; null or empty opens nothing.
     */
    public String closeAction;
    /**
     * Collects each cookie domain computed in setCookie; being a set, each domain is held once.
     */
    public Set<String> cookieDomains = new HashSet<>();

    /**
     * Registered as jspay. appPay and autoRenew pass this view as the PayHost, and
     * notifyVipStateChanged goes straight to onPaySucceeded.
     */
    public JsPayBridge payBridge = new JsPayBridge() {
        @JavascriptInterface
        public void appPay(final String channel, final String json) {
            handlePayRequest(channel, json, XmWebView.this);
        }

        @JavascriptInterface
        public void autoRenew(String channel, String json) {
            dispatchPay(channel, json, XmWebView.this);
        }

        @Override
        public void dispatchPay(String channel, String json, PayHost host) {
            super.dispatchPay(channel, json, host);
        }

        @JavascriptInterface
        public String convertCorsUrl(String url) {
            return dataProvider.getContentService().convertCorsUrl(url);
        }

        @JavascriptInterface
        public void notifyVipStateChanged() {
            XmWebView.this.onPaySucceeded();
        }
    };

    public XmWebView(Context context) {
        this(context, null);
    }

    public XmWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XmWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Goes through the wrapped post, so the view switch runs later on the UI thread and any
     * exception is only logged.
     */
    public final void showErrorPageLater() {
        post(this::showErrorPage);
    }

    private void showErrorPage() {
        webSupport.hideLoadingView();
        webSupport.showErrorView();
    }

    /**
     * Catches every Throwable, Errors included, and prints its stack trace. A failing task never
     * reaches the looper, and callers get no signal that it failed.
     */
    public static void runSafely(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Copies the HTTP client's cookie string into the WebView cookie store, one entry per
     * ';'-separated pair. It does this only for URLs whose host is Host.COOKIE_DOMAIN or a
     * subdomain of it. synchronized serialises calls on this view.
     */
    private synchronized void setCookie(String url) {

        String cookieStr = ServiceHttpClient.getInstance().buildCookie();
        String[] cookie = cookieStr.split(";");
        String host = extractHost(url);
        // A malformed URL gives a null host, which the check rejects, so nothing is written.
        if (!isKidsAudioHost(host)) {
            return;
        }
        String domain;
        try {
            String[] split = host.split("\\.");
            // Keeps the last two labels with a leading dot, so x.y.z becomes .y.z. A host with two
            // labels or fewer is used as it is.
            if (split.length >= 3) {
                domain = "." + split[split.length - 2] + "." + split[split.length - 1];
            } else {
                domain = host;
            }
        } catch (Exception e) {
            domain = host;
        }

        if (!cookieDomains.contains(domain)) {
            cookieDomains.add(domain);
        }

        CookieSyncManager.createInstance(TingApplication.getAppContext());
        CookieManager cm = CookieManager.getInstance();
        cm.removeExpiredCookie();
        cm.setAcceptCookie(true);

        // Each pair is stored under the computed domain, but its own attribute names the fixed
        // Host.COOKIE_DOMAIN with path /.
        for (String c : cookie) {
            String cookieStr1 = c + ";domain=." + Host.COOKIE_DOMAIN + ";path=/;";
            cm.setCookie(domain, cookieStr1);
        }

        // Writes the cookie store to persistent storage after all pairs are set.
        cm.flush();

    }

    /**
     * Matches the host against Host.COOKIE_DOMAIN, ignoring case, or against any subdomain of it.
     * The '.' prefix stops a host whose name merely ends in the same letters without a dot
     * boundary from matching.
     */
    private static boolean isKidsAudioHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals(Host.COOKIE_DOMAIN) || h.endsWith("." + Host.COOKIE_DOMAIN);
    }

    /**
     * Returns null for any string java.net.URL rejects; callers treat null as not the app's host.
     */
    public final String extractHost(String url) {
        try {
            URL u = new URL(url);
            return u.getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Keeps the engine's default string and appends ' kidsaudioapp iting/', the client version and
     * a trailing space.
     */
    private void setUserAgent(WebSettings mWebSettings) {
        WebServiceEnv webEnv = ServiceEnvManager.getInstance(getContext()).getWebServiceEnv();
        String oriUA = mWebSettings.getUserAgentString();
        mWebSettings.setUserAgentString(oriUA + " kidsaudioapp iting/" + webEnv.getClientInfo().getVersion() + " ");
    }

    private void refreshAccountState3() {
        dataProvider.getAccountService().refreshAccountState(null);
    }

    /**
     * Waits 3000 ms, then asks the account service to refresh with no callback.
     */
    public final void refreshAccountStateDelayed() {
        postDelayed(this::refreshAccountState3, 3000);
    }

    /**
     * The loading view appears only while currentUrl is still null, which is before the first
     * load. Every load hides the error view.
     */
    private void onLoadStart(String url) {
        if (currentUrl == null) {
            webSupport.showLoadingView();
        }
        currentUrl = url;
        webSupport.hideErrorView();
    }

    /**
     * The URL last passed to loadUrl, set on the UI thread after the load call.
     */
    public String currentUrl = null;

    /** The page the view shows, as its last start reported; its scripts get user and device data only from the app's own host. */
    public volatile String pageUrl = null;

    /**
     * Stops loading and clears the cache, history, content and child views before the SDK view is
     * destroyed. super.destroy comes last because the view must not be used after it.
     */
    @Override
    public void destroy() {
        stopLoading();
        clearCache(true);
        clearHistory();
        clearView();
        removeAllViews();
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // Cookies are written before super.loadUrl so the request sees them. onLoadStart is
        // posted, so the loading view updates after this call returns.
        setCookie(url);
        super.loadUrl(url);
        post(() -> onLoadStart(url));
    }

    /**
     * Wraps only post; postDelayed calls go straight to the view.
     */
    @Override
    public boolean post(Runnable action) {
        return super.post(() -> runSafely(action));
    }

    /**
     * Stores the two fields the bridges and the client read, then runs setupJsBridge.
     */
    public void bindDataProvider(ServiceManager dataProvider, WebSupport webSupport) {
        this.dataProvider = dataProvider;
        this.webSupport = webSupport;
        setupJsBridge();
    }

    /**
     * Registers the jspay, jscall and native interfaces. It then configures settings, sets the
     * user agent, seeds cookies for the www host and installs the WebViewClient.
     */
    public final void setupJsBridge() {
        addJavascriptInterface(payBridge, "jspay");
        // jsCallBridge is assigned inside the call, so the anonymous bridge can reach itself
        // through the field.
        addJavascriptInterface(jsCallBridge = new WebBridge(webSupport) {
            @Override
            public void openLoginView() {
                // A logged-in user triggers a VIP-change notification. A logged-out user goes
                // through openBuyVip, which opens the login page.
                if (XmWebView.this.getAccountService().hasLogin()) {
                    jsCallBridge.notifyVipChange(XmWebView.this);
                } else {
                    openBuyVip();
                }
            }

            @JavascriptInterface
            public String convertCorsUrl(String str) {
                return dataProvider.getContentService().convertCorsUrl(str);
            }

            @Override
            public void openBuyVip() {
                Navigator.openLoginDefault();
            }
        }, "jscall");

        // Registered as native. Methods with empty bodies accept the call and do nothing. The
        // others answer directly on the bridge thread or post UI work to the view.
        addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void showToast(final String message) {
                // JavaScript interface methods run off the UI thread, so the toast is posted.
                post(new Runnable() {
                    @Override
                    public void run() {
                        webSupport.showToast(message);
                    }
                });
            }

            @JavascriptInterface
            public void shareKids(String imgUrl, String json) {
                // The share task runs on the application's executor with the image URL as its only
                // argument.
                WebViewShareTask task = new WebViewShareTask(webSupport.getActivity(), XmWebView.this, json);
                task.executeOnExecutor(TingApplication.getInstance().getExecutor(), new String[]{imgUrl});
            }

            @JavascriptInterface
            public void setCloseAction(String action) {
                // Only stored here; doClose reads it after the page closes.
                closeAction = action;
            }

            @JavascriptInterface
            public String getUserInfo() {
                String ret = "";
                // A page on any other host, or an unparsable pageUrl, gets an empty string, so the
                // account and device id are never returned to it.
                if (!isKidsAudioHost(extractHost(pageUrl))) {
                    return ret;
                }
                // If anything below throws, ret stays empty, the same answer a foreign host gets.
                try {

                    Map m = new HashMap();
                    ClientInfo clientInfo = ServiceEnvManager.getInstance(webSupport.getActivity()).getClientInfo();

                    AccountService accountService = getAccountService();
                    boolean hasLogin = accountService.hasLogin();
                    m.put("hasLogin", hasLogin);
                    m.put("deviceId", clientInfo.getDeviceId());
                    // Logged-out users still get uid, nickname and avatar, as empty strings, so
                    // the JSON has the same keys either way.
                    if (hasLogin) {
                        Child selectedChild = accountService.getSelectedChild();
                        m.put("uid", String.valueOf(accountService.getCurrentAccount().getId()));
                        m.put("nickname", selectedChild.getName());
                        m.put("avatar", selectedChild.getAvatar());
                    } else {
                        m.put("uid", "");
                        m.put("nickname", "");
                        m.put("avatar", "");
                    }

                    ret = Analytics.sGson.toJson(m);

                } catch (Throwable t) {
                }
                return ret;
            }

            @JavascriptInterface
            public String getClientInfo() {
                String ret = "";
                // Uses the same host check as getUserInfo. osversion is turned into a string by
                // concatenation with "".
                if (!isKidsAudioHost(extractHost(pageUrl))) {
                    return ret;
                }
                try {
                    Map m = new HashMap();
                    ClientInfo clientInfo = ServiceEnvManager.getInstance(webSupport.getActivity()).getClientInfo();
                    m.put("channel", clientInfo.getChannel());
                    m.put("imei", clientInfo.getImei());
                    m.put("device_model", clientInfo.getDeviceModel());
                    m.put("device_software_version", clientInfo.getDeviceSoftwareVersion());
                    m.put("osversion", "" + clientInfo.getOsVersion());
                    ret = Analytics.sGson.toJson(m);
                } catch (Throwable t) {
                }
                return ret;

            }

            @JavascriptInterface
            public void showLoadingView() {
                showLoadingView(false);
            }

            @JavascriptInterface
            public void showLoadingView(boolean clearWhite) {

            }

            @JavascriptInterface
            public void showNativePay(String url, String callback) {

            }

            @JavascriptInterface
            public void showUniversalPay(String url, String callback) {

            }

            @JavascriptInterface
            public void closeWebView() {
                // doClose reads the Activity before webSupport.close so the close action can still
                // be opened on it.
                post(this::doClose);
            }

            private void doClose() {
                BaseActivity activity = webSupport.getActivity();
                webSupport.close();
                String action = closeAction;
                if (!TextUtils.isEmpty(action)) {
                    // Already on the UI thread here, so runOnUiThread runs the route at once.
                    activity.runOnUiThread(() -> openCloseAction(activity, action));
                }
            }

            // Casts to KidActivity, so any other BaseActivity throws ClassCastException.
            public static void openCloseAction(BaseActivity activity, String url) {
                SchemeRouter.openUrl((KidActivity) activity, url);
            }

            @JavascriptInterface
            public void showLoginView() {
                Navigator.openLoginDefault();
            }

            @JavascriptInterface
            public void copyText(final String text) {
                post(() -> copyToClipboard(text));
            }

            private void copyToClipboard(final String text) {
                ClipboardUtils.INSTANCE.copy(getContext(), text);
            }

            @JavascriptInterface
            public void hideLoadingView() {

            }

            @JavascriptInterface
            public int isNotificationEnabled() {
                // Answers 1 or 0 instead of a boolean.
                return NotificationHelper.isNotificationEnabled(webSupport.getActivity()) ? 1 : 0;
            }

            @JavascriptInterface
            public void openNotificationSettingPage() {
                post(this::openNotificationSettings);
            }

            @JavascriptInterface
            public void notifyAccountStateChanged() {
                // Refreshes at once, unlike onPaySucceeded, which waits three seconds.
                getAccountService().refreshAccountState(null);
            }

            @JavascriptInterface
            public void showShareWebPage(String valid_json) {

            }

            @JavascriptInterface
            public void getPlayingDuration(int byAlbum, long id, String callback) {

            }

            @JavascriptInterface
            public void showDailyClickView() {

            }

            @JavascriptInterface
            public void interceptContainerScroll(int y) {

            }

            @JavascriptInterface
            public void enablePageResumingNotification() {

            }

            @JavascriptInterface
            public void disablePageResumingNotification() {

            }

            @JavascriptInterface
            public void setTitle(String title) {

            }

            @JavascriptInterface
            public void showTitleBar() {

            }

            @JavascriptInterface
            public void hideTitleBar() {

            }

            @JavascriptInterface
            public void setOnBackPressCallback(String callback) {

            }

            @JavascriptInterface
            public void enableSlideClose() {

            }

            @JavascriptInterface
            public void disableSlideClose() {

            }


            private void openNotificationSettings() {
                NotificationHelper.openAppDetailSettings(webSupport.getActivity());
            }

            @JavascriptInterface
            public void refreshPunchInfo(int b) {
                // Only the value 1 sends the local punch-refresh broadcast; other values do
                // nothing. A failure while sending is only logged.
                if (b == 1) {
                    try {
                        LocalBroadcastManager.getInstance(webSupport.getActivity()).sendBroadcast(new Intent(Broadcasts.Companion.getPunchRefreshAction()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @JavascriptInterface
            public int getPlayTime() {
                return PunchStateManager.Companion.getInstance().getPlayTime();
            }


        }, "native");

        // Fixed at 100% text zoom so the system font size does not rescale pages. JavaScript is on
        // for the bridges, while file access and file-URL cross access are off.
        WebSettings settings = getSettings();
        settings.setTextZoom(100);
        
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 可调试包开启WebView调试
        int b = getContext().getApplicationInfo().flags;
        // ApplicationInfo.FLAG_DEBUGGABLE has the value 2, so this keeps only that flag.
        b &= 2;
        if (b != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // https页面不加载http资源
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 不使用缓存
        settings.setCacheMode(2);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setUserAgent(settings);
        // Seeds cookies before any page loads. The www host passes the check in setCookie as a
        // subdomain of Host.COOKIE_DOMAIN.
        setCookie("https://www." + Host.COOKIE_DOMAIN);

        setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 仅主框架加载出错时显示错误页
                if (null != request && request.isForMainFrame()) {
                    showErrorPageLater();
                }
            }


            // WebHttpsHelper decides whether to proceed. When it does not, the load is cancelled
            // and the page URL, failing URL and error text are reported.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                WebHttpsHelper helper = WebHttpsHelper.INSTANCE;
                if (helper.isSslErrorIgnored()) {
                    handler.proceed();
                } else {
                    handler.cancel();
                    helper.trackHttpUrl(view.getUrl(), error.getUrl(), error + "");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start updates pageUrl, which the user and client info calls check.
                pageUrl = url;
            }

            // The rewritten URL is checked first and app-scheme links are routed natively. Then
            // the original URL is checked against the block list. Otherwise the SDK default runs
            // on the rewritten URL. Returning true stops the WebView's own load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebHttpsHelper helper = WebHttpsHelper.INSTANCE;
                String validUrl = helper.rewriteHttpUrl(url);
                if (SchemeRouter.isItingKidUrl(validUrl)) {
                    SchemeRouter.openUrl((KidActivity) XmWebView.this.getContext(), validUrl);
                    return true;
                }

                if (WebViewHelper.Companion.shouldBlockLoad(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, validUrl);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView webview, String s) {
                // Posted so any exception is only logged. An error view already shown stays
                // visible.
                post(this::hideLoading);
            }

            private void hideLoading() {
                webSupport.hideLoadingView();
            }

        });
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public WebView getWebView() {
        return this;
    }

    @Override
    public void reportResult(String result, int code, String activity) {
        PlayErrorReporter.INSTANCE.trackTradeError("会员", "", "", activity + "支付信息: " + activity);
    }

    @Override
    public void setLifecycleCallback(LifecycleCallback callback) {
    }

    @Override
    public boolean canUpdateUi() {
        return true;
    }

    /**
     * Refreshes account state three seconds later; payBridge.notifyVipStateChanged also lands
     * here.
     */
    @Override
    public void onPaySucceeded() {
        refreshAccountStateDelayed();
    }

    /**
     * Reads the service from the application's service manager, not from the bound dataProvider.
     */
    private AccountService getAccountService() {
        return TingApplication.getInstance().getServiceManager().getAccountService();
    }

}
