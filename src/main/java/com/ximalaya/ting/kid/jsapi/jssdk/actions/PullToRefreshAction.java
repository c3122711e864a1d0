/*
 * Acknowledges a pull-to-refresh request from a web page by dispatching success at once; nothing
 * is read from the incoming data.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

/**
 * jsapi下拉刷新
 */
public class PullToRefreshAction extends JsAbility {
    @Override
    public void doAction(BridgeHost host, JSONObject data, ActionCallback callback, String method) {
        super.doAction(host, data, callback, method);
        callback.dispatch(Response2.success());
    }
}
