/*
 * Immutable user id, name and avatar; @Keep stops shrinking from renaming its fields.
 */
package com.ximalaya.ting.kid.util

import androidx.annotation.Keep

@Keep
data class BjyUserInfo(val userId: String, val userName: String, val userAvatar: String)
