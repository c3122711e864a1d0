/*
 * Shows the customer-care web page whose URL comes from the account service, with zooming,
 * wide-viewport layout and file uploads enabled. onViewCreated configures the current WebView and
 * installs FileChooserClient, which hands every file-picker request from the page to
 * FileChooserHelper together with this fragment. A KeyboardUtil is attached in onViewCreated and
 * released in onDestroyView, so the two must stay paired.
 */
package com.ximalaya.ting.kid.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortevio.ta_yxp_ac_sdk.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;
import com.ximalaya.ting.kid.util.KeyboardUtil;

import app.bridge2.FileChooserHelper;

public class CustomerCareFragment extends BaseWebViewFragment {
    public KeyboardUtil keyboardUtil;

    @Override
    public String getPageId() {
        return getString(R.string.customer_care);
    }

    @Override
    public String getPageUrl() {
        return getAccountService().getCustomerCareUrl();
    }

    @Override
    public void onDestroyView() {
        keyboardUtil.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = getCurrentWebView();
        // Without a WebView the settings and the file chooser are skipped, but the keyboard helper
        // is still attached.
        if (webView != null) {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setNeedInitialFocus(true);
            // 启动缩放支持
            webView.getSettings().setSupportZoom(true);
            // 设置出现缩放工具
            webView.getSettings().setBuiltInZoomControls(true);

            // Overview mode with a wide viewport fits the page to the screen width; zooming works
            // by gesture while the on-screen zoom buttons stay hidden.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setWebChromeClient(new FileChooserClient());
        }
        keyboardUtil = new KeyboardUtil(mBaseActivity);
        keyboardUtil.attach();
    }

    public class FileChooserClient extends WebChromeClient{
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            FileChooserHelper.INSTANCE.showChooserDialog(CustomerCareFragment.this, filePathCallback,true);
            // Returning true tells the WebView that the app owns filePathCallback and will deliver
            // the chosen files to it.
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture){
            chooseFile(uploadFile, acceptType);
        }

        public void chooseFile(ValueCallback uploadFile, String acceptType){
            FileChooserHelper.INSTANCE.showChooserDialog(CustomerCareFragment.this, uploadFile,true);
        }
    }
}
