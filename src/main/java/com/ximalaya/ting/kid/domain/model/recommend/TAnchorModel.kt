/*
 * Holds normal and focused image strings with a component id and data tag, all defaulting to null.
 */
package com.ximalaya.ting.kid.domain.model.recommend

import androidx.annotation.Keep

@Keep
data class TAnchorModel(
    val imageNormal: String? = null,
    val imageFocus: String? = null,
    val componentId: String? = null,
    val dataTag: String? = null,
)
