package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

/**
 * 专辑关联榜单信息
 */
@Keep
data class AlbumRankInfoVO(
        /**
         * 榜单专辑id
         */
        val contentId: String? = null,
        /**
         * 是否在榜单 true为在，false为不在
         */
        val isInRank: Boolean,
        /**
         * 榜单名称
         */
        val rankName: String? = null,
        /**
         * 专辑在榜单段位
         */
        val ranking: String? = null
)
