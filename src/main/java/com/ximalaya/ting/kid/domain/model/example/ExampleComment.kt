/*
 * A correction note for a recording, with its id, play URL, status and duration.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleComment(
    /**
     * 批注内容
     */
    val correctionText: String,
    val correctionRecordId: Long,
    val correctionRecordPlayUrl: String,
    val correctionStatus: Int,
    val correctRecordDuration: Int
)
