/*
 * Removes one stored item for the calling page and returns what was removed. After the key check
 * it resolves the domain from the page host and deletes through HybridCacheManager inside
 * ThreadPool.execute. It then replies with the key and the UTF-8 decoded old value.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.storage;

import android.text.TextUtils;

import com.ximalaya.ting.kid.jsapi.jssdk.util.ThreadPool;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public class RemoveItemAction extends BaseStorageAction {
    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, ActionCallback callback, String pageUrl) {
        super.doAction(host, jsonObject, callback, pageUrl);
        final String key = jsonObject.optString("key");
        // An empty or missing key is refused before any database work.
        if (TextUtils.isEmpty(key)) {
            callback.dispatch(Response2.fail(-1L, "args is illegal:key is empty"));
            return;
        }
        final String compId = getCompId(pageUrl);
        ThreadPool.execute(() -> {
            byte[] value = HybridCacheManager.getInstance().removeItem(compId, key);
            // Unlike a read, removing an absent key is reported as a failure, and null also covers
            // a failed delete.
            if (value != null) {
                try {
                    callback.dispatch(Response2.success(makeReturnJson(key, new String(value, "UTF-8"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.dispatch(Response2.fail(-1L, "remove item JSONException"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.dispatch(Response2.fail(-1L, "remove item encoding error"));
                }
            } else {
                callback.dispatch(Response2.fail(-1L, "remove item value is null"));
            }
        });
    }
}
