/*
 * Saves one string value for the calling page. It checks the key and the value, then encodes the
 * value as UTF-8 on the calling thread. It saves through HybridCacheManager inside
 * ThreadPool.execute and maps the save result code to a reply. On success the reply echoes the key
 * and the original string.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.storage;

import android.text.TextUtils;

import com.ximalaya.ting.kid.jsapi.jssdk.util.ThreadPool;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public class SetItemAction extends BaseStorageAction {
    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, ActionCallback callback, String pageUrl) {
        super.doAction(host, jsonObject, callback, pageUrl);
        final String key = jsonObject.optString("key");
        final String value = jsonObject.optString("value");
        if (TextUtils.isEmpty(key)) {
            callback.dispatch(Response2.fail(-1L, "args is illegal:key is empty"));
            return;
        }
        // Empty values are refused, so this action never stores an empty entry.
        if (TextUtils.isEmpty(value)) {
            callback.dispatch(Response2.fail(-1L, "args is illegal:value is empty"));
            return;
        }
        final String compId = getCompId(pageUrl);
        byte[] bytes = null;
        try {
            // The size limits apply to these encoded bytes, not to characters: 400,000 characters
            // of three bytes each make 1,200,000 bytes and exceed 1M.
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (bytes == null) {
            callback.dispatch(Response2.fail(-1L, "value encoding fail"));
            return;
        }
        // The lambda needs an effectively final reference.
        final byte[] finalBytes = bytes;
        ThreadPool.execute(() -> {
            int result = HybridCacheManager.getInstance().saveItem(compId, key, finalBytes);
            if (result == HybridCacheManager.SAVE_RESULT_SUCCESS) {
                try {
                    callback.dispatch(Response2.success(makeReturnJson(key, value)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.dispatch(Response2.fail(-1L, "value JSONException"));
                }
            } else if (result == HybridCacheManager.SAVE_RESULT_FAIL_SINGLE_LIMIT) {
                callback.dispatch(Response2.fail(-1L, "value max size is 1M"));
            } else if (result == HybridCacheManager.SAVE_RESULT_FAIL_TOTAL_LIMIT) {
                callback.dispatch(Response2.fail(-1L, "domain max size is 50M"));
            } else {
                // Reached only for SAVE_RESULT_FAIL, the one remaining code saveItem returns.
                callback.dispatch(Response2.fail(-1L, "storage save fail"));
            }
        });
    }
}
