/*
 * Holds comment content with a business id, business type and tag type; numeric fields default to
 * 0.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class CommentModel(
    val businessId: String? = "",
    val content: String? = "",
    val businessType: Int = 0,
    val tagType: Int = 0
)
