/*
 * Nullable result of stopping a recording, matching the start response field for field.
 */
package com.ximalaya.ting.kid.domain.model.tellstory

import androidx.annotation.Keep

@Keep
data class TellStoryStopRecordResponseBean constructor(
        val resultType: Int?,
        val event: String?,
        val duration: Int?,
        val fileSize: Long?
)
