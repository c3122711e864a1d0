/*
 * Bundles AI voice entries with ad data and a produce link, and only floatingAd lacks a default.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class KidPelvoZaRoleInfo(
    val soundList: List<KidPelvoZaBean>? = emptyList(),
    val floatingAd: KidPelvoZaFloatingAdModel?,
    val produceSkipUrl: String? = "",
    val popAd: KidVipPopAdModel? = null
)
