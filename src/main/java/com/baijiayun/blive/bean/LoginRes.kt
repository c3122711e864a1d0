/*
 * Login result: a numeric code and a call id string.
 */
package com.baijiayun.blive.bean

data class LoginRes(
        val code: Int,
        val callId: String
) {
}
