/*
 * Holds a check-update reply (return code, message, bundle list). The setters are private, so code
 * outside the class can only read these values.
 */
package com.ximalaya.ting.android.xmccmanager.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class XMCheckUpdateResponse : Serializable {
    /**
     * 返回码
     */
    var ret: Int? = null
        private set

    /**
     * 返回说明
     */
    var msg: String? = null
        private set

    /**
     * 业务包数据
     */
    var data: List<BundleDetailInfo>? = null
        private set

    /**
     * Returns the first entry whose bundleName matches, or null when data is null, empty or has no
     * match; with duplicates, the earliest one wins.
     */
    fun findBundleDetailInfo(bundleName: String): BundleDetailInfo? {
        return data?.find { it.bundleName == bundleName }
    }

}
