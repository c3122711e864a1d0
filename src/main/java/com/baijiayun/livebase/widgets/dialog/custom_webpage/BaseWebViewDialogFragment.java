/*
 * Shows a web page inside a dialog fragment that the user cannot cancel. When arguments are
 * present, init wires the web view's progress and page clients and then loads the "url" argument.
 * The clients drive a progress bar and send page titles to title(). Each page start turns on a
 * close button, which asks for confirmation before calling closeDialogFragment, a hook that
 * subclasses override. onDestroy tears down the web view and any open confirmation dialog, then
 * sets isDestroyed so later page-finished callbacks leave the views alone.
 */
package com.baijiayun.livebase.widgets.dialog.custom_webpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

public class BaseWebViewDialogFragment extends BaseDialogFragment {

    /**
     * Name under which this fragment is exposed to page JavaScript through enableJavaScript.
     */
    private final static String WINDOW_NAME = "bjlapp";
    public final static int defaultCode = 0;
    public BJWebViewImpl mWebView;
    private AlertDialog dialog;
    /**
     * Set only at the very end of onDestroy, and read by onPageFinished to skip view updates after
     * teardown.
     */
    public boolean isDestroyed = false;

    @Override
    public int getLayoutId() {
        return R.layout.bjy_base_fragment_webpage;
    }

    @Override
    public void init(Bundle savedInstanceState, Bundle arguments) {
        // Without arguments no client is wired and nothing loads, but the fragment is still made
        // non-cancelable below.
        if (getArguments() != null) {
            initWebClient();
            loadUrl(getArguments().getString("url"));
        }
        setCancelable(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebClient() {
        // The web view is looked up in the inflated layout, so this must run after the layout
        // exists, and before loadUrl so the clients see the first page.
        mWebView = (BJWebViewImpl) $.id(R.id.base_webview).view();
        mWebView.enableJavaScript(this, WINDOW_NAME);
        mWebView.enableCache();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                ((ProgressBar) $.id(R.id.pb_web_view_quiz).view()).setProgress(i);
                super.onProgressChanged(webView, i);
                // Progress runs up to 100; at 100 the bar is hidden, and onPageFinished hides it
                // again in case that event comes first.
                if (i >= 100) {
                    $.id(R.id.pb_web_view_quiz).gone();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Routed through title() so subclasses can change or blank what is shown.
                title(s);
            }
        });
        mWebView.setWebViewClient(new BJWebViewImpl.BJWebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (isDestroyed) return;
                $.id(R.id.pb_web_view_quiz).gone();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                $.id(R.id.pb_web_view_quiz).visible();
                // The close button is enabled on every page start, so it appears once loading
                // begins and not at init.
                setCloseBtnStatus(true);
            }

            // Both error overloads hide the bar so a failed load does not leave it visible; the
            // request-based one carries the newer signature, the int-code one the older.
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                $.id(R.id.pb_web_view_quiz).gone();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                $.id(R.id.pb_web_view_quiz).gone();
            }
        });
    }

    public void loadUrl(String urlWithParams) {
        // A null or empty URL is ignored rather than loading a blank page.
        if (!TextUtils.isEmpty(urlWithParams)) {
            ((WebView) $.id(R.id.base_webview).view()).loadUrl(urlWithParams);
        }
    }

    public void setCloseBtnStatus(boolean available) {
        if (available) {
            // When isQueryPlusNull() reports true the button is left exactly as it was.
            if (isQueryPlusNull()) return;
            editable(true);
            editText(getString(R.string.live_quiz_close));
            editClick(v -> {
                PluginAgent.click(v);
                showCloseDlg();
            });
        } else {
            editable(false);
        }
    }

    private void showCloseDlg() {
        // Confirming calls closeDialogFragment; cancelling only closes the prompt, because
        // AlertDialog buttons dismiss it by default.
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.live_quiz_dialog_tip)
                .setPositiveButton(R.string.live_quiz_dialog_confirm, (dialogInterface, i) -> closeDialogFragment())
                .setNegativeButton(R.string.live_quiz_dialog_cancel, (dialogInterface, i) -> {
                }).create();
        dialog.show();
        // AlertDialog.getButton returns null until the dialog is shown, so the theme colour is
        // applied only after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color));
    }

    //override the method to do something when close this dialog
    public void closeDialogFragment() {
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed and the prompt dismissed before super.onDestroy, so no dialog
        // window outlives the fragment.
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        isDestroyed = true;
    }
}
