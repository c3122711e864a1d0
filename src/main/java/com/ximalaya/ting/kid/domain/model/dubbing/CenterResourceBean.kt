/*
 * Holds an optional image and link pair, and either one may be null.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class CenterResourceBean(
        val xxmCenterImage: String?,
        val xxmCenterLink: String?
)
