/*
 * Holds a popup flag, two titles and a URL. @Keep stops shrinkers from removing or renaming it.
 */
package com.ximalaya.ting.kid.domain.model.payment

import androidx.annotation.Keep

@Keep
data class KidHalfPayInfo(
    val allowPopup: Boolean = false,
    val mainTitle: String? = null,

    val subTitle: String? = null,

    val popupUrl: String? = null,
)
