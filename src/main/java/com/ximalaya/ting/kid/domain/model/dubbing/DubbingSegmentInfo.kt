package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

/**
 * Description: 段落信息
 */
@Keep
data class DubbingSegmentInfo(
    val bgUrl: String?,//背景图
    val bgm: String?,//背景音乐
    val coverPath: String?,
    val dubbingMode: Int,
    val protocolUrl: String?,
    val shareUrl: String?,
    val showSubtitle: Int,
    val intro: String?,
    val ipId: Long,
    val ipName: String?,
    val segmentId: Long,
    val segmentTitle: String?,
    val ipRoleList: List<DubbingIPRoleInfo>?,
    val stageList: List<DubbingStageInfo>?,
    val centerResourceVO: CenterResourceBean?
)
