/*
 * Handles the bridge call that starts a loading state: on a BaseWebViewFragment host it calls
 * showProgress and reports success, and any other host gets a plain failure. Destroy and reset run
 * dismissLoading before the base handling.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

/**
 * loading
 *
 */
public class JsSdkShowLoadingAction extends JsAbility {

    private void dismissLoading(BridgeHost container) {
    }

    @Override
    public void doAction(BridgeHost container, JSONObject jsonObject, ActionCallback callback, String targetUrl) {
        super.doAction(container, jsonObject, callback, targetUrl);

        boolean showIcon = jsonObject.optBoolean("showIcon", false);
        String loadingText = jsonObject.optString("text");


        // Only this fragment type offers showProgress here, so the host type alone decides success
        // or failure.
        if (container.getFragment() instanceof BaseWebViewFragment) {
            ((BaseWebViewFragment) container.getFragment()).showProgress();
            callback.onResult(Response2.success());
        } else {
            callback.onResult(Response2.fail());
        }
    }

    @Override
    public void onDestroy(BridgeHost container) {
        dismissLoading(container);
        super.onDestroy(container);
    }

    @Override
    public void reset(BridgeHost container) {
        dismissLoading(container);
        super.reset(container);
    }
}
