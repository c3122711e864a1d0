package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

/**
 * 能力训练的ab实验返回位置
 */
@Keep
data class PracticeAlbumSvipEntryBean(
    val locationType: String? = null,
    val strategyId: String? = null,
    val strategyName: String? = null,
    val entryDetail: PracticeAlbumSvipEntryDetail? = null
)
