/*
 * Reads one stored item for the calling page. It checks the key, resolves the domain from the page
 * host, and loads the bytes through HybridCacheManager inside ThreadPool.execute. It then replies
 * with the key and the UTF-8 decoded value.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.storage;

import android.text.TextUtils;

import com.ximalaya.ting.kid.jsapi.jssdk.util.ThreadPool;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public class GetItemAction extends BaseStorageAction {
    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, ActionCallback callback, String pageUrl) {
        super.doAction(host, jsonObject, callback, pageUrl);
        final String key = jsonObject.optString("key");
        // optString yields an empty string for a missing key, so both absent and empty keys are
        // rejected here without touching the database.
        if (TextUtils.isEmpty(key)) {
            callback.dispatch(Response2.fail(-1L,
                    "args is illegal:key is empty"));
            return;
        }
        final String compId = getCompId(pageUrl);
        ThreadPool.execute(() -> {
            byte[] value = HybridCacheManager.getInstance().getItem(compId, key);
            try {
                JSONObject jo = new JSONObject();
                jo.put("key", key);
                if (value != null) {
                    jo.put("value", new String(value, "UTF-8"));
                } else {
                    jo.put("value", "");
                }
                callback.dispatch(Response2.success(jo));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.dispatch(Response2.fail(-1L, "get item JSONException"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                callback.dispatch(Response2.fail(-1L, "get item encoding error"));
            }
        });
    }
}
