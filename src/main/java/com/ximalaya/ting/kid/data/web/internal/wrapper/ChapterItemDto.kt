/*
 * Holds one chapter's IDs, name, image and record count. Only expand is mutable, and it starts as
 * true.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

data class ChapterItemDto(
    val chapterId: Long = 0,
    val albumId:Long = 0,
    val chapterName:String? = "",
    val chapterImage : String? = "",
    val chapterRecordCount : Long = 0,
    var expand :Boolean = true
)
