/*
 * Floating ad's link, button text and description, each nullable and empty by default.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class KidPelvoZaFloatingAdModel(   //悬浮窗广告
    val adUrl: String? = "",
    val buttonDesc: String? = "",
    val adDesc: String? = ""
)
