/*
 * Immutable, serializable record of one hot-search album entry; sourceId and payType default to
 * zero when omitted.
 */
package com.ximalaya.ting.kid.domain.model.search

import java.io.Serializable

data class HotSearch(
        val albumCover: String,
        val albumId: Long,
        val albumIntro: String,
        val albumTitle: String,
        val labelType: Int,
        val albumType: Int,
        val sourceId: Long = 0,
        val payType: Int =0
) : Serializable
