/*
 * Hosts a web page in a fragment and connects it to native features of the app. onViewCreated gets
 * a WebView, either from a pool when the "webview_pool_enabled" remote switch is on or from the
 * layout. initWebView then sets it up, registers JavaScript interfaces under "jspay", "jscall" and
 * "native", and writes cookies before loadPage loads the URL from the subclass's getPageUrl. Most
 * bridge methods hand their work to the UI thread through postToUiHandler as small action objects,
 * and results go back to the page through evaluateJs with a callback name the page supplies.
 * Lifecycle events are passed on to registered PageLifecycleListener objects, and onDestroyView
 * either recycles or destroys the WebView.
 */
package com.ximalaya.ting.kid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.CheckoutActivity;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.WebActivity;
import com.ximalaya.ting.kid.analytics.Analytics;
import com.ximalaya.ting.kid.common.WebSupport;
import com.ximalaya.ting.kid.container.me.ChildInfoFlutterFragment;
import com.ximalaya.ting.kid.container.picselect.SelectPicObserver;
import com.ximalaya.ting.kid.container.picselect.TakePicWithCameraObserver;
import com.ximalaya.ting.kid.container.tellstory.TellStoryWebViewInterface;
import com.ximalaya.ting.kid.container.web.WebBridgeCallback;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.payment.H5OrderInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.AuthorizationCenter;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.fragment.hardware.WebHardwareNetWorkInterface;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.jsapi.KidJsApi;
import com.ximalaya.ting.kid.jsapi.WebViewShareTask;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.service.YouShuPageModel;
import com.ximalaya.ting.kid.widget.popup.ProductPaymentPopupWindow;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import feedback.android.haptic.util.Haptics;
import lib.core.app.base.lifecycle.LifecycleHost;
import lib.core.app.base.lifecycle.PageLifecycleListener;
import lib.core.app.base.lifecycle.util.LifecycleHosts;
import core.kid.base.analytics.tracker.EventTracker;
import lib.core.app.base.ui.util.ScreenUtils;
import app.settings.AppSettings;
import lib.core.app.base.web.bridge.BridgeLifecycleCallback;
import pay.webbridge.JsPayBridge;
import lib.core.app.base.web.bridge.WebBridgeHost;
import lib.core.app.main.config.RemoteConfig;
import lib.core.app.main.config.YouShuTracker;
import lib.core.app.main.data.remote.biz.play.PlayingDurationTimer;
import lib.core.app.main.data.remote.biz.resource.ResourceChecker;
import lib.core.app.main.data.service.ServiceLocator;
import lib.core.app.main.device.info.DeviceProfile;
import lib.core.app.main.env.WebEnvProvider;
import lib.core.app.main.fragment.AccountChangedAction;
import lib.core.app.main.fragment.AppPayAction;
import lib.core.app.main.fragment.AppPayDeniedAction;
import lib.core.app.main.fragment.AutoRenewDeniedAction;
import lib.core.app.main.fragment.ChildInfoChangedListener;
import lib.core.app.main.fragment.CloseCallbackAction;
import lib.core.app.main.fragment.CloseOsPageAction;
import lib.core.app.main.fragment.CopyTextAction;
import lib.core.app.main.fragment.DurationFinishCallback;
import lib.core.app.main.fragment.DurationUpdateCallback;
import lib.core.app.main.fragment.EmptyUrlAction;
import lib.core.app.main.fragment.EndRecordAction;
import lib.core.app.main.fragment.EnterFullscreenAction;
import lib.core.app.main.fragment.EvaluateJsAction;
import lib.core.app.main.fragment.ExitFullscreenAction;
import lib.core.app.main.fragment.FileChooserCancelListener;
import lib.core.app.main.fragment.FileChooserItemListener;
import lib.core.app.main.fragment.HardwareNetInfoAction;
import lib.core.app.main.fragment.HideBoboLoadingAction;
import lib.core.app.main.fragment.HideBoboOnlinePageAction;
import lib.core.app.main.fragment.HideLoadingAction;
import lib.core.app.main.fragment.InitPlayerAction;
import lib.core.app.main.fragment.InterceptScrollAction;
import lib.core.app.main.fragment.LegacyErrorAction;
import lib.core.app.main.fragment.LifecycleEventAction;
import lib.core.app.main.fragment.LightStatusBarAction;
import lib.core.app.main.fragment.NativePayAction;
import lib.core.app.main.fragment.NoiseCheckAction;
import lib.core.app.main.fragment.OpenNotificationSettingsAction;
import lib.core.app.main.fragment.PageFinishedAction;
import lib.core.app.main.fragment.PageLoadSuccessAction;
import lib.core.app.main.fragment.PageUrlParamsAction;
import lib.core.app.main.fragment.PaymentFailureAction;
import lib.core.app.main.fragment.PaymentSuccessAction;
import lib.core.app.main.fragment.PicSelectedCallback;
import lib.core.app.main.fragment.PicTakenCallback;
import lib.core.app.main.fragment.PlayAlbumAction;
import lib.core.app.main.fragment.PlayRecordAction;
import lib.core.app.main.fragment.PlayTrackAction;
import lib.core.app.main.fragment.PlayerControlAction;
import lib.core.app.main.fragment.RecordAuthorizationAction;
import lib.core.app.main.fragment.SetTitleAction;
import lib.core.app.main.fragment.ShareWebPageAction;
import lib.core.app.main.fragment.ShowBoboLoadingAction;
import lib.core.app.main.fragment.ShowBoboOnlinePageAction;
import lib.core.app.main.fragment.ShowLoadingAction;
import lib.core.app.main.fragment.StartRecordAction;
import lib.core.app.main.fragment.StopTtsAction;
import lib.core.app.main.fragment.TellStoryStartRecordAction;
import lib.core.app.main.fragment.TellStoryStopRecordAction;
import lib.core.app.main.fragment.TitleBarColorAction;
import lib.core.app.main.fragment.UpdateBirthdayAction;
import lib.core.app.main.fragment.UploadRecordAction;
import lib.core.app.main.fragment.UserHobbyAction;
import lib.core.app.main.fragment.VerifyModalAction;
import lib.core.app.main.fragment.web.WebPunchInterface;
import lib.core.app.main.jsbridge.JsCallInterface;
import lib.core.app.main.jsbridge.PayAuthChecker;
import lib.core.app.main.navigation.UrlRouter;
import lib.core.app.main.navigation.ViewStateHelper;
import lib.core.app.main.network.http.client.request.CookieParams;
import lib.core.app.main.network.http.client.request.RequestEnv;
import lib.core.app.main.player.stat.PlayDurationCounter;
import lib.core.app.main.player.stat.PlayerManager;
import lib.core.app.main.theme.TitleColors;
import lib.core.app.main.util.DeviceUtils;
import lib.core.app.main.util.ImageDialogHelper;
import lib.core.app.main.util.NativeRequestHandler;
import lib.core.app.main.util.NotificationUtils;
import lib.core.app.main.util.OfflineUrlMapper;
import lib.core.app.main.web.bridge.NativeCallRegistry;
import lib.core.app.main.web.bridge.WebPlayRecordInterface;
import lib.core.app.main.web.bridge.WebPlayerInterface;
import lib.core.app.main.web.bridge.WebShareInterface;
import app.bridge2.WebViewPool;
import lib.core.app.main.web.offline.OfflineResourceHelper;
import lib.core.app.main.web.track.UbtReporter;
import lib.core.app.main.web.util.AgeUtils;
import lib.core.hybrid.resource.cache.loader.OfflineLoader;
import lib.core.hybrid.resource.cache.model.OfflineResource;
import lib.kit.common.android.util.log.Logger;
import lib.storage.kv.util.KvStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the page through getPageUrl and getPageTitle. Everything else, from WebView
 * setup to bridge wiring and cleanup, happens in the lifecycle overrides below.
 */
@Deprecated
public abstract class AbstractWebViewFragment extends UpstairsFragment implements WebBridgeHost, LifecycleHost {

    /**
     * Set by the page through setOnBackPressCallback. While it is non-empty, onBackPressed calls
     * this JavaScript function and reports the press as consumed, so listeners and WebView history
     * are skipped.
     */
    public String backPressJsCallback;
    /**
     * Replaced each time the page opens a file chooser in onShowFileChooser, so only the most
     * recent chooser's callback is kept here.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    public AccountService accountService;
    public ViewGroup containerView;
    public WebView webView;
    public JsCallInterface jsCallInterface;
    /**
     * Registrable domains that syncCookies has already written, so each domain is written once per
     * fragment instance. It is created in onCreate, and syncCookies dereferences it without a null
     * check, so onCreate must run first.
     */
    public Set<String> cookieDomains;
    /**
     * Callback name from showUniversalPay. The authorization listener below reads it together with
     * orderInfo and does nothing while either one is null.
     */
    public String callbackUrl;
    public H5OrderInfo orderInfo;
    public WebPlayerInterface playerHelper;
    public WebShareInterface shareHelper;
    public WebHardwareNetWorkInterface hardwareNetInterface;
    public TellStoryWebViewInterface tellStoryInterface;
    public WebPunchInterface punchHelper;
    public WebPlayRecordInterface playRecordHelper;
    public ChildrenListener childrenListener;
    public String closeAction;
    public View titleBarView;
    public String pageTitle;
    public ProductPaymentPopupWindow paymentPopup;
    /**
     * Set through setVipChangeCallback. refreshVipStateAndFinish calls this function with an empty
     * payload when it is non-empty.
     */
    public String pendingCallback;
    public String vipChangeCallback;
    /**
     * Switched by the page with enable/disablePageResumingNotification. When it is true,
     * onResumeView calls the page's "onShow_callback".
     */
    public boolean resumeNotificationEnabled = false;
    /**
     * The last value passed to setUserVisibleHint, kept so that listeners hear only about real
     * changes.
     */
    public boolean visibleToUser = false;
    /**
     * Set to true once OfflineResourceHelper answers a request from either shouldInterceptRequest
     * overload. The value is read when the page reports its loading time.
     */
    public boolean usedGarveFen = false;

    /**
     * Title colours keyed by the last path segment of the page URL. onViewCreated clears the map
     * and adds at most one entry, and getTitleBarColor reads it back.
     */
    public final HashMap<String, String> titleMap = new HashMap<>();
    public String title = null;

    /**
     * Despite its name, this listens for authorization changes. showUniversalPay registers it
     * after starting checkout, and onDestroyView removes it. Only resource authorization changes
     * lead to a page callback.
     */
    public AuthorizationCenter.OnAuthorizationChangedListener onBackPressCallback = new AuthorizationCenter.OnAuthorizationChangedListener() {
        @Override
        public void onVipAuthorizationChanged(Account account) {
        }

        @Override
        public void onResourceAuthorizationChanged(ResId resId, boolean success) {
            // Copies both fields into locals so the null check and the later use see the same pair
            // of values.
            final String callback = callbackUrl;
            final H5OrderInfo orderInfo = AbstractWebViewFragment.this.orderInfo;
            if (callback == null || orderInfo == null) {
                return;
            }

            // Fires only for the order started by the latest showUniversalPay. For example, with
            // contentId 42 and a change for resource id 42, the page callback receives
            // buildResultJson(0, "").
            if (orderInfo.contentId == resId.getId()) {
                evaluateJs(callback, buildResultJson(0, ""));
            }
        }
    };

    /**
     * Controls only the OfflineLoader fallback in both shouldInterceptRequest overloads. The
     * OfflineResourceHelper lookup runs whatever this is set to.
     */
    public boolean enableGarveFen = true;

    /**
     * Stamped by loadPage. onPageLoaded subtracts it, so a start at 1000 ms and a finish at 1850
     * ms report a loadDuration of "850".
     */
    public Long loadStartTime = 0L;

    /**
     * Inside this anonymous class, `this` is the listener rather than the fragment, so the action
     * objects posted to the UI thread receive the listener.
     */
    public ProductPaymentPopupWindow.OnPaymentSuccessListener paymentListener = new ProductPaymentPopupWindow.OnPaymentSuccessListener() {
        @Override
        public void onPaymentSuccess() {
            postToUiHandler(new PaymentSuccessAction(this), 0L);
        }
        @Override
        public void onPaymentFailure() {
            postToUiHandler(new PaymentFailureAction(this), 0L);
        }
    };

    /**
     * This and playingDurationTimer are created with the fragment and released in onDestroyView.
     */
    public ResourceChecker resourceChecker = new ResourceChecker();

    public PlayingDurationTimer playingDurationTimer = new PlayingDurationTimer();

    /**
     * Left empty. The title text is set in onViewCreated from getPageTitle.
     */
    @Override
    public void initTitleBar() {
    }

    @Override
    public void reload() {
        // loadPage creates a WebView only if none exists, then reloads the current getPageUrl and
        // registers the account listener again.
        loadPage();
    }

    /**
     * Registered under "jspay" in initWebView. handleResult reports payment outcomes back through
     * its onPaySuccess, onPayCancel and onPayFail.
     */
    public JsPayBridge jsPayBridge = new JsPayBridge() {
        @JavascriptInterface
        public void appPay(String s1, String s2) {
            YouShuTracker.track("strace", new YouShuPageModel("", null, "pageStart", null, "").getTranceContent());
            // Runs AppPayAction when the pay check passes and the shared denial action otherwise.
            // `this` here is the bridge object.
            PayAuthChecker.instance.check(new ResId(100004, 0L), new AppPayAction(this, s1, s2), AppPayDeniedAction.INSTANCE);
        }

        @JavascriptInterface
        public void autoRenew(String jsClientFlag, String nativeClientFlag) {
            // Captures the fragment as the host because `this` inside the anonymous class is the
            // bridge. `super.doAutoRenew` therefore calls JsPayBridge's own implementation, and
            // only after the pay check passes.
            final WebBridgeHost self = AbstractWebViewFragment.this;
            PayAuthChecker.instance.check(new ResId(100004, 0L), () -> super.doAutoRenew(jsClientFlag, nativeClientFlag, self), AutoRenewDeniedAction.INSTANCE);
        }

        @JavascriptInterface
        public String convertCorsUrl(String url) {
            return AbstractWebViewFragment.this.getCorsUrlConverter().convertCorsUrl(url);
        }

        @JavascriptInterface
        public void notifyVipStateChanged() {
            AbstractWebViewFragment.this.onVipStateChanged();
        }

    };

    public AccountListener accountListener = new AccountListener() {

        @Override
        public void onAccountStateChanged() {
            // Passes the fragment itself so that jsCallInterface can notify the page.
            // jsCallInterface is assigned in initWebView, so that must already have run.
            jsCallInterface.notifyLoginStateChanged(AbstractWebViewFragment.this);
        }

        @Override
        public void onAccountChanged() {
            // Only a change that leaves a user logged in posts AccountChangedAction. A logout
            // reaches the page only through onAccountStateChanged.
            if (getAccountService().hasLogin()) {
                postToUiHandler(new AccountChangedAction(this), 0L);
            }
        }
    };

    /**
     * Passed to JsCallInterface in initWebView. Its error and loading hooks are empty, so requests
     * that arrive through them show nothing, while close and toast reach the fragment and
     * activity.
     */
    public WebSupport webSupport = new WebSupport() {

        @Override
        public void close() {
            AbstractWebViewFragment.this.finish();
        }

        @Override
        public BaseActivity getActivity() {
            return AbstractWebViewFragment.this.mBaseActivity;
        }

        @Override
        public void showToast(String s) {
            AbstractWebViewFragment.this.mBaseActivity.showToast(s);
        }

        @Override
        public void showErrorView() {

        }

        @Override
        public void hideErrorView() {

        }

        @Override
        public void showLoadingView() {

        }

        @Override
        public void hideLoadingView() {

        }
    };

    /**
     * Being a set, it keeps a listener added twice only once, and its iteration order is
     * unspecified. onBackPressed stops at the first listener that consumes the press, so which
     * listener wins is not fixed.
     */
    public Set<PageLifecycleListener> lifecycleListeners = new HashSet<>();

    /**
     * Walks the tree depth first. ViewGroups are checked first so containers are recursed into
     * rather than tinted, and plain TextViews have their text recoloured while ImageViews are
     * tinted with the same colour.
     */
    public final void setTextColorRecursively(ViewGroup viewGroup, int color) {
        for (int i = 0, len = viewGroup.getChildCount(); i < len; ++i) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup)
                setTextColorRecursively((ViewGroup) view, color);
            else if (view instanceof TextView)
                ((TextView) view).setTextColor(color);
            else if (view instanceof ImageView)
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(color));
        }
    }

    /**
     * Hides the toolbar only when the URL's "isHideNavBar" query value is exactly "true". "TRUE",
     * "1", a missing value or a URL that cannot be parsed leaves the toolbar as it is.
     */
    public final void hideNavBarIfNeeded(String url) {
        String hideNavBar = null;
        if (url != null && url.length() != 0) {
            try {
                hideNavBar = Uri.parse(url).getQueryParameter("isHideNavBar");
            } catch (Throwable t) {
            }
        }
        if ("true".equals(hideNavBar)) {
            hideToolbar();
        }
    }

    /**
     * Turns a 9-character "#RRGGBBAA" string into the "#AARRGGBB" form that Android colour parsing
     * expects. For example, "#11223380" becomes "#80" + "112233" = "#80112233". Any other length,
     * or an empty string, gives null.
     */
    public final String convertHexColor(String src) {
        if (!TextUtils.isEmpty(src) && src.length() == 9) {
            return "#" + src.substring(src.length() - 2) + src.substring(1, 7);
        } else {
            return null;
        }
    }

    /**
     * Does nothing once the fragment has no activity. Otherwise EvaluateJsAction runs on the UI
     * thread, which lets bridge callbacks from any thread call this.
     */
    public void evaluateJs(final String function, final String json) {
        if (mBaseActivity == null) {
            return;
        }
        mBaseActivity.runOnUiThread(new EvaluateJsAction(this, function, json));
    }

    /**
     * Returns a JSON object holding the result code and the message. If a put fails, the error is
     * logged and the partly filled object is still returned.
     */
    public String buildResultJson(int result, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", result);
            jsonObject.put("msg", errorMessage);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return jsonObject.toString();
    }

    /**
     * Called from onViewCreated, loadPage, initWebView, onPageLoaded and getTitleBarColor. An
     * empty value makes onViewCreated stop before any WebView is set up.
     */
    public abstract String getPageUrl();
    public abstract String getPageTitle();

    /**
     * Builds segments separated by ';'. syncCookies splits this string on ';' and writes each
     * piece as a cookie, so values that may contain spaces or ';' are URL-encoded first.
     */
    public final String buildUserAgentParams() {
        StringBuilder tingUaBuilder = new StringBuilder();
        WebServiceEnv webServiceEnv = WebEnvProvider.get(TingApplication.instance).getWebServiceEnv();
        tingUaBuilder.append(webServiceEnv.getEnvironmentId());
        tingUaBuilder.append("&_device=");
        tingUaBuilder.append(webServiceEnv.getClientInfo().getDevice());
        tingUaBuilder.append("&");
        tingUaBuilder.append(webServiceEnv.getClientInfo().getDeviceId());
        tingUaBuilder.append("&");
        tingUaBuilder.append(webServiceEnv.getClientInfo().getVersion());
        tingUaBuilder.append(";");


        tingUaBuilder.append("channel=");
        tingUaBuilder.append(webServiceEnv.getClientInfo().getChannel());
        tingUaBuilder.append(";");
        tingUaBuilder.append("device_type=");
        tingUaBuilder.append(webServiceEnv.getClientInfo().getDeviceType());
        tingUaBuilder.append(";");
        tingUaBuilder.append("osversion=");
        tingUaBuilder.append(webServiceEnv.getClientInfo().getOsVersion());
        tingUaBuilder.append(";");
        tingUaBuilder.append("impl=");
        tingUaBuilder.append(webServiceEnv.getClientInfo().getImpl());
        tingUaBuilder.append(";");

        String regisTime = null;

        if (!TextUtils.isEmpty(regisTime)) {
            tingUaBuilder.append(regisTime);
            tingUaBuilder.append(";");
        }

        if (!TextUtils.isEmpty(CookieParams.uaExtra)) {
            tingUaBuilder.append(CookieParams.uaExtra);
            tingUaBuilder.append(";");
        }

        // A zero active time is treated as unset and left out.
        if (RequestEnv.userActiveTime != 0) {
            tingUaBuilder.append("userActiveTime=");
            tingUaBuilder.append(RequestEnv.userActiveTime);
            tingUaBuilder.append(";");
        }

        if (!TextUtils.isEmpty(webServiceEnv.getClientInfo().getMacAddress()))  {
            tingUaBuilder.append("");
            tingUaBuilder.append(webServiceEnv.getClientInfo().getMacAddress());
            tingUaBuilder.append(";");
        }

        tingUaBuilder.append("");
        tingUaBuilder.append(webServiceEnv.getClientInfo().getXD());
        tingUaBuilder.append(";");

        tingUaBuilder.append("");
        // If the IMEI is empty or not numeric, NumberFormatException is caught and the segment
        // keeps only its ';'. A numeric IMEI is written in hex, so "123456" becomes "1e240".
        try {
            String imeiStr = webServiceEnv.getClientInfo().getImei();
            if (!TextUtils.isEmpty(imeiStr)) {
                tingUaBuilder.append(Long.toHexString(Long.valueOf(imeiStr)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tingUaBuilder.append(";");

        String oaid = webServiceEnv.getClientInfo().getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            tingUaBuilder.append("oaid=").append(oaid).append(";");
        }

        if (!TextUtils.isEmpty(webServiceEnv.getClientInfo().getMobileOperator())) {
            try {
                // Operator names may contain non-ASCII characters. Encoding them as UTF-8 keeps
                // the cookie split on ';' intact.
                String mobileOperatorStr = java.net.URLEncoder.encode(webServiceEnv.getClientInfo().getMobileOperator(), "utf-8");
                tingUaBuilder.append("c-oper=");
                tingUaBuilder.append(mobileOperatorStr);
                tingUaBuilder.append(";");
            } catch (java.io.UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(webServiceEnv.getClientInfo().getNetworkType())) {
            tingUaBuilder.append("net-mode=");
            tingUaBuilder.append(webServiceEnv.getClientInfo().getNetworkType() + ";");
        }

        String manufactureVal = DeviceUtils.getManufacturer();
        if (!TextUtils.isEmpty(manufactureVal)) {
            tingUaBuilder.append("manufacturer=").append(manufactureVal).append(";");
        }

        String deviceSoftwareVersion = webServiceEnv.getClientInfo().getDeviceSoftwareVersion();
        try {
            // A null version makes URLEncoder throw. The catch then drops the whole
            // device_software_version segment, and building continues.
            String deviceSoftwareVersionStr = URLEncoder.encode(deviceSoftwareVersion,
                    "utf-8");
            tingUaBuilder.append("device_software_version=");
            tingUaBuilder.append(deviceSoftwareVersionStr);
            tingUaBuilder.append(";");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String deviceModel = webServiceEnv.getClientInfo().getDeviceModel();
        // Falls back to "unknown" so the device_model segment is always present.
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown";
        }
        try {
            String deviceModelStr = URLEncoder.encode(deviceModel, "utf-8");
            tingUaBuilder.append("device_model=");
            tingUaBuilder.append(deviceModelStr);
            tingUaBuilder.append(";");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The comma is encoded too, so a 1080 by 2340 screen becomes "res=1080%2C2340;".
            String resolution = URLEncoder.encode(webServiceEnv.getClientInfo().getScreenWidth() + "," +
                    webServiceEnv.getClientInfo().getScreenHeight(), "utf-8");
            tingUaBuilder.append("res=");
            tingUaBuilder.append(resolution);
            tingUaBuilder.append(";");
        } catch (java.io.UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }

        // The token segment is added only when an account exists, and babyId only when a child is
        // also selected. Logged-out users get no token cookie from this method.
        if (getAccountService().getCurrentAccount() != null) {
            tingUaBuilder.append(webServiceEnv.getEnvironmentId());
            tingUaBuilder.append("&_token=");
            tingUaBuilder.append(getAccountService().getCurrentAccount().getId());
            tingUaBuilder.append("&");
            tingUaBuilder.append(getAccountService().getCurrentAccount().getBasicInfo().token);
            tingUaBuilder.append(";");

            Child child = getAccountService().getSelectedChild();
            if (child != null) {
                tingUaBuilder.append("babyId=");
                tingUaBuilder.append(child.getId());
                tingUaBuilder.append(";");
            }
        }

        // The preview flag needs both conditions: an operator account and preview mode enabled.
        if (getAccountService().isCurrentAccountOperator() && getAccountService().isPreviewModeEnabled()) {
            tingUaBuilder.append("xxm_preview=1;");
        }

        return tingUaBuilder.append("").toString();
    }

    /**
     * Created lazily on first use and then reused. Its callbacks go back to the page through
     * evaluateJs.
     */
    public TellStoryWebViewInterface getTellStoryInterface() {
        if (tellStoryInterface == null) {
            tellStoryInterface = new TellStoryWebViewInterface(this::evaluateJs);
        }
        return tellStoryInterface;
    }

    /**
     * Registered under "native" in initWebView. Inside these methods `this` is the bridge
     * instance, so most action objects receive the bridge. Only a few, such as the fullscreen and
     * title-colour ones, are given the fragment.
     */
    public class JsBridge {

        @JavascriptInterface
        public void nativeRequest(String jsClientFlag, String params) {
            // Creates a new handler for each request. Its result reaches the page by evaluateJs
            // under the caller's flag.
            new NativeRequestHandler().handle(AbstractWebViewFragment.this, new WebBridgeCallback() {

                @Override
                public void doCallback(@Nullable String jsClientFlag, @Nullable String json) {
                    AbstractWebViewFragment.this.evaluateJs(jsClientFlag, json);
                }
            }, jsClientFlag, params);
        }

        @JavascriptInterface
        public void transparentUBTInfo(String info) {
            try {
                // The page sends URL-encoded data. Bad encoding is caught and printed, and nothing
                // is reported.
                String decode = URLDecoder.decode(info, "utf-8");
                Logger.info(logTag, "transparentUBTInfo —— " + decode);
                UbtReporter.report(decode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showNativePay(String orderInfo, String nativeClientFlag) {
            postToUiHandler(new NativePayAction(this, orderInfo, nativeClientFlag), 0L);
        }

        @JavascriptInterface
        public void registerNativeCall(int type, String jsClientFlag) {
            NativeCallRegistry.register(type, jsClientFlag);
        }

        @JavascriptInterface
        public void unregisterNativeCall(int type) {
            NativeCallRegistry.unregister(type);
        }

        /**
         * Returns "" instead of throwing into JavaScript if any step fails. osversion is turned
         * into a string before it goes into the map.
         */
        @JavascriptInterface
        public String getClientInfo() {
            String result = "";
            try {
                HashMap<String, String> params = new HashMap<>();
                ClientInfo clientInfo = WebEnvProvider.get(mBaseActivity).getClientInfo();
                params.put("channel", clientInfo.getChannel());
                params.put("imei", clientInfo.getImei());
                params.put("device_model", clientInfo.getDeviceModel());
                params.put("device_software_version", clientInfo.getDeviceSoftwareVersion());
                params.put("osversion", "" + clientInfo.getOsVersion());
                result = Analytics.sGson.toJson(params);
            } catch (Throwable throwable) {
            }
            return result;
        }

        /**
         * Both branches fill the same keys, so the page sees one shape whether or not a user is
         * logged in. Any exception, such as a logged-in account with no selected child, leaves the
         * result as "".
         */
        @JavascriptInterface
        public String getUserInfo() {
            String result = "";
            try {
                HashMap<String, Object> params = new HashMap<>();
                ClientInfo clientInfo = WebEnvProvider.get(mBaseActivity).getClientInfo();
                AccountService accountService = getAccountService();
                boolean hasLogin = accountService.hasLogin();
                params.put("hasLogin", hasLogin);
                params.put("deviceId", clientInfo.getDeviceId());
                if (hasLogin) {
                    Child child = accountService.getSelectedChild();
                    Account account = accountService.getCurrentAccount();
                    params.put("uid", String.valueOf(account.getId()));
                    params.put("nickname", child.getName());
                    params.put("avatar", child.getAvatar());
                    params.put("token", account.getBasicInfo().token);
                    params.put("babyId", child.getId());
                    // Age is -1 when the birthday cannot be formatted, the same as the logged-out
                    // default.
                    String birthday = AgeUtils.formatBirthday(child.getBirthday());
                    if (!TextUtils.isEmpty(birthday)) {
                        params.put("age", AgeUtils.getAge(birthday));
                    } else {
                        params.put("age", -1);
                    }
                    params.put("isOldUser", account.isOldUser());
                    params.put("is_vip", account.isVip());
                } else {
                    params.put("nickname", "");
                    params.put("avatar", "");
                    params.put("token", "");
                    params.put("uid", "");
                    params.put("babyId", 0);
                    params.put("age", -1);
                    params.put("isOldUser", 0);
                    params.put("is_vip", false);
                }
                result = Analytics.sGson.toJson(params);
            } catch (Throwable throwable) {
                // ignore
            }
            return result;
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            return DeviceUtils.getStatusBarHeight(getContext());
        }

        @JavascriptInterface
        public void showLoadingView() {
            // The overload with no arguments shows the loading view without the action bar.
            showLoadingView(false);
        }

        @JavascriptInterface
        public void showLoadingView(boolean showActionBar) {
            postToUiHandler(new ShowLoadingAction(this, showActionBar), 0L);
        }

        @JavascriptInterface
        public void hideLoadingView() {
            postToUiHandler(new HideLoadingAction(this), 0L);
        }

        @JavascriptInterface
        public void updateBirthdayInfo(long startTimeLong, long endTimeLong) {
            postToUiHandler(new UpdateBirthdayAction(this, startTimeLong, endTimeLong), 0L);
        }

        @JavascriptInterface
        public void startRecord(String jsClientFlag) {
            postToUiHandler(new StartRecordAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void uploadRecord(String jsClientFlag) {
            postToUiHandler(new UploadRecordAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void vibrate() {
            Haptics.vibrate(AbstractWebViewFragment.this.requireContext(), "short", "light");
        }

        @JavascriptInterface
        public void showLoginView() {
            ViewStateHelper.showLogin(false, false, false);
        }

        @JavascriptInterface
        public void getUserHobby(String jsClientFlag) {
            postToUiHandler(new UserHobbyAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void recordAuthorization(int result, String jsClientFlag) {
            postToUiHandler(new RecordAuthorizationAction(this, result, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void stopTTSVoice() {
            postToUiHandler(new StopTtsAction(this), 0L);
        }

        @JavascriptInterface
        public void recordEnvironNoiseCheck(int length, String jsClientFlag) {
            postToUiHandler(new NoiseCheckAction(this, length, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void disableSlideClose() {
            // Swipe-to-close is toggled on the UI thread because it changes a view.
            postToUiHandler(new Runnable() {

                @Override
                public void run() {
                    AbstractWebViewFragment.this.swipeBackLayout.setEnableGesture(false);
                }
            }, 0L);
        }

        @JavascriptInterface
        public void enableSlideClose() {
            postToUiHandler(new Runnable() {

                @Override
                public void run() {
                    AbstractWebViewFragment.this.swipeBackLayout.setEnableGesture(true);
                }
            }, 0L);
        }

        @JavascriptInterface
        public void tellStoryStartRecord(int recordDuration, String jsClientFlag) {
            postToUiHandler(new TellStoryStartRecordAction(this, recordDuration, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void tellStoryStopRecord(String jsClientFlag) {
            postToUiHandler(new TellStoryStopRecordAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void refreshPunchInfo(int autoJump) {
            // Only an autoJump value of 1 sends the punch-info broadcast. Every other value is
            // ignored.
            if (1 == autoJump) {
                try {
                    LocalBroadcastManager.getInstance(mBaseActivity).sendBroadcast(new Intent("action.punch_info_changed"));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void playAlbum(long albumId, long trackId, String jsClientFlag) {
            postToUiHandler(new PlayAlbumAction(this, albumId, trackId, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void playTrack(String jsClientFlag) {
            postToUiHandler(new PlayTrackAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void interceptContainerScroll(int enableVerticalScroll) {
            postToUiHandler(new InterceptScrollAction(this, enableVerticalScroll), 0L);
        }

        @JavascriptInterface
        public void copyText(String text) {
            postToUiHandler(new CopyTextAction(this, text), 0L);
        }

        @JavascriptInterface
        public void showToast(final String message) {
            postToUiHandler(new Runnable() {
                @Override
                public void run() {
                    AbstractWebViewFragment.this.mBaseActivity.showToast(message);
                }
            }, 0L);
        }

        @JavascriptInterface
        public void shareKids(String shareChannels, String jsClientFlag) {
            Logger.log(logTag, shareChannels);
            // Runs the share task on the app's executor, with the channel string as the task's
            // only argument.
            new WebViewShareTask(mBaseActivity, webView, jsClientFlag).executeOnExecutor(TingApplication.instance.getExecutor(),
                    shareChannels);
        }

        @JavascriptInterface
        public void openNotificationSettingPage() {
            postToUiHandler(new OpenNotificationSettingsAction(this), 0L);
        }

        @JavascriptInterface
        public int isNotificationEnabled() {
            // JavaScript receives 1 or 0 rather than a boolean.
            return NotificationUtils.isEnabled(mBaseActivity) ? 1 : 0;
        }

        @JavascriptInterface
        public void enterBoBoLoadingTime(String json) {
            try {
                // Invalid JSON is printed and no event is sent. Missing keys fall back to 0 or ""
                // through the opt getters.
                JSONObject jsonObject = new JSONObject(json);
                long loadingTime = jsonObject.optLong("loadingTime");
                String loadStep = jsonObject.optString("loadStep");
                String isEnterSuccess = jsonObject.optString("isEnterSuccess");
                boolean offline = usedGarveFen;
                EventTracker.Event event = new EventTracker.Event();
                event.metaId = 49418;
                event.serviceId = "others";
                event.put("isEnterSuccess", isEnterSuccess);
                event.put("loadStep", loadStep);
                event.put("isFirstEnter", "");
                event.put("loadingTime", String.valueOf(loadingTime));
                event.put("isUseGarveFen", !offline ? "" : "");
                event.send();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showBoBoLoadingView() {
            postToUiHandler(new ShowBoboLoadingAction(this), 0L);
        }

        @JavascriptInterface
        public void hideBoBoLoadingView() {
            postToUiHandler(new HideBoboLoadingAction(this), 0L);
        }

        @JavascriptInterface
        public void showBoboOnLineLoadingPage() {
            postToUiHandler(new ShowBoboOnlinePageAction(this), 0L);
        }

        @JavascriptInterface
        public void hideBoboOnLineLoadingPage() {
            postToUiHandler(new HideBoboOnlinePageAction(this), 0L);
        }

        @JavascriptInterface
        public void showShareWebPage(String url) {
            postToUiHandler(new ShareWebPageAction(this, url), 0L);
        }

        @JavascriptInterface
        public void toEditChildInfo(String jsClientFlag) {
            try {
                // A logged-out user gets an immediate empty callback and no editor. Otherwise the
                // editor opens and a children listener is registered; the latest one is kept in
                // childrenListener, which onDestroy unregisters.
                if (!getAccountService().hasLogin()) {
                    evaluateJs(jsClientFlag, "");
                    return;
                }
                ChildInfoFlutterFragment.start(mBaseActivity, getAccountService().getSelectedChild().getId());
                AbstractWebViewFragment.this.childrenListener = new ChildInfoChangedListener(this, jsClientFlag);
                AbstractWebViewFragment.this.getAccountService().registerChildrenListener(AbstractWebViewFragment.this.childrenListener);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setTitle(String title) {
            postToUiHandler(new SetTitleAction(this, title), 0L);
        }

        @JavascriptInterface
        public void playerControl(int args, String jsClientFlag) {
            postToUiHandler(new PlayerControlAction(this, args), 0L);
        }

        @JavascriptInterface
        public void getPlayingDuration(int requestType, final long delay, final String jsClientFlag) {
            // Request type 2 answers at once with the counter's current duration. Any other type
            // starts the shared timer, which reports updates and completion to the same flag.
            if (requestType == 2) {
                PlayDurationCounter counter;
                // The class lock is held only while the singleton is fetched. Reading the duration
                // happens outside it.
                synchronized (PlayDurationCounter.class) {
                    counter = PlayDurationCounter.Companion.getInstance();
                }
                int result = counter.getDuration();
                printLog("PunchService", "getPlayingDuration type=2 duration=" + result);
                evaluateJs(jsClientFlag, String.valueOf(result));
                return;
            }

            // The delay is set on the shared timer before start so this run uses it. A later call
            // changes the same timer.
            playingDurationTimer.delay = delay;
            PlayingDurationTimer timer = playingDurationTimer;

            timer.start(new DurationUpdateCallback(this, jsClientFlag), new DurationFinishCallback(this, jsClientFlag));
        }

        @JavascriptInterface
        public void getPlayRecord(String jsClientFlag) {
            postToUiHandler(new PlayRecordAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void pageLoadSuccess() {
            postToUiHandler(new PageLoadSuccessAction(this), 0L);
        }

        @JavascriptInterface
        public void enterFullscreen() {
            postToUiHandler(new EnterFullscreenAction(AbstractWebViewFragment.this), 0L);
        }

        @JavascriptInterface
        public void exitFullscreen() {
            postToUiHandler(new ExitFullscreenAction(AbstractWebViewFragment.this), 0L);
        }

        @JavascriptInterface
        public void showVerifyModal(String action) {
            postToUiHandler(new VerifyModalAction(this, action), 0L);
        }

        @JavascriptInterface
        public void initPlayer(String jsClientFlag) {
            postToUiHandler(new InitPlayerAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void xmlog(String category, String level, String message) {
            Logger.log(logTag, "----xmlog content " + message);
            XmLogger.log(category, level, message);
        }

        @JavascriptInterface
        public void endRecord() {
            postToUiHandler(new EndRecordAction(this), 0L);
        }


        @JavascriptInterface
        public void closeWebView() {
            postToUiHandler(new Runnable() {
                @Override
                public void run() {
                    // The close action is read after finish() has been called. It still works
                    // because it is a field of this object, and the activity reference was taken
                    // beforehand.
                    AbstractWebViewFragment.this.finish();

                    BaseActivity activity = AbstractWebViewFragment.this.mBaseActivity;
                    String closeAction = AbstractWebViewFragment.this.closeAction;
                    if (!TextUtils.isEmpty(closeAction)) {
                        activity.runOnUiThread(new CloseCallbackAction(activity, closeAction));
                    }
                }
            }, 0L);
        }

        @JavascriptInterface
        public void setCloseAction(String function) {
            AbstractWebViewFragment.this.closeAction = function;
        }

        @JavascriptInterface
        public void showTitleBar() {
            postToUiHandler(new Runnable() {
                @Override
                public void run() {
                    AbstractWebViewFragment.this.showTitleBar();
                }
            }, 0L);
        }

        @JavascriptInterface
        public void hideTitleBar() {
            postToUiHandler(new Runnable() {
                @Override
                public void run() {
                    AbstractWebViewFragment.this.hideToolbar();
                }
            }, 0L);
        }

        @JavascriptInterface
        public void enablePageResumingNotification() {
            resumeNotificationEnabled = true;
        }

        @JavascriptInterface
        public void disablePageResumingNotification() {
            resumeNotificationEnabled = false;
        }

        @JavascriptInterface
        public int getPlayTime() {
            int playTime = PlayerManager.playTimeCounter.getPlayTime();
            printLog("PunchService", "getPlayTime =" + playTime);
            return playTime;
        }

        @JavascriptInterface
        public void getPageUrlParams(String jsClientFlag) {
            postToUiHandler(new PageUrlParamsAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void setOnBackPressCallback(String jsClientFlag) {
            AbstractWebViewFragment.this.backPressJsCallback = jsClientFlag;
        }

        @JavascriptInterface
        public void hardwareNetInfo(String jsClientFlag) {
            postToUiHandler(new HardwareNetInfoAction(this, jsClientFlag), 0L);
        }

        @JavascriptInterface
        public void notifyAccountStateChanged() {
            AbstractWebViewFragment.this.getAccountService().refreshAccountState(null);
        }

        @JavascriptInterface
        public void showUniversalPay(String orderInfo, String callbackUrl) {
            try {
                // SINGLE_TOP reuses a checkout screen already on top instead of stacking a second
                // one.
                Intent intent = new Intent(mBaseActivity, CheckoutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                // The order arrives URL-encoded. The single-argument decode uses the platform
                // default charset. A parse failure ends in the empty catch before checkout starts
                // or any field changes.
                H5OrderInfo orderInfoTemp = RequestEnv.GSON.fromJson(
                        URLDecoder.decode(orderInfo), H5OrderInfo.class
                );
                bundle.putSerializable("order_info", orderInfoTemp);
                intent.putExtras(bundle);
                startActivity(intent);
                // Stored after checkout starts so the authorization listener can match the
                // purchased content and call back the page.
                AbstractWebViewFragment.this.orderInfo = orderInfoTemp;
                AbstractWebViewFragment.this.callbackUrl = callbackUrl;

                AuthorizationCenter.instance.addOnAuthorizationChangedListener(onBackPressCallback);
            } catch (Exception e) {
                // ignore
            }
        }

        @JavascriptInterface
        public void closeOSPage() {
            AbstractWebViewFragment.this.postOnUiThread(new CloseOsPageAction(this), 0L);
        }

        @JavascriptInterface
        public void showCommonImageDialog(String data, String jsClientFlag) {
            ImageDialogHelper.show(AbstractWebViewFragment.this, data, jsClientFlag, new WebBridgeCallback() {

                @Override
                public void doCallback(@Nullable String jsClientFlag, @Nullable String data) {
                    AbstractWebViewFragment.this.evaluateJs(jsClientFlag, data);
                }
            });
        }

        @JavascriptInterface
        public void setVipChangeCallback(String jsClientFlag) {
            AbstractWebViewFragment.this.vipChangeCallback = jsClientFlag;
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("appVersion", "4.27.0");
                obj.put("osVersion", Build.VERSION.SDK_INT + "");
                obj.put("isAliPayInstalled", DeviceUtils.isAliPayInstalled());
                // The WeChat check goes through its SDK, using the app id held in
                // AppSettings.value.
                obj.put("isWechatInstalled", WXAPIFactory.createWXAPI(
                        TingApplication.instance,
                        AppSettings.value)
                        .isWXAppInstalled());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        @JavascriptInterface
        public void setTitleBarColor(String hexcolor) {
            postToUiHandler(new TitleBarColorAction(AbstractWebViewFragment.this, hexcolor), 0L);
        }

        @JavascriptInterface
        public void setLightStatusBars(boolean lightStatusBar) {
            postToUiHandler(new LightStatusBarAction(this, lightStatusBar), 0L);
        }

        /**
         * Converts the title bar's measured height from pixels to dp; for example 144 px at
         * density 3.0 gives 48. It returns 0 before layout, without a view or title bar, or on any
         * error.
         */
        @JavascriptInterface
        public int getInsetTop() {
            try {
                if (AbstractWebViewFragment.this.getView() == null) {
                    return 0;
                }

                View titleBar = AbstractWebViewFragment.this.getView().findViewById(R.id.title_bar);
                if (titleBar == null) {
                    return 0;
                }

                float titleBarHeight = titleBar.getMeasuredHeight();
                return (int) (titleBarHeight / ScreenUtils.getDensity());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return 0;
            }
        }

        @JavascriptInterface
        public String storageGetItem(String key) {
            return KvStore.getInstance().getString(key);
        }

        @JavascriptInterface
        public void storageSetItem(String key, String value) {
            // An empty key or value is ignored, so the page cannot store an empty string or clear
            // a key this way.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                KvStore.getInstance().saveString(key, value);
            }
        }

        @JavascriptInterface
        public void showDailyClickView() {
        }

    }

    /**
     * Needs webView to be assigned. It must run before loadUrl, because interfaces added with
     * addJavascriptInterface become visible to JavaScript only after the next page load.
     */
    public final void initWebView() {
        if (webView.getX5WebViewExtension() != null) {
            Logger.log(logTag, "x5 loaded!");
        }

        KidJsApi.INSTANCE.init();
        KidJsApi.INSTANCE.attach(webView,this);

        // Each helper sends its results back through evaluateJs. onDestroyView releases the player
        // handle and play-record listener held by two of them.
        playerHelper = new WebPlayerInterface(this::evaluateJs);
        shareHelper = new WebShareInterface(this::evaluateJs);
        hardwareNetInterface = new WebHardwareNetWorkInterface(this::evaluateJs);
        punchHelper = new WebPunchInterface(this::evaluateJs);
        playRecordHelper = new WebPlayRecordInterface(this::evaluateJs);
        webView.addJavascriptInterface(jsPayBridge, "jspay");

        jsCallInterface = new JsCallInterface(webSupport) {

            @JavascriptInterface
            public String convertCorsUrl(String url) {
                return AbstractWebViewFragment.this.getCorsUrlConverter().convertCorsUrl(url);
            }

            // A logged-in user's page is notified immediately. Otherwise the login screen opens,
            // and the page hears of the change later through accountListener.
            @Override
            public void onLoginCheck() {
                if (AbstractWebViewFragment.this.getAccountService().hasLogin()) {
                    jsCallInterface.notifyLoginStateChanged(AbstractWebViewFragment.this);
                } else {
                    ViewStateHelper.showLogin(false, false, false);
                }
            }

            @Override
            public void onLoginRequest() {
                ViewStateHelper.showLogin(false,false,false);
            }
        };
        webView.addJavascriptInterface(jsCallInterface, "jscall");
        webView.addJavascriptInterface(new JsBridge(), "native");
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        // Remote inspection of web content is turned on only when the app is built debuggable.
        if ((TingApplication.instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The app cache is limited to 1024 * 1024 * 10 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setDatabasePath(getContext().getCacheDir().getAbsolutePath() + "/localStorage.db");
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        // -1 is WebSettings.LOAD_DEFAULT, which uses cached resources when they are valid and the
        // network otherwise.
        webSettings.setCacheMode(-1);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        Logger.log(logTag, "");

        WebServiceEnv webServiceEnv = WebEnvProvider.get(
                TingApplication.instance
        ).getWebServiceEnv();
        // Adds the client version and platform tag to the engine's default user agent instead of
        // replacing it, so server-side detection of the engine still works.
        String webkitWithVersion = webSettings.getUserAgentString() + " listenappkids " +
                webServiceEnv.getClientInfo().getVersion() + ";lsap(kids)/" +
                webServiceEnv.getClientInfo().getVersion() + "" +
                "/android_" + DeviceProfile.getInstance().getPlatformTag();
        webSettings.setUserAgentString(webkitWithVersion);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                String url = webResourceRequest.getUrl().toString();
                url = OfflineUrlMapper.map(url);
                Logger.log("H5OfflineHelper", "shouldInterceptRequest url = " + url);

                WebResourceResponse response = OfflineResourceHelper.intercept(url);
                if (response != null) {
                    usedGarveFen = true;
                    return response;
                }

                Logger.log(logTag, "----shouldInterceptRequest 1111 enableGarveFen " + enableGarveFen);

                if (enableGarveFen) {
                    webResourceRequest.getRequestHeaders();
                    OfflineResource reponse = null;
                    if (!TextUtils.isEmpty(url)) {
                        reponse = OfflineLoader.load(url);
                    }

                    Logger.log(logTag, "-------shouldInterceptRequest 222 reponse " + reponse);

                    if (reponse != null) {
                        // Requests carrying an Origin header get CORS response headers. Without
                        // them the browser would reject offline content fetched cross-origin by
                        // the page's scripts.
                        if (webResourceRequest.getRequestHeaders() != null && webResourceRequest.getRequestHeaders().containsKey("Origin")) {
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("access-control-allow-credentials", "true");
                            headers.put("access-control-allow-methods", "GET, POST, OPTIONS");
                            headers.put("access-control-allow-origin", "*");
                            headers.put("Access-Control-Allow-Headers", "Content-Type");
                            Logger.log(logTag, "-------shouldInterceptRequest 333 headers " + headers);
                            return new WebResourceResponse(reponse.mimeType, "UTF-8", 200, "", headers, reponse.data);
                        }

                        Logger.log(logTag, "-------shouldInterceptRequest 444 ");
                        return new WebResourceResponse(reponse.mimeType, "UTF-8", reponse.data);
                    }
                }

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {

                String url = OfflineUrlMapper.map(s);
                Logger.log("H5OfflineHelper", "shouldInterceptRequest url = " + url);
                Logger.log(logTag, "--------shouldInterceptRequest url 000 url " + url);

                WebResourceResponse response = OfflineResourceHelper.intercept(url);
                if (response != null) {
                    usedGarveFen = true;
                    return response;
                }

                if (enableGarveFen) {
                    OfflineResource reponse = OfflineLoader.load(url);
                    Logger.log(logTag, "--------shouldInterceptRequest url 111 url " + reponse);
                    if (reponse != null) {
                        return new WebResourceResponse(reponse.mimeType, "UTF-8", reponse.data);
                    }
                }

                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return overrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return overrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.log("TingJsSdk", "onPageStarted url=" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the error view and title bar. Failures of images,
                // scripts and other subresources are left to the page.
                if (request != null && request.isForMainFrame()) {
                    postToUiHandler(new Runnable() {
                        @Override
                        public void run() {
                            AbstractWebViewFragment.this.showTitleBar();
                            AbstractWebViewFragment.this.printLog("", request.getUrl().toString());
                            AbstractWebViewFragment.this.showErrorView(new Throwable());

                            if (error != null) {
                                AbstractWebViewFragment.this.trackLoadResult(false, new Throwable(error.getDescription().toString()));
                            }
                        }
                    }, 0L);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Runs only below API 23, so newer devices are handled by the request-based
                // overload above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    postToUiHandler(new LegacyErrorAction(this, description), 0L);
                }
            }

            public final boolean overrideUrlLoading(WebView webView, String url) {
                Logger.log("TingJsSdk", "shouldOverrideUrlLoading url=" + url);
                // URLs the app router can handle are routed natively. The cast requires the host
                // activity to be a KidActivity.
                if (UrlRouter.canHandle(url)) {
                    UrlRouter.handle((KidActivity) mBaseActivity, url);
                    return true;
                }
                // Payment app schemes are matched case-insensitively and opened as an external
                // intent. Even when no app can take the intent, true is returned so the WebView
                // does not try to load the scheme.
                if (!TextUtils.isEmpty(url) &&
                        (url.toLowerCase().startsWith("weixin://") ||
                                url.toLowerCase().startsWith("alipays://"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished navigation, not only the first, is reported, with its time
                // measured from the last loadPage.
                onPageLoaded();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Refuse pages whose certificate cannot be verified.
                sslErrorHandler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                Logger.log("TingJsSdk", "onJsPrompt message=" + message + ", defaultValue=" + defaultValue);
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true takes ownership of the callback. The platform expects
                // onReceiveValue to be called on it later, whether from the chooser choice or from
                // cancel. Touching outside the dialog is disabled so it can only end through those
                // buttons.
                fileChooserCallback = filePathCallback;
                AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
                builder.setItems(new String[]{"", ""}, new FileChooserItemListener(AbstractWebViewFragment.this));
                builder.setNegativeButton("", new FileChooserCancelListener(AbstractWebViewFragment.this));
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
            }
        });

        // For a logged-out user all cookies are cleared before syncing, so no earlier session's
        // cookies remain.
        if (!getAccountService().hasLogin()) {
            CookieSyncManager.createInstance(mBaseActivity.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        }

        // syncCookies ignores hosts outside the two app domains. Because cookieDomains removes
        // repeats, a page URL on one of those domains is not written a second time.
        syncCookies("https://kids.listenapp.example");
        syncCookies("https://m.storyapp.example");
        syncCookies(getPageUrl());
    }

    /**
     * Resets the load timer and creates and initialises a WebView only when there is none, for
     * example after onDestroyView. Loading errors are logged with the URL instead of being thrown.
     */
    public void loadPage() {
        loadStartTime = System.currentTimeMillis();
        if (webView == null) {
            if (RemoteConfig.switches.isEnabled("webview_pool_enabled")) {
                webView = WebViewPool.acquire(requireContext());
            } else {
                webView = new WebView(mBaseActivity);
            }
            initWebView();
            containerView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        try {
            hideNavBarIfNeeded(getPageUrl());
            showLoading();
            webView.loadUrl(getPageUrl());

            // Runs on every load, including reloads; onDestroyView unregisters this listener.
            getAccountService().registerAccountListener(accountListener);
        } catch (Exception e) {
            try {
                XmLogger.log(XmLogger.Builder.buildLog("", "")
                        .put("logType", "")
                        .put("method", "loadPage")
                        .put("msg", getPageUrl() + ":" + e));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void onPageLoaded() {
        // Sent with an empty pageStatus and a null failReason for every finished navigation.
        long costTime = System.currentTimeMillis() - loadStartTime;
        String toPage = getPageUrl();
        String pageStatus = "";
        String failReason = null;

        EventTracker.Event event = new EventTracker.Event();
        event.metaId = 45807;
        event.serviceId = "others";
        event.put("toUrl", toPage);
        event.put("loadDuration", String.valueOf(costTime));
        event.put("pageStatus", pageStatus);
        event.put("failReason", failReason);
        event.send();

        Logger.log(logTag, "-------onPageFinished fragment cost " + costTime);
        postToUiHandler(new PageFinishedAction(this), 0L);
    }

    /**
     * Uses the last path segment as the key, so a URL ending in ".../pages/abc" looks up "abc". It
     * returns null when the URL is empty or no colour is mapped.
     */
    @Override
    public String getTitleBarColor() {
        String url = getPageUrl();
        String resId = null;
        if (url != null && url.length() != 0) {
            try {
                Uri uri = Uri.parse(url);
                resId = uri.getLastPathSegment();
            } catch (Throwable t) {
            }
        }
        return titleMap.get(resId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The offline resource helper is initialised before any WebView can ask it for requests.
        OfflineResourceHelper.init();

        String url = getPageUrl();
        // An empty URL posts EmptyUrlAction and returns early. In that case the WebView,
        // containerView and accountService fields stay unset.
        if (TextUtils.isEmpty(url)) {
            postToUiHandler(new EmptyUrlAction(this), 0L);
            return;
        }

        containerView = (ViewGroup) findView(R.id.web_container);
        // A pooled WebView must be added to the container by hand. Otherwise the one inflated in
        // the layout is used.
        if (RemoteConfig.switches.isEnabled("webview_pool_enabled")) {
            webView = WebViewPool.acquire(requireContext());
            containerView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            webView = (WebView) findView(R.id.web);
        }
        titleBarView = findView(2131363559);
        // accountService is assigned before initWebView and loadPage run. onDestroy and
        // refreshVipStateAndFinish use this field directly.
        accountService = ServiceLocator.instance.accountService;

        initWebView();

        titleMap.clear();
        String resId = null;
        try {
            Uri uri = Uri.parse(url);
            resId = uri.getLastPathSegment();
        } catch (Throwable t) {
        }

        HashMap<String, String> shareUrlMap = TitleColors.colorMap;
        // Only a key present in the shared colour map produces a titleMap entry and a title bar
        // colour.
        if (shareUrlMap != null) {
            if (shareUrlMap.containsKey(resId)) {
                String titleColor = shareUrlMap.get(resId);
                titleMap.put(resId, titleColor);
                setTitleBarColor(titleColor);
            }
        }

        title = getPageTitle();
        titleView.setText(title);

        loadPage();
    }

    /**
     * The observer is registered with the activity's result registry and the fragment lifecycle
     * before the picker is launched. The picked image is delivered to PicSelectedCallback.
     */
    public final void registerSelectPicObserver() {
        SelectPicObserver selectPicObserver = new SelectPicObserver(
                requireActivity().getActivityResultRegistry(),
                new PicSelectedCallback(this)
        );
        getLifecycle().addObserver(selectPicObserver);
        selectPicObserver.launchPicker();
    }

    public final void registerTakePicObserver() {
        TakePicWithCameraObserver takePicFromCameraObserver = new TakePicWithCameraObserver(
                requireActivity().getActivityResultRegistry(),
                new PicTakenCallback(this)
        );
        getLifecycle().addObserver(takePicFromCameraObserver);
        takePicFromCameraObserver.launchCamera();
    }

    @Override
    public void onBackButtonClick() {
        // Leaves the page when the page has disabled history back or there is no history.
        // Otherwise it steps back one page in the WebView.
        if (jsCallInterface.disableHistoryBack)
            exit();
        else if (webView == null || !webView.canGoBack())
            exit();
        else
            webView.goBack();
    }

    @Override
    public boolean handleResult(Intent res) {
        // Only results accepted by the base class are examined. A missing purchase extra defaults
        // to 60001 and counts as cancel, 10000 counts as success, and any other code counts as
        // failure.
        if (super.handleResult(res))  {
            if (res.hasExtra("arg.purchase_result")) {
                int payResult = res.getIntExtra("arg.purchase_result", 60001);
                if (payResult == 10000) {
                    refreshVipStateAndFinish();
                    jsPayBridge.onPaySuccess();
                } else if (payResult == 60001) {
                    jsPayBridge.onPayCancel();

                } else {
                    jsPayBridge.onPayFail();
                }
            }
            return true;
        }
        return false;
    }


    public final void refreshVipStateAndFinish() {
        // The page's VIP callback runs at once and the content refresh is posted immediately. The
        // account refresh, the MAX_VALUE result and the finish of a hosting WebActivity follow
        // 3000 ms later.
        if (!TextUtils.isEmpty(vipChangeCallback)) {
            evaluateJs(vipChangeCallback,"");
        }
        postToUiHandler(new Runnable() {
                         @Override
                         public void run() {
                             AbstractWebViewFragment.this.refreshContent();
                         }
                     }, 0L);
        postToUiHandler(new Runnable() {
            @Override
            public void run() {
                Logger.log(logTag, "refresh vip state...");
                AbstractWebViewFragment.this.accountService.refreshAccountState(null);
                AbstractWebViewFragment.this.notifyResult(Integer.MAX_VALUE);
                Activity activity = AbstractWebViewFragment.this.mBaseActivity;
                if (activity instanceof WebActivity) {
                    activity.finish();
                }
            }
        }, 3000L);
    }

    public synchronized void syncCookies(String url) {
        // Cookies are built from the user-agent segments before the host is checked, so each call
        // rebuilds that string.
        String[] cookies = buildUserAgentParams().split(";");
        String host = null;
        try {
            URL developTingUrl = new URL(url);
            host = developTingUrl.getHost();

        } catch (MalformedURLException e) {
        }
        if (host == null || !(host.contains("listenapp.example") || host.contains("storyapp.example"))) {
            return;
        }
        try {
            String[] domainSegments = host.split("\\.");
            // A host with three or more labels keeps only its last two, so a.b.c becomes b.c. That
            // shorter form is the key for repeat checks.
            if (domainSegments.length >= 3) {
                host = "" + domainSegments[domainSegments.length - 2] + "." + domainSegments[domainSegments.length - 1];
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        if (cookieDomains.contains(host)) {
            return;
        }
        cookieDomains.add(host);

        CookieSyncManager.createInstance(mBaseActivity.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeExpiredCookie();
        cookieManager.setAcceptCookie(true);
        // Each segment is written twice, once with each app domain as its cookie domain, and then
        // flushed so the WebView sees the cookies before loading.
        for (String cookie : cookies) {
            cookieManager.setCookie(host, cookie + ";domain=.listenapp.example;path=/;");
            cookieManager.setCookie(host, cookie + ";domain=.storyapp.example;path=/;");
        }
        cookieManager.flush();
    }

    @Override
    public void publishEvent(PageLifecycleListener listener) {
        // Listener events are posted to the UI handler rather than run on the calling thread.
        postToUiHandler(new LifecycleEventAction(this, listener), 0L);
    }

    @Override
    public boolean isHostActive() {
        return LifecycleHosts.isActive(this);
    }

    @Override
    public void addLifecycleListener(PageLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public Set<PageLifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public void onPayError(String productId, int errorCode, String errorMsg) {
        // The tracked message is built from errorMsg alone.
        String message = errorMsg + "" + errorMsg;
        EventTracker.Event event = new EventTracker.Event();
        event.metaId = 51955;
        event.serviceId = "others";
        event.put("merchantOrderNo", "");
        event.put("tradeProductId", "");
        event.put("tradeType", "");
        event.put("errorMsg", message);
        event.send();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return mBaseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so syncCookies, which runs from initWebView after onCreate, has a set to
        // write to.
        cookieDomains = new HashSet<>();
        Logger.log(logTag, "------onCreate ");
    }

    @Override
    public void onDestroyView() {
        Logger.log(logTag, "------onDestroyView ");
        if (webView != null) {
            // The JS API is detached before the WebView is recycled or destroyed. The field is
            // cleared afterwards, so a later loadPage creates a fresh WebView.
            KidJsApi.INSTANCE.detach(webView);
            if (RemoteConfig.switches.isEnabled("webview_pool_enabled")) {
                WebViewPool.recycle(webView);
            } else {
                webView.stopLoading();
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            }
            webView = null;
        }
        if (paymentPopup != null){
            paymentPopup.dismiss();
            paymentPopup.release();
            paymentPopup = null;
        }

        if (playerHelper != null) {
            PlayerHandle playerHandle = playerHelper.playerHandle;
            if (playerHandle != null) {
                playerHandle.release();
            }
        }
        if (playRecordHelper != null) {
            UserDataService userDataService = playRecordHelper.userDataService;
            if (userDataService != null) {
                userDataService.unregisterPlayRecordListener(playRecordHelper.playRecordListener);
            }
        }

        resourceChecker.release();
        playingDurationTimer.release();

        // Removing these listeners stops authorization and account changes from reaching a
        // fragment whose view is gone.
        AuthorizationCenter.instance.removeOnAuthorizationChangedListener(onBackPressCallback);
        getAccountService().unregisterAccountListener(accountListener);

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // Listeners are told before the base class and the WebView. The same order, listeners then
        // super then WebView, is used in onResume and onPause.
        for (PageLifecycleListener l : lifecycleListeners) {
            l.onStart();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        Logger.log(logTag, "------onResume ");

        for (PageLifecycleListener l : lifecycleListeners) {
            l.onResume();
        }

        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        for (PageLifecycleListener l : lifecycleListeners) {
            l.onPause();
        }
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onStop() {
        Logger.log(logTag, "------onStop ");

        for (PageLifecycleListener l : lifecycleListeners) {
            l.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.log(logTag, "------onDestroy ");

        for (PageLifecycleListener l : lifecycleListeners) {
            l.onDestroy(this);
        }
        // Releases the shared pay checker. The latest children listener is also unregistered,
        // through the accountService field set in onViewCreated.
        PayAuthChecker.instance.release();
        if (null != childrenListener) {
            accountService.unregisterChildrenListener(childrenListener);
        }

        super.onDestroy();
    }

    @Override
    public boolean canUpdateUi() {
        return true;
    }

    @Override
    public boolean isTransparentTitleBar() {
        return false;
    }

    @Override
    public boolean isDarkTitleBar() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Priority order: first the page's own back callback, then the first listener that
        // consumes the press, then WebView history. Returning false lets the host handle back
        // itself.
        if (!TextUtils.isEmpty(backPressJsCallback)) {
            evaluateJs(backPressJsCallback, "");
            return true;
        }
        boolean isConsume = false;

        for (PageLifecycleListener l : lifecycleListeners) {
            if (l.onBack()) {
                isConsume = true;
                break;
            }
        }
        if (isConsume) {
            return true;
        }
        if (jsCallInterface.disableHistoryBack)
            return false;
        else if (webView == null || !webView.canGoBack())
            return false;
        else
            webView.goBack();
        return true;
    }

    @Override
    public int getTitleBarLayoutId() {
        return R.layout.common_white_title_bar_layout;
    }

    @Override
    public @Nullable Activity getActivity() {
        return mBaseActivity;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled. Permission granted opens the scanner, and any other
        // result shows a toast.
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ViewStateHelper.openScanner(mBaseActivity);
            } else {
                showToast(R.string.zxing_msg_camera_framework_bug);
            }
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if (webView != null) {
            webView.clearFocus();
        }
        if (resumeNotificationEnabled) {
            // Calls "onShow_callback" only after the page has enabled resume notifications.
            evaluateJs("onShow_callback", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        for (PageLifecycleListener l : lifecycleListeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_web_activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Listeners hear only about a real change, so a first call with false does nothing because
        // the field already starts as false.
        if (this.visibleToUser != isVisibleToUser) {
            for (PageLifecycleListener wrapper : lifecycleListeners) {
                wrapper.visibleToUserChanged(isVisibleToUser);
            }
        }
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onVipStateChanged() {
        // Reached both from the base interface and from the page's notifyVipStateChanged, and the
        // "pageEnd" trace is recorded after the refresh is scheduled.
        refreshVipStateAndFinish();
        YouShuTracker.track("strace", new YouShuPageModel("", null, "pageEnd", null, "").getTranceContent());
    }


    /**
     * Left empty, so lifecycle callbacks given here are not stored.
     */
    @Override
    public void setLifecycleCallback(BridgeLifecycleCallback callback) {

    }
}
