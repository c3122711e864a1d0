/*
 * Carries display settings for an activity notice: button text and colours, icon, two background
 * colours, description text, jump type and URL, and the component's id and name.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class PlayActivityInfo(
    val buttonBgColour:String?,
    val buttonDesc: String?,
    val buttonDescColour: String?,
    val iconPic: String? = "",
    val normalBgColourOne: String? = "",
    val normalBgColourTwo: String? = "",
    val showButton: Boolean,
    val showDesc: String? = "",
    val showDescColour: String?,
    val skipType: String?,
    val skipXxmUrl: String? = "",
    val componentId: Int,
    val componentName: String?
)
