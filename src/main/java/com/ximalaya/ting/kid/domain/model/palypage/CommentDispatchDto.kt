/*
 * Carries comment content, nickname, reply and like counts, and an optional user info list that
 * defaults to null.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class CommentDispatchDto(
    val replyCount: Long = 0,
    val nickname: String? = "",
    val content: String? = "",
    val likeCount: Long = 0,
    val userInfoList: List<UserInfoDto>? = null
)
