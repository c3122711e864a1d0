/*
 * Reply entry that pairs an upload id with a record id, both nullable.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class IpSegmentUploadRetBean(
        val recordId: String?,
        val uploadId: String?
)
