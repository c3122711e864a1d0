package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 听专辑列表中单个专辑卡片组装后的数据类
 */
@Parcelize
data class AlbumTorreVelItemBean(
        val albumCount: Int,//专辑总数
        val listenId: Long,//专辑列表id
        val listenName: String? = "",//列表名旁边的副标题，如入睡故事推荐
        val moreLink: String? = "",//更多专辑的跳转链接
        val albumInListVOList: List<KnowledgeAlbumBean>? = emptyList()
) : Parcelable
