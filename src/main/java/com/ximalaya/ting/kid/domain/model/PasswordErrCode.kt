/*
 * Pairs an integer code with a nullable error message; kept from shrinking.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class PasswordErrCode constructor(val code: Int, val errorMsg: String?)
