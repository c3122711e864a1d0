/*
 * Holds an album's latest reading-record state; hasReadingRecord and lastRecordId have no
 * defaults, and the other fields fall back to null or zero.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumReadingProgress(
    val hasReadingRecord: Boolean,
    /** 最近录音的录音id  */
    val lastRecordId: Long,
    /** 最近录音的段落id  */
    val lastParagraphId: String? = null,
    val lastRecordName: String? = null,
    val albumId: Long = 0
)
