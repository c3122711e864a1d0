package com.ximalaya.ting.kid.service

import androidx.annotation.Keep
import com.ximalaya.ting.kid.openscreen.Resource

@Keep
data class ImageResource(
        override val url: String,
        override val iphoneXPicUrl: String?,
        override val landscapePicUrl: String?
) : Resource
