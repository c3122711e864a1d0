/*
 * Popup data: button text, picture URL and skip URL, each nullable and defaulting to empty.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class KidVipPopAdModel(
    val buttonDesc:String? = "",
    val picUrl:String? = "",
    val skipUrl:String? = ""
)
