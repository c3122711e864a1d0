/*
 * Describes a new-user popup, and only abTestInfo has a default, so every other field must be
 * passed.
 */
package com.ximalaya.ting.kid.domain.model.operation

data class NewUserPopupInfo(
    val picUrl: String?,
    val jumpUrl: String?,
    val buttonTxt: String?,
    val guideAudio: String?,
    val abTestInfo: AbTestInfo? = null,
    /**
     * 弹窗业务类型
     */
    val bizType: Int
)
