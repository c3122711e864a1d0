/*
 * Holds a background colour and left and right images; each defaults to an empty string but may
 * still be null.
 */
package com.ximalaya.ting.kid.domain.model.pelvoza

import androidx.annotation.Keep

@Keep
data class bgImageModel(
    val bgColor: String? = "",
    val bgImageLeft: String? = "",
    val bgImageRight: String? = ""
)
