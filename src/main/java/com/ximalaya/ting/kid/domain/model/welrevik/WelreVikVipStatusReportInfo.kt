/*
 * Wraps one reportStatus flag, false when not given.
 */
package com.ximalaya.ting.kid.domain.model.welrevik

import androidx.annotation.Keep

@Keep
class WelreVikVipStatusReportInfo(
    val reportStatus: Boolean = false
)
