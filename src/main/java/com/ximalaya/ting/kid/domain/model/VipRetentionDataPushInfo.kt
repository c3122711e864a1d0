/*
 * Carries what a VIP retention push shows: texts, a jump link, album and listen-card lists, flags
 * and a discount card.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

/**
 * The two popup flags use opposite codes, so both defaults (vipPushStatus 1, popFlag 0) mean no
 * popup.
 */
@Keep
data class VipRetentionDataPushInfo(
    val buttonJumpUrl: String? = null,
    val buyButtonSubTitle: String? = null,
    val buyButtonTitle: String? = null,
    val content: String? = null,
    val isShow: Boolean = false,
    val listenNum: Long = 0L,
    val title: String? = null,
    val vipContentVOList: List<VipRetentionAlbumBean>? = null,
    /**
     * 描述：标签卡片列表
     */
    val userListenCards: List<UserTorreVelBean>? = null,
    /**
     * 会员过期距离今天的天数
     */
    val vipDay: Long = 0L,
    /**
     * 当天是否有push数据
     * 0:弹，1:不弹
     */
    val vipPushStatus: Int = 1,
    /**
     * vip页重推使用
     * 0:不弹，1:弹
     */
    val popFlag: Int = 0,
    val vipDiscountCard: VipDiscountCardBean? = null

)
