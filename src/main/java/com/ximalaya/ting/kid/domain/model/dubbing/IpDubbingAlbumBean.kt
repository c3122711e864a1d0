/*
 * Wraps a titled album list and its jump scheme. Gson maps the JSON key albumInListVOS onto
 * albumBeanList.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean

@Keep
data class IpDubbingAlbumBean(
    val jumpScheme: String? = null,
    val title: String? = null,
    @SerializedName("albumInListVOS")
    val albumBeanList: List<AlbumRecommendBean>? = emptyList(),
)
