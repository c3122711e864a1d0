/*
 * Banner settings with normal and dark icons, colors and text, plus button labels and a jump link.
 * Both color helpers parse only the normal strings.
 */
package com.ximalaya.ting.kid.domain.model.ip

import android.graphics.Color
import androidx.annotation.Keep

@Keep
data class IpDetailBanner(
    val normalIconUrl: String?,
    val darkIconUrl: String?,
    val normalBgColor: String?,
    val darkBgColor: String?,
    val buttonLeftText: String?,
    val buttonRightText: String?,
    val normalTextColor: String?,
    val darkTextColor: String?,
    val jumpUrl: String?,
    val ipRelateQuestion: Boolean,
) {

    fun bgColor(): Int = try {
        Color.parseColor(normalBgColor)
    } catch (e: Throwable) {
        Color.parseColor("#38C0FF")
    }

    fun textColor(): Int = try {
        Color.parseColor(normalTextColor)
    } catch (e: Throwable) {
        Color.parseColor("#38C0FF")
    }

}
