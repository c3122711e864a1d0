/*
 * Holds one made-sound card's values as an immutable record with alert, benefit, role and
 * background sub-models; only equityModel has a default, so every other field must be passed, even
 * as null.
 */
package com.ximalaya.ting.kid.domain.model.pelvoza

import androidx.annotation.Keep

@Keep
data class SoundMadeCardInfo(
    val alertModel: AlertModelInfo?,
    val countdown: String?,
    val bgImage: String?,
    val equityExpiredDate: Long?,
    val equityModel: BenefitDialogInfo? = null,
    val hasEquity: Boolean?,
    val hasFreeEarn: Int?,
    val hasLogin: Boolean?,
    val jumpUrl: String?,
    val madeHeadCount: Int?,
    val madeRoles: List<MadeRoleInfo>?,
    val paidStatus: Int?,
    val subTitle: String?,
    val title: String?,
    val userId: String?,
    val userLogoPic: String?,
    val bgImageModel: bgImageModel? //背景图
)
