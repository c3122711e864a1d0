package com.ximalaya.ting.kid.domain.model.vip

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 购买按钮信息
 */
@Parcelize
data class BuyButtonInfo(
    val status: String? = "",
    val copywriting: String? = "",
    val url: String? = "",
    val label: String? = "",
) : Parcelable
