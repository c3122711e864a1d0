/*
 * Handles the bridge call that ends a loading state: when the page host is a BaseWebViewFragment
 * it asks that fragment to refresh its state and reports success, otherwise it reports a plain
 * failure.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

/**
 * 隐藏loading
 *
 */
public class JsSdkHideLoadingAction extends JsAbility {
    @Override
    public void doAction(BridgeHost container, JSONObject jsonObject, ActionCallback callback, String targetUrl) {
        super.doAction(container, jsonObject, callback, targetUrl);

        // Only this fragment type offers refreshState, so the host type alone decides whether the
        // script gets success or fail().
        if (container.getFragment() instanceof BaseWebViewFragment) {
            ((BaseWebViewFragment) container.getFragment()).refreshState();
            callback.onResult(Response2.success());
        } else {
            callback.onResult(Response2.fail());
        }
    }

}
