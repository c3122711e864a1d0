package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep

/**
 * @param hasEntry 是否展示入口
 * @param jumpScheme 跳转scheme
 */
@Keep
data class IpEntryBean(
    val hasEntry: Boolean,
    val jumpScheme: String?
)
