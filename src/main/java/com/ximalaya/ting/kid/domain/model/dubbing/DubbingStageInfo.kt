package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

/**
 * Description: 配音阶段
 */
@Keep
data class DubbingStageInfo(
    val audioUrl: String?,
    val userAudioUrl: String?,
    val content: String?,//内容
    val coverImage: String?,
    val roleId: Long,
    var roleInfo: DubbingIPRoleInfo?,
    val stageId: Long,
    val isNativeAudio :Boolean,
    var stageIndex :Int
)
