/*
 * Wraps business entries; the list defaults to empty when omitted.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class DiversionBusinessInfo(val business: List<DiversionBusinessBean> = emptyList())
