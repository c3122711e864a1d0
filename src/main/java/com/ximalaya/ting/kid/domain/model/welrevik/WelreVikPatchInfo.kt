/*
 * Groups sleep-mode entries with album and default mode ids, VIP details and a trial equity whose
 * equityStatus code drives the two helpers below.
 */
package com.ximalaya.ting.kid.domain.model.welrevik

import androidx.annotation.Keep

@Keep
class WelreVikPatchInfo(
    val albumSleepModeId: Long,
    val defaultSleepModeId: Long = 0,
    val sleepModeList: List<WelreVikPatchBean>? = null,
    val vipUnlockLink: String = "",
    val whetherXxmVip: Boolean? = null,
    val equityExpiredDate: Long,
    /**
    1 试用中 2 试用结束
     */
    val equityStatus: Int,
    val vipStatusMode: WelreVikVipStatusBean? = null,
    var xmRequestId: String? = null
) {

    /**
     * True only for code 1; 2 or any other code gives false.
     */
    fun hasTryoutEquity(): Boolean {
        return equityStatus == 1
    }

    /**
     * Code 1 gives the in-trial label, 2 the trial-ended label, anything else the non-trial label.
     */
    fun getStatusText(): String {
        return when (equityStatus) {
            1 -> {
                "试用中"
            }

            2 -> {
                "试用结束"
            }

            else -> {
                "非试用"
            }
        }
    }

}
