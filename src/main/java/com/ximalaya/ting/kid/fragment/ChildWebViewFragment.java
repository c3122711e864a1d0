/*
 * Web page fragment that reports a transparent background and turns off the progress bar and
 * pull-to-refresh through three boolean hooks. When its view is created, it also sets the web view
 * to LAYER_TYPE_NONE.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

public class ChildWebViewFragment extends WebViewFragment {

    protected boolean isTransparentBackground() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so any layer type set there is replaced with
        // LAYER_TYPE_NONE.
        getWebView().setLayerType(View.LAYER_TYPE_NONE, null);
    }

    protected boolean shouldShowProgressBar() {
        return false;
    }

    protected boolean isPullToRefreshEnabled() {
        return false;
    }
}
