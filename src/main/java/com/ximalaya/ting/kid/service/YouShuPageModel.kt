/*
 * Holds one page trace timing record and turns it into JSON text, or an empty string when the
 * record is skipped.
 */
package com.ximalaya.ting.kid.service

import androidx.annotation.Keep
import app.util4.JsonUtil

@Keep
data class YouShuPageModel (
    val traceName: String,
    val traceCostTime: Long? = null,
    val nodeName: String?,
    val nodeCostTime: Long? = null,
    val errorInfo: String? = null,
    val props: Map<String, String>? = null
) {
    fun getTranceContent(): String {
        //当页面为首页 && 页面耗时大于5s 不予上传
        if ("首页" == traceName && traceCostTime != null && traceCostTime > 5 * 1000) {
            // A traceCostTime of 6000 is above 5000 and returns empty; exactly 5000 is still
            // serialized.
            return ""
        }
        return JsonUtil.instance.toJson(this) ?: ""
    }
}
