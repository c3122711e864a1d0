/*
 * Parcelable block for the entry area, holding a type, status, display text, optional popup and an
 * expiry string that converts to epoch milliseconds.
 */
package com.ximalaya.ting.kid.domain.model.vip

import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.parcelize.Parcelize

/**
 * 入口区信息block
 */
@Parcelize
data class CustomArea(
    /** 类型 */
    val type: String? = "",
    /** 状态 */
    val status: String? = "",
    /** block展示的文本 */
    val displayText: String? = "",
    /** 点击后的弹框 */
    val popupInfo: PopupInfo? = null,
    /** 有效期截止时间 */
    val expiryTime: String? = "",
) : Parcelable {

    /**
     * Returns 0 when expiryTime is null or blank, so callers cannot tell a missing expiry from a
     * bad one.
     */
    fun expiryTimeToTimestamp(): Long {
        if (expiryTime.isNullOrBlank()) {
            return 0L
        }

        // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone; any parse failure is
        // printed and yields 0.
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
