/*
 * Holds a discount card's title, amount, texts, countdown, struck price and button labels and
 * link, each defaulting to null or zero.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class VipDiscountCardBean(
    val title: String? = null,
    val discountAmount: Long = 0L,
    val mainText: String? = null,
    val subText: String? = null,
    val countDownTime: Long = 0L,
    val buttonText: String? = null,
    val buttonUrl: String? = null,
    val underlinedPriceStr: String? = null,
    val buttonTextLeft: String? = null,
    val buttonTextRight: String? = null,
)
