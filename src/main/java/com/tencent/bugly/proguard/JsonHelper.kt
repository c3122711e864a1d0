/*
 * Null-tolerant JSON lookup: a null object gives an empty string.
 */
package com.tencent.bugly.proguard

import org.json.JSONObject

object JsonHelper {
    /**
     * 通过方法获取Json字符串
     */
    @JvmStatic
    fun optString(obj: JSONObject?, key: String): String {
        return obj?.optString(key) ?: ""
    }
}
