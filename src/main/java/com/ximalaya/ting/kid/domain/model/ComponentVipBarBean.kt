/*
 * Holds the icon, texts, link and button color for a bar; every field defaults to null.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class ComponentVipBarBean(
    val iconUrl: String? = null,
    val masterCopywriter: String? = null,
    val buttonCopywriter: String? = null,
    val jumpLink: String? = null,
    val buttonColor: String? = null,
)
