/*
 * Bundles a time window, a tab-change flag and per-tab Resource.
 */
package com.ximalaya.ting.kid.domain.model.navbottom

data class NavBottomConfigBean(
    val startTime:Long,
    val expirationTime:Long,
    val isChangeNavBottomTab:Boolean,
    val resource:Resource
)
