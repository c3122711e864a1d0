/*
 * Nullable result of starting a recording, shaped the same as the stop response.
 */
package com.ximalaya.ting.kid.domain.model.tellstory

import androidx.annotation.Keep

@Keep
data class TellStoryStartRecordResponseBean constructor(
        val resultType: Int?,
        val event: String?,
        val duration: Int?,
        val fileSize: Long?
)
