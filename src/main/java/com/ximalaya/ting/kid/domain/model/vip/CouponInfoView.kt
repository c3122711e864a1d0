/*
 * Parcelable coupon display data: a price plus an expiry string that can be turned into epoch
 * milliseconds.
 */
package com.ximalaya.ting.kid.domain.model.vip

import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.parcelize.Parcelize

/**
 * 优惠券view上展示的信息
 */
@Parcelize
data class CouponInfoView(
    /** 优惠价 */
    val price: Long? = 0,
    /** 有效期截止时间 */
    val expiryTime: String? = "",
) : Parcelable {

    /**
     * Returns 0 for null, blank or unparsable input, so 0 means no usable expiry. A new formatter
     * is built on each call.
     */
    fun expiryTimeToTimestamp(): Long {
        if (expiryTime.isNullOrBlank()) {
            return 0L
        }

        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val date = format.parse(expiryTime)
            date.time
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }
}
