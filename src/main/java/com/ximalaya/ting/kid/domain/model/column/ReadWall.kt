/*
 * Only like and hasLike are mutable; every other field is fixed at construction.
 */
package com.ximalaya.ting.kid.domain.model.column

data class ReadWall(
        val uid: Long,
        val recordId: Long,
        val babyName: String,
        val avatar: String,
        val playPath: String,
        var like: Int,
        var hasLike: Boolean,
        val readType: Int,
        val title: String
)
