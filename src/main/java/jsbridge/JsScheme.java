/*
 * Lists the bridge call prefixes the page and the native side share. fromUrl picks the first
 * constant, in declaration order, whose text starts the url, and falls back to None.
 */
package jsbridge;

import android.text.TextUtils;

/**
 * H5端与Native约定的JS方法调用标识。
 */
public enum JsScheme {
    // 空Scheme
    None("none"),
    WapPay("js://wappay"),
    Update("js://update");

    JsScheme(String scheme) {
        this.scheme = scheme;
    }

    public String scheme;

    public static JsScheme fromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return None;
        }

        JsScheme target = None;
        for (JsScheme scheme : JsScheme.values()) {
            // None's text none is checked first, so a url starting with none also returns None.
            if (url.startsWith(scheme.scheme)) {
                target = scheme;
                break;
            }
        }

        return target;
    }
}
