/*
 * Nullable upload result: status, message, recording URL, duration, file size, upload id and
 * filename, with @Keep preserving the class.
 */
package com.ximalaya.ting.kid.domain.model.tellstory

import androidx.annotation.Keep

@Keep
data class TellStoryUploadResponseBean constructor(
        val status: Int?,
        val message: String?,
        val recordUrl: String?,

        val duration: Int?,

        val fileSize: Long?,

        val uploadId: Long?,
        val filename: String?
)
