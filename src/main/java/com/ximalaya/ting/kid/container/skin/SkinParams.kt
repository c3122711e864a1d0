/*
 * Describes a decoration with numeric type and pay-type codes, plus an optional skin resource
 * config.
 */
package com.ximalaya.ting.kid.container.skin

import androidx.annotation.Keep

@Keep
data class SkinParams(
    val decorationId: Long,
    val decorationType: Int,
    val decorationPayType: Int,
    val decorationName: String?,
    val displayPicUrl: String?,
    val resourceConfig: SkinConfig? = null
) {

    /**
     * Maps type codes 1–4 and 6 to Chinese display labels. Code 5 and any other value yield null.
     */
    val decorationTypeStr: String?
        get() {
            return when (decorationType) {
                1 -> "APP图标"
                2 -> "APP界面皮肤"
                3 -> "播放器皮肤"
                4 -> "头像挂件"
                6 -> "家长页"
                else -> {
                    null
                }
            }
        }

    /**
     * Maps pay-type codes 1–3 to Chinese labels, such as 2 to "VIP专享". Any other code yields null.
     */
    val decorationPayTypeStr: String?
        get() {
            return when (decorationPayType) {
                1 -> "免费"
                2 -> "VIP专享"
                3 -> "活动限定"
                else -> null
            }
        }
}
