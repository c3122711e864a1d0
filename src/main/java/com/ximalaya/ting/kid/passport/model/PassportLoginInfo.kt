/*
 * Carries one login result: code, key, ciphered and masked mobile, message.
 */
package com.ximalaya.ting.kid.passport.model

data class PassportLoginInfo(
    val ret: Int,
    val bizKey: String?,
    val mobileCipher: String?,
    val mobileMask: String?,
    val toastString: String?
)
