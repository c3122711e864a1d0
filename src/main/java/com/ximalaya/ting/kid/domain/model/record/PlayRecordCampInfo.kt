/*
 * Card data for a camp entry, with a helper that turns the numeric card status into a label.
 */
package com.ximalaya.ting.kid.domain.model.record

import androidx.annotation.Keep

@Keep
data class PlayRecordCampInfo(
    val cardImg: String? = "",
    val cardName: String? = "",
    val statusLabel: Int = 0,
    val skipUrl: String? = "",
    val moduleTag: String? = "",
    val cardStatus: Int = 0
) {
    /**
     * Values other than 1 to 3, including the default 0, give an empty string.
     */
    fun getCardStatusDesc(): String {
        return when (cardStatus) {//营期状态 1-未开营未加老师 2-未开营已加老师 3-已开营
            1 -> "未开营未加老师"
            2 -> "未开营已加老师"
            3 -> "已开营"
            else -> ""
        }
    }
}
