/*
 * Hosts a transparent, full-size WebView that puts itself over the Activity's content view each
 * time a page finishes loading, and lets page script remove it again. Each constructor runs init,
 * which builds the WebView and then configures it. Configuration installs the chrome client,
 * PopWebViewClient and a JavaScript bridge named "popweb". PopWebViewClient.onPageFinished calls
 * attachToActivity, which finds the content view through the stored Context, so that Context must
 * be an Activity. PopWebJsBridge.close posts removeSelf to the main looper, because bridge methods
 * run on a WebView background thread while view changes must happen on the UI thread.
 */
package com.ximalaya.ting.android.firework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

public class WebViewContainer extends FrameLayout {

    private PopWebStatusListener statusListener;
    private WebView webView;
    /**
     * Kept from the constructor and cast to Activity by attachToActivity, removeSelf and
     * handleAppUrl; close only checks it for null before posting.
     */
    private Context context;


    public interface PopWebStatusListener {
    }


    public WebViewContainer(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(11281);
        init(context);
        AppMethodBeat.o(11281);
    }

    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11282);
        init(context);
        AppMethodBeat.o(11282);
    }

    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11283);
        init(context);
        AppMethodBeat.o(11283);
    }


    /**
     * Order matters: createWebView assigns the webView field that setupWebSettings reads, so
     * swapping the calls would pass null and skip every setting.
     */
    private void init(Context context) {
        AppMethodBeat.i(11284);
        this.context = context;
        createWebView();
        setupWebSettings(webView);
        AppMethodBeat.o(11284);
    }

    private void createWebView() {
        AppMethodBeat.i(11285);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        WebView webView = new WebView(getContext());
        this.addView(webView, params);
        this.webView = webView;
        // "#00000000" is fully transparent ARGB; with both the WebView and this container clear,
        // only the page's own pixels cover the content underneath.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        this.setBackgroundColor(Color.parseColor("#00000000"));
        AppMethodBeat.o(11285);
    }

    private void setupWebSettings(WebView webView) {
        AppMethodBeat.i(11286);
        if (webView == null) {
            AppMethodBeat.o(11286);
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Appends a fixed token to the device's default user agent instead of replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " kdtUnion_iting/");
        webView.setScrollBarStyle(0);
        if (Build.VERSION.SDK_INT >= 11) {
            // Drops interfaces that older system WebViews register by default, so page script
            // cannot reach them; "popweb" is added afterwards.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // If enabling JavaScript throws, the exception is only printed; the clients and the bridge
        // are still installed below, but page script will not run.
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new PopWebChromeClient());
        webView.setWebViewClient(new PopWebViewClient());
        webView.addJavascriptInterface(new PopWebJsBridge(), "popweb");
        AppMethodBeat.o(11286);
    }

    /**
     * Requires context to be an Activity (otherwise ClassCastException) and must run on the UI
     * thread, which close arranges by posting to the main looper.
     */
    private void removeSelf() {
        AppMethodBeat.i(11287);
        Activity ac = (Activity) context;
        ViewGroup rootView = ac.findViewById(android.R.id.content);
        rootView.removeView(WebViewContainer.this);
        AppMethodBeat.o(11287);
    }

    public void setPopWebStatusListener(PopWebStatusListener popWebStatusListener) {
        this.statusListener = popWebStatusListener;
    }

    private void attachToActivity() {
        AppMethodBeat.i(11288);
        Activity ac = (Activity) context;
        ViewGroup rootView = ac.findViewById(android.R.id.content);
        attachToGroup(ac, rootView);
        AppMethodBeat.o(11288);
    }

    /**
     * Removing first is a no-op when this view is not a child, and otherwise keeps repeated
     * onPageFinished calls from adding a second copy; the re-add places it last in child order.
     */
    private void attachToGroup(Activity ac, ViewGroup group) {
        AppMethodBeat.i(11289);
        group.removeView(WebViewContainer.this);

        // From API 21, elevation decides drawing order before child order, so this view takes the
        // highest sibling elevation; siblings at 0 and 8 with this view at 0 leave it at 8, and
        // bringToFront breaks the tie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < group.getChildCount(); i++) {
                float elevation = group.getChildAt(i).getElevation();
                if (elevation > this.getElevation()) {
                    this.setElevation(elevation);
                }
            }
        }

        group.addView(WebViewContainer.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.bringToFront();

        // Before KitKat, bringToFront does not trigger layout by itself, so the parent is
        // explicitly relaid out and redrawn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            group.requestLayout();
            group.invalidate();
        }
        AppMethodBeat.o(11289);
    }


    class PopWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppMethodBeat.i(11604);
            super.onPageStarted(view, url, favicon);
            AppMethodBeat.o(11604);
        }

        /**
         * Runs for every finished page, so each navigation re-attaches the container and re-raises
         * its elevation.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            AppMethodBeat.i(11605);
            super.onPageFinished(view, url);
            attachToActivity();
            AppMethodBeat.o(11605);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            AppMethodBeat.i(11606);
            super.onReceivedError(view, request, error);
            AppMethodBeat.o(11606);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppMethodBeat.i(11607);
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("iting://")) {
                    handleAppUrl(url);
                    AppMethodBeat.o(11607);
                    return true;
                }
                AppMethodBeat.o(11607);
                return true;
            }
            boolean b = super.shouldOverrideUrlLoading(view, url);
            AppMethodBeat.o(11607);
            return b;
        }
    }

    /**
     * Public; any exception from the cast, such as ClassCastException when context is not an
     * Activity, is caught and printed.
     */
    public void handleAppUrl(String finalUrl) {
        AppMethodBeat.i(11290);
        try {
            // 仅做 Activity 类型转换，链接本身不做处理
            Activity ac = (Activity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(11290);
    }

    class PopWebChromeClient extends WebChromeClient {
    }

    class PopWebJsBridge {


        /**
         * Called from page script as popweb.close(). It does nothing when context is null;
         * otherwise removal is only queued, so close returns before the view is detached.
         */
        @JavascriptInterface
        public void close() {
            AppMethodBeat.i(11305);
            if (context != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(11471);
                        removeSelf();
                        AppMethodBeat.o(11471);
                    }
                });
            }
            AppMethodBeat.o(11305);
        }
    }

}
