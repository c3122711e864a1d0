/*
 * Password check result: a success flag and an optional error code.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class ParentControlPwdInfo(
    val errorCode: PasswordErrCode?,
    val success: Boolean
)
