/*
 * Holds an alert's background image, button text and jump URL, each of which may be null.
 */
package com.ximalaya.ting.kid.domain.model.pelvoza

import androidx.annotation.Keep

@Keep
data class AlertModelInfo(
    val bgImage: String?,
    val buttonNote: String?,
    val jumpUrl: String?,
)
