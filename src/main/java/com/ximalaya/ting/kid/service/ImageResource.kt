/*
 * Supplies an opening-screen image's addresses to the Resource getters from constructor values.
 * Only url is required; the other two may be null.
 */
package com.ximalaya.ting.kid.service

import androidx.annotation.Keep
import com.ximalaya.ting.kid.openscreen.Resource

@Keep
data class ImageResource(
        private val url: String,
        private val iphoneXPicUrl: String?,
        private val landscapePicUrl: String?
) : Resource {
    override fun getUrl(): String = url

    override fun getIphoneXPicUrl(): String? = iphoneXPicUrl

    override fun getLandscapePicUrl(): String? = landscapePicUrl
}
