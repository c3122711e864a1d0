/*
 * Opens a page from a script request by handing an Intent to the host web fragment. The request
 * goes ahead when target is "_blank", or when the URL is neither http nor https and its host is
 * not "component.xm"; the Intent carries the URL as data plus fullscreen, key, overlay and an
 * optional direction extra, and the fragment's openPageFromIntent result goes back to the script.
 * Other cases fail with code 50012.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;
import com.ximalaya.ting.kid.jsapi.jssdk.base.BaseStartPageAction;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

/**
 * 启动内部页面
 *
 */
public class JsSdkStartPageAction extends BaseStartPageAction {

    private static final String TARGET_BLANK = "_blank";

    @Override
    public void toStartPage(BridgeHost container, JSONObject jsonObject, JsAbility.ActionCallback callback, String targetUrl) {
        String target = jsonObject.optString("target", "");
        boolean openNewWindow = TARGET_BLANK.equals(target);

        String url = jsonObject.optString("url", "");
        String overlay = jsonObject.optString("overlay", "");
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getHost();
        boolean fullscreen = false;
        // For example an https URL without target fails, the same URL with target "_blank" is
        // opened, and a URL with any other scheme goes ahead without a target.
        if (openNewWindow || (!"http".equals(scheme) && !"https".equals(scheme) && !"component.xm".equals(authority))) {
            String key = jsonObject.optString("key", "");

            // fullscreen accepts integer 1 or boolean true; other values, such as the string "1"
            // or the number 2, leave it false.
            if (jsonObject.has("fullscreen")) {
                try {
                    Object fullValue = jsonObject.get("fullscreen");
                    if (fullValue == null) {
                        fullscreen = false;
                    } else if (fullValue instanceof Integer) {
                        fullscreen = (Integer) fullValue == 1;
                    } else if (fullValue instanceof Boolean) {
                        fullscreen = (Boolean) fullValue;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.putExtra("fullscreen", fullscreen);
            intent.putExtra("key", key);
            intent.putExtra("overlay", overlay);

            String direction = jsonObject.optString("direction");
            // direction is added only when non-empty, so the receiver sees no extra rather than an
            // empty one.
            if (!TextUtils.isEmpty(direction)) {
                intent.putExtra("direction", direction);
            }

            if (container.getFragment() instanceof BaseWebViewFragment) {
                callback.onResult(((BaseWebViewFragment) container.getFragment()).openPageFromIntent(intent));
            } else {
                callback.onResult(Response2.fail(50012L, "get AbstractWebViewFragment error"));
            }
        } else {
            callback.onResult(Response2.fail(50012L, "get AbstractWebViewFragment error"));
        }

    }
}
