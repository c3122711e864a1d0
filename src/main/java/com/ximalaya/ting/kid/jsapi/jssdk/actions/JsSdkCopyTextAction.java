/*
 * Copies a page-supplied "text" value to the system clipboard and reports success, or reports
 * failure without copying when there is nothing to copy.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONObject;

import app.util5.ActivityUtil;

import api.response.BridgeHost;
import api.response.Response2;

public class JsSdkCopyTextAction extends JsAbility {

    @Override
    public void doAction(BridgeHost hybridWebViewFragment, JSONObject jsonObject, JsAbility.ActionCallback callback, String requestId) {
        super.doAction(hybridWebViewFragment, jsonObject, callback, requestId);
        // A null request or a missing key gives "", and trimming means whitespace-only text such
        // as "  " also fails.
        String text = jsonObject != null ? jsonObject.optString("text") : "";
        text = text.trim();
        if (TextUtils.isEmpty(text)) {
            callback.dispatch(Response2.fail());
            return;
        }
        // 复制内容到剪切板
        ActivityUtil.copyToClipboard(hybridWebViewFragment.getActivity(), text);
        callback.dispatch(Response2.success());
    }
}
