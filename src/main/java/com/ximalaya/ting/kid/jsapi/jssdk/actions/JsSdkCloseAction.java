/*
 * Lets a page close its own screen: after the inherited setup it calls finish on the host fragment
 * when that fragment is a BaseFragment and does nothing otherwise. No response is dispatched in
 * either case.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;

import org.json.JSONObject;

import api.response.BridgeHost;

/**
 * 关闭Webview
 */
public class JsSdkCloseAction extends JsAbility {

    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, JsAbility.ActionCallback callback, String requestId) {
        super.doAction(host, jsonObject, callback, requestId);
        if(host.getFragment() instanceof BaseFragment) {
            ((BaseFragment) host.getFragment()).finish();
        }
    }

}
