/*
 * Nullable baby profile fields, which @Keep protects from code shrinking.
 */
package com.ximalaya.ting.kid.xiaoyaos.data

import androidx.annotation.Keep

@Keep
data class ContextBaby(
    val id: String?,
    val nickName: String?,
    val gender: Int?,
    val birthday: String?
)
