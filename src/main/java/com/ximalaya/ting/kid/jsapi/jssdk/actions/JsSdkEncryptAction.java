/*
 * Lets a page hash or encrypt a set of named strings. The request's "type" picks a worker from
 * EncryptDataManager, and its "data" object is flattened into a string map. The worker's result
 * map is turned back into a JSON object with the same keys and sent as a success. Failures carry
 * distinct messages: missing type or data, empty data, unknown type, or the worker's own error
 * code and message.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback4.ResultCallback;

import api.response.BridgeHost;
import api.response.Response2;

public class JsSdkEncryptAction extends JsAbility {
    @Override
    public void doAction(BridgeHost hybridWebViewFragment, JSONObject jsonObject, JsAbility.ActionCallback callback, String requestId) {
        super.doAction(hybridWebViewFragment, jsonObject, callback, requestId);
        final String type = jsonObject.optString("type");
        JSONObject param = jsonObject.optJSONObject("data");
        if (!TextUtils.isEmpty(type) && param != null) {
            Iterator<String> iterator = param.keys();
            // An empty data object fails with "no encrypt data" before any worker is looked up.
            if (iterator != null && iterator.hasNext()) {
                Map<String, String> map = new HashMap();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString converts non-string values to text, so a number 5 becomes "5"
                    // before encryption.
                    map.put(key, param.optString(key));
                }
                // An unsupported type yields null here, which leads to the message listing md5,
                // sha1 and rsa.
                EncryptDataManager.IEncryptWorker work = EncryptDataManager.getEncryptWorkerByType(type);
                if (work != null) {
                    // With EncryptWorker these callbacks usually run on its pool task, so the
                    // dispatch below happens from that thread.
                    work.encryptData(map, new ResultCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable Map<String, String> result) {
                            if (result != null) {
                                JSONObject jsonObject = new JSONObject();
                                for (Map.Entry<String, String> entry : result.entrySet()) {
                                    try {
                                        // A pair that JSON rejects is skipped, and the remaining
                                        // keys are still returned.
                                        jsonObject.put(entry.getKey(), entry.getValue());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                callback.dispatch(Response2.success(jsonObject));
                            } else {
                                callback.dispatch(Response2.fail());
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            callback.dispatch(Response2.fail(code, message));
                        }
                    });
                } else {
                    callback.dispatch(Response2.fail(-1L, "only support type: md5, sha1,rsa"));
                }
            } else {
                callback.dispatch(Response2.fail(-1L, "no encrypt data"));
            }
        } else {
            callback.dispatch(Response2.fail(-1L, "params error"));
        }
    }
}
