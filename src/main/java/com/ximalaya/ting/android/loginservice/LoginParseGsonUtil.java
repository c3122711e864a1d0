package com.ximalaya.ting.android.loginservice;

import org.json.JSONObject;

/**
 * 解析登录返回 JSON 的工具。
 */
public class LoginParseGsonUtil {

    /**
     * 字段不存在或为 null 时返回 null，否则返回字段的字符串值。
     */
    public static String optString(JSONObject jsonObject, String name) {
        if (jsonObject == null || name == null || !jsonObject.has(name) || jsonObject.isNull(name)) {
            return null;
        }
        return jsonObject.optString(name);
    }
}
