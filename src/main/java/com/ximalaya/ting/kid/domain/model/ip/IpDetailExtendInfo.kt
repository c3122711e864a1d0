/*
 * Immutable holder for an optional Bobo detail, a dubbing new-content flag and an optional banner
 * configuration.
 */
package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep

@Keep
data class IpDetailExtendInfo (
    val ipDetailBoboDto: IpDetailBobo?,
    /**
     * 配音是否有新内容
     */
    val ipDubbingHasNew: Boolean,
    /**
     * 头图配置
     */
    val bannerConfigDto: IpDetailBanner?
)
