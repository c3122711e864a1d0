/*
 * Holds one album shown for a tag; unlike HotSearch, it is not Serializable.
 */
package com.ximalaya.ting.kid.domain.model.search

/**
 * Equality and hashCode cover all eighteen fields; isFinished is an Int, unlike the Boolean flags.
 */
data class TagAlbum(

    val albumId: Long,

    val albumUid: Long,

    val coverPath: String,

    val isFinished: Int,

    val isRead: Boolean,

    val offset: Int,

    val playCount: Int,

    val shortIntro: String,

    val title: String,

    val trackCount: Int,

    val vipType: Int,

    val isSubscribe: Boolean,

    val isClass: Boolean,

    val actionType: Int,

    val action: String,

    val albumType: Int,

    val signType: Int,

    val labelType: Int
)
