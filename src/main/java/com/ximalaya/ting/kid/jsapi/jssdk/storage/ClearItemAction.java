/*
 * Handles a page's request to wipe all of its stored items: the domain comes from the page host,
 * and the clear runs inside ThreadPool.execute before success is reported.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.storage;

import com.ximalaya.ting.kid.jsapi.jssdk.util.ThreadPool;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public class ClearItemAction extends BaseStorageAction {
    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, ActionCallback callback, String pageUrl) {
        super.doAction(host, jsonObject, callback, pageUrl);
        final String compId = getCompId(pageUrl);
        ThreadPool.execute(() -> {
            HybridCacheManager.getInstance().clearItem(compId);
            callback.dispatch(Response2.success());
        });
    }
}
