package com.ximalaya.ting.kid.domain.model.bobotask

import androidx.annotation.Keep

/**
 * Skin, cover, titles and taskList may all be null and need handling; dataTag is never null.
 */
@Keep
data class BoboTaskCard(
    // 卡片顺序标识
    val orderId: Int,
    // 展示皮肤标识
    val cardSkinFlag: Boolean,
    // 皮肤图片地址
    val cardSkinUrl: String?,
    // 皮肤 ICON 小图标标识
    val cardSkinIcon: String?,
    // 背景图片
    val coverPath: String?,
    // 主标题文本
    val mainTitle: String?,
    // 副标题文本
    val subTitle: String?,
    // 任务分组 ID
    val taskGroupId: Long,
    val taskList: List<ListenTaskInfo>?,
    val dataTag: String
)
