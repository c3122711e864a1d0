/*
 * Holds one business entry: id, type and optional download-app content.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class DiversionBusinessBean(
    val businessId: Long,
    val businessType: Int,
    val downLoadApp: DownLoadAppBean? = null
)
