/*
 * Groups the new-user gift list with a top-bar flag and an end time.
 */
package com.ximalaya.ting.kid.domain.model.reading

import androidx.annotation.Keep

@Keep
data class NewUserPackageComponent(
    val showTopBar: Boolean,
    val endTime: Long,
    val giftList: List<NewUserPackageComponentBean>?
)
