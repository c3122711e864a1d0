/*
 * Storage-action helpers: deriving a cache domain from a page URL and building the key/value JSON
 * sent back to the page.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.storage;

import android.net.Uri;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStorageAction extends JsAbility {

    /**
     * Returns the URL host for http or https pages, else an empty string, so pages of any other
     * scheme share one domain; a null pageUrl throws.
     */
    public String getCompId(String pageUrl) {
        String compId = "";
        if (pageUrl.startsWith("http://") || pageUrl.startsWith("https://")) {
            compId = Uri.parse(pageUrl).getHost();
        }
        return compId;
    }

    @SuppressWarnings("SameParameterValue")
    public JSONObject makeReturnJson(String key, String value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("value", value);
        return jsonObject;
    }
}
