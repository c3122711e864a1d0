/*
 * Holds a user's avatar URL, nullable but defaulting to an empty string.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class UserInfoDto(
    val avatarUrl: String? = ""
)
