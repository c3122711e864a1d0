/*
 * Pairs an optional birthday string with an optional link string, both defaulting to empty.
 */
package com.ximalaya.ting.kid.domain.model.bck

import androidx.annotation.Keep

@Keep
data class NewUserGuideRetInfo(
    val birthday: String? = "",
    val link: String? = ""
)
