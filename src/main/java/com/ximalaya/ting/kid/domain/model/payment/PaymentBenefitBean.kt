/*
 * Holds one benefit entry with icon URL, title and subtitle, each nullable and defaulting to
 * empty, as a Parcelable.
 */
package com.ximalaya.ting.kid.domain.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentBenefitBean(
    /**
     * 图片url
     */
    val iconUrl: String? = "",
    /**
     * 副标题
     */
    val subTitle: String? = "",
    /**
     * 标题
     */
    val title: String? = "",
) : Parcelable
