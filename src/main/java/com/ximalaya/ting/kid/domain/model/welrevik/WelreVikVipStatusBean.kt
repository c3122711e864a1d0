/*
 * Holds VIP status copy, a jump link, user status and package id, each defaulting to empty.
 */
package com.ximalaya.ting.kid.domain.model.welrevik

import androidx.annotation.Keep

@Keep
class WelreVikVipStatusBean(
    val buttonCopywriter: String? = "",
    val jumpLink: String? = "",
    val masterCopywriter: String? = "",
    val subCopywriter: String? = "",
    val userStatus: String? = "",
    val packageId: String? = "",
)
