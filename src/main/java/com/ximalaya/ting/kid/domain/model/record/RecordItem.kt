/*
 * Immutable data holder that pairs a record entry's text with its title, author, record flag,
 * score and counts.
 */
package com.ximalaya.ting.kid.domain.model.record

data class RecordItem(
    val recordId: Long,
    val title: String,
    val author: String,
    val hasRecord: Boolean,
    val score: Int,
    val wordCount: Int,
    val recordCount: Int,
    val text: String
)
