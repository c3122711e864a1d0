/*
 * Describes one hot-search album entry; every field has a default, so absent values come out as
 * empty strings or zeros.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.search

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.search.HotSearch

data class HotSearchWrapper(
    val albumCover: String = "",
    val albumId: Long = 0L,
    val albumIntro: String = "",
    val albumTitle: String = "",
    val labelType: Int = 0,
    val albumType: Int = 0,
    val sourceId: Long = 0L,
    val payType: Int = 0
) : Convertible<HotSearch> {

    /**
     * Arguments are passed by position, so this order must match the HotSearch constructor's
     * parameters.
     */
    override fun convert(): HotSearch {
        return HotSearch(
            albumCover,
            albumId,
            albumIntro,
            albumTitle,
            labelType,
            albumType,
            sourceId,
            payType
        )
    }
}
