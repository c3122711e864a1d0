package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 听专辑列表中单个专辑卡片组装后的数据类
 */
@Parcelize
data class KnowledgeAlbumBean(
        val albumId: Long = -1,
        val albumType: Int = -1,
        val albumUid: Long = -1,
        val coverPath: String? = "",
        val labelType: Int? = -1,
        val publicationCoverPath: String? = "",
        val title: String? = "",
        val shortIntro: String? = "",
        var groupIndex: Int? = -1,//专辑所属的分组索引
        val playCount: Long = 0L,
        var index: Int? = 0,
        val labels: List<String>? = emptyList(),
        val vipType: Int = 0//专辑vipType
) : Parcelable
